/*
 * Callback for click-tracking requests whose success and failure handlers both do nothing, so the
 * outcome of each request is ignored.
 */
package com.nhn.android.post.nclick;

import com.nhn.android.post.network.http.HttpFailure;
import com.nhn.android.post.network.http.HttpResult;
import com.nhn.android.post.network.http.callback.HttpCallback;

public class NClicksCallback<T extends HttpResult> extends HttpCallback<T> {

	@Override
	public void onSucceed(T response) {

	}

	@Override
	public void onFailed(HttpFailure failure) {

	}

}
