/*
 * Builds the two member API requests: the member info lookup and app initialization. Each sets the
 * API URL and caller's callback, adds parameters and installs a JSON processor that yields an
 * HttpResult. Each then executes with the login cookie, so the result reaches the callback
 * asynchronously.
 */
package com.nhn.android.post.login;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.nhn.android.post.network.http.HttpRequestExecutor;
import com.nhn.android.post.network.http.HttpRequestOption;
import com.nhn.android.post.network.http.HttpResult;
import com.nhn.android.post.network.http.callback.HttpCallback;
import com.nhn.android.post.network.http.processor.JSONResponseProcessor;
import com.nhn.android.post.tools.LcsRequest;
import com.nhn.android.post.tools.PostApiUrl;

import org.apache.commons.lang3.StringUtils;

public class PostMemberDAO {

    /**
     * 사용자 정보 획득
     * 
     * callback
     */
    public void getPostMemberInfo(HttpCallback<HttpResult> callback) {
        HttpRequestOption option = new HttpRequestOption();

        option.setUrl(PostApiUrl.getFullApisUrl("postMemberInfo"));

        option.setCallBack(callback);
        // The member to look up is the currently logged-in post user id.
        option.addParameter("loginId", PostLoginManager.getInstance().getPostUserId());

        option.setHttpResponseProcessor(new JSONResponseProcessor<HttpResult>(HttpResult.class));

        HttpRequestExecutor.executeWithLoginCookie(option);
    }

    /**
     * App 초기화
     * callback
     */
    public void getAppInitialize(Context context, String referrer, HttpCallback<HttpResult> callback) {
        HttpRequestOption option = new HttpRequestOption();

        option.setUrl(PostApiUrl.getFullApisUrl("appInitialize"));

        option.setCallBack(callback);
        
        // The device id comes from the tools LcsRequest helper, not from the LCSRequest class.
        option.addParameter("duid", LcsRequest.getUniqueDeviceId(context));
        
        try {
			// If the package cannot be found, appVersion is simply left out of the request.
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			option.addParameter("appVersion", packageInfo.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			
		}
        
        option.addParameter("deviceModel", Build.MODEL);
        option.addParameter("deviceOs", "android");
        option.addParameter("osVersion", Build.VERSION.RELEASE);

        // Sent only when non-null and non-empty.
        if (StringUtils.isNotEmpty(referrer)) {
        	option.addParameter("referrer", referrer);
        }
        
        option.setHttpResponseProcessor(new JSONResponseProcessor<HttpResult>(HttpResult.class));

        HttpRequestExecutor.executeWithLoginCookie(option);
    }
}
