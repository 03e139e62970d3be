package com.nhn.android.post.network.http.processor;

import com.nhn.android.post.network.http.HttpResult;
import com.nhn.android.post.tools.JacksonUtils;

/**
 * Reads a JSON body into the given HttpResult class and keeps the body itself.
 */
public class JSONResponseProcessor<T extends HttpResult> implements HttpResponseProcessor {
	private final Class<T> resultClass;

	public JSONResponseProcessor(Class<T> resultClass) {
		this.resultClass = resultClass;
	}

	@Override
	public HttpResult processResponse(String response) throws Exception {
		T result = JacksonUtils.objectFromJson(response, resultClass);
		if (result != null) {
			result.setResponseBody(response);
		}
		return result;
	}
}
