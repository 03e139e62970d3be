package com.nhn.android.post.network.http.processor;

import com.nhn.android.post.network.http.HttpResult;

/**
 * Turns a response body into the HttpResult handed to the callback.
 */
public interface HttpResponseProcessor {
	HttpResult processResponse(String response) throws Exception;
}
