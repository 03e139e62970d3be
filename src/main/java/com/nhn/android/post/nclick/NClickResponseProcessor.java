/*
 * Wraps the raw response body of a click-tracking request in an HttpResult, storing the text
 * unparsed as its message.
 */
package com.nhn.android.post.nclick;

import com.nhn.android.post.network.http.HttpResult;
import com.nhn.android.post.network.http.processor.HttpResponseProcessor;

public class NClickResponseProcessor implements HttpResponseProcessor {

	@Override
	public HttpResult processResponse(String response) throws Exception {
		HttpResult result = new HttpResult();
		result.setMessage(response);
		return result;
	}
}
