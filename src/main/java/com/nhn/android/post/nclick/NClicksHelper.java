/*
 * Sends one click-tracking HTTP request per call. A public overload fills the five basic
 * parameters from an NClicksDataInterface item, and the two-argument form can add 'r'. The private
 * overload then sets the user agent, a Referer header from configuration, the endpoint URL, a
 * processor that keeps the raw body, and a callback that ignores the outcome. Finally it hands the
 * option to HttpRequestExecutor.
 */
package com.nhn.android.post.nclick;

import com.nhn.android.post.network.http.HttpRequestExecutor;
import com.nhn.android.post.network.http.HttpRequestOption;
import com.nhn.android.post.tools.ConfigProperties;
import com.nhn.android.post.tools.PostApiUrl;
import com.nhn.android.post.tools.UserAgentFinder;

public class NClicksHelper {

	public static void requestNClicks(NClicksDataInterface ncdi) {
        if (ncdi == null) {
            return;
        }

		HttpRequestOption option = new HttpRequestOption();
		addNclicksBasicParameter(ncdi, option);

		requestNClicks(option);
	}

    /**
     * Unlike the one-argument overload, this one has no null guard: ncdi must be non-null because
     * addNclicksBasicParameter calls its getters.
     */
    public static void requestNClicks (NClicksDataInterface ncdi, Integer appInstallFlag) {
        HttpRequestOption option = new HttpRequestOption();
        addNclicksBasicParameter(ncdi, option);

        // The 'r' parameter is added only when a flag is given; for example, a flag of 1 adds r=1,
        // and null sends the basic five parameters alone.
        if (appInstallFlag != null) {
            option.addParameter("r", String.valueOf(appInstallFlag));
        }

        requestNClicks(option);
    }

	/**
	 * Being static and synchronized, this method locks on the class, so requests built on
	 * different threads are configured and submitted one at a time.
	 */
	private synchronized static void requestNClicks(HttpRequestOption option) {
		option.setUserAgent(UserAgentFinder.find());
		option.addHeader("Referer", ConfigProperties.getPropertyCommon("lcsAppUrl"));
		option.setUrl(PostApiUrl.getApiUri("nClicksUrl"));
		option.setHttpResponseProcessor(new NClickResponseProcessor());
		// A new callback is created for each request, and its empty handlers discard both the
		// result and any failure.
		option.setCallBack(new NClicksCallback<>());
		
		HttpRequestExecutor.execute(option);
	}

    private static void addNclicksBasicParameter(NClicksDataInterface ncdi, HttpRequestOption option) {
        option.addParameter("a", ncdi.getClickName());
        option.addParameter("i", ncdi.getId());
        option.addParameter("nsc", ncdi.getNsc());
        option.addParameter("m", ncdi.getM());
        option.addParameter("u", ncdi.getUrl());
    }
}
