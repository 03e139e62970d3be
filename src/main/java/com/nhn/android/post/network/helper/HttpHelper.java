package com.nhn.android.post.network.helper;

import com.nhn.android.post.network.http.Cancelable;

import java.util.Map;

import org.apache.http.HttpResponse;

/** HttpClient 호출 interface. */
public interface HttpHelper extends Cancelable {
	/**
	 * Headers and timeouts must be set before this call, because implementations apply them while
	 * building the request.
	 */
	HttpResponse execute() throws Exception;

	/**
	 * Sets the connection timeout.
	 */
	public void setConnectionTimeout(int connectionTimeout);

	/**
	 * Sets the request headers. The request header HashMap must not be null,
	 * but can be just empty in which case no request headers are set.
	 */
	void setRequestHeader(Map<String, String> requestHeader);

	/**
	 * Sets the socket timeout.
	 */
	void setSocketTimeout(int socketTimeout);

}
