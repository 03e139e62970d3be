/*
 * Base callback for push API calls that adds one step to the parent's result-error handling. After
 * the parent class handles an error result, it converts the result to PostPushApiErrorResult. When
 * that result asks for the first-initialize call to be repeated, it calls
 * isNeedRetryFirstInitialize. Subclasses must supply the success, failure and retry handlers.
 */
package com.nhn.android.post.push;

import com.nhn.android.post.BaseActivity;
import com.nhn.android.post.comm.PostApiCallback;
import com.nhn.android.post.network.http.HttpFailure;
import com.nhn.android.post.network.http.HttpResult;

/**
 * pushAPI 호출 콜백
 * 
 * 공토 results 및 first 인증 처리 필요에 따른 처리
 *
 */
public abstract class PostPushApiCallback<T extends HttpResult> extends PostApiCallback<T> {
	public PostPushApiCallback() {
		super();
	}

	public PostPushApiCallback(BaseActivity activity) {
		super(activity);
	}

	@Override
	public abstract void onSucceedProcess(T resultVO);

	@Override
	public abstract void onFailedProcess(HttpFailure httpFailure);

	@Override
	protected void onApiResultErrorProcess(T resultVO) {
		// The parent's handling runs first, so the retry hook is an addition to it. A null
		// conversion result requests no retry.
		super.onApiResultErrorProcess(resultVO);
		PostPushApiErrorResult postPushApiErrorResult = resultVO.convertResultTo(PostPushApiErrorResult.class);
		if (postPushApiErrorResult != null && postPushApiErrorResult.isNeedRequestFirstInitializeApi()) {
			isNeedRetryFirstInitialize(postPushApiErrorResult);
		}
	}

	/**
	 * first 재인증이 필요할 때 호출된다.
	 */
	public abstract void isNeedRetryFirstInitialize(PostPushApiErrorResult errorResult);
}
