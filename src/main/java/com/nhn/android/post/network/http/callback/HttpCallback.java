package com.nhn.android.post.network.http.callback;

import com.nhn.android.post.network.http.HttpConstants;
import com.nhn.android.post.network.http.HttpFailure;
import com.nhn.android.post.network.http.HttpResult;
import com.nhn.android.post.network.multipart.ProgressListener;

/**
 * The result of a request run by HttpRun: the parsed result or the failure. Upload progress is
 * ignored unless a subclass overrides update.
 */
public abstract class HttpCallback<T extends HttpResult> implements ProgressListener {

	public abstract void onSucceed(T result);

	public abstract void onFailed(HttpFailure failure);

	@Override
	public void update(int index, long sentLength, long totalLength, HttpConstants.UploadStatus status) {
	}
}
