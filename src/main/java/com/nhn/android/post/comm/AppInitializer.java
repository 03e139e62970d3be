package com.nhn.android.post.comm;

import android.content.Context;

import com.nhn.android.post.comm.preference.PreferenceManager;
import com.nhn.android.post.login.PostMemberDAO;
import com.nhn.android.post.login.PostMemberManager;
import com.nhn.android.post.network.http.HttpFailure;
import com.nhn.android.post.network.http.HttpResult;
import com.nhn.android.post.network.http.callback.HttpCallback;

/**
 * Tells the service of this install once (device, app version, install referrer); a success is
 * remembered so that it is not sent again.
 */
public class AppInitializer {

	public static void callAppInitialize(Context context) {
		if (PostMemberManager.getInstance().isAppInitialize()) {
			return;
		}
		String referrer = PreferenceManager.getInstance().getGeneralPreference().getInstallReferrer();
		new PostMemberDAO().getAppInitialize(context, referrer, new HttpCallback<HttpResult>() {
			@Override
			public void onSucceed(HttpResult result) {
				if (result.isSuccessStatus()) {
					PostMemberManager.getInstance().successAppInitialize();
				}
			}

			@Override
			public void onFailed(HttpFailure failure) {
			}
		});
	}
}
