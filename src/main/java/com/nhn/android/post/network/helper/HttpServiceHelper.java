/*
 * Builds one Apache HttpClient request from the method, the URL, optional form parameters and the
 * base class's header map. It then runs the request on a new DefaultHttpClient with the base
 * class's socket and connection timeouts. The client made by the last execute is kept for
 * getHttpClient, which returns null before the first call.
 */
package com.nhn.android.post.network.helper;

import com.nhn.android.post.network.http.HttpConstants.HttpMethod;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;

import java.util.List;
import java.util.Map;

/**
 * A plain API request: GET and DELETE on the URL as given (GET parameters are already in it), POST
 * with the parameters form-encoded in the body.
 */
public class HttpServiceHelper extends AbstractHttpHelper {
	private final String url;
	/**
	 * GET unless setHttpMethod says otherwise; any method other than POST and DELETE is also sent
	 * as GET.
	 */
	private HttpMethod httpMethod = HttpMethod.HTTP_GET;
	private List<NameValuePair> requestParameter;
	private HttpClient httpClient;

	public HttpServiceHelper(String url) {
		this.url = url;
	}

	public void setHttpMethod(HttpMethod httpMethod) {
		this.httpMethod = httpMethod;
	}

	public void setRequestParameter(List<NameValuePair> requestParameter) {
		this.requestParameter = requestParameter;
	}

	@Override
	public HttpResponse execute() throws Exception {
		HttpRequestBase request;
		if (httpMethod == HttpMethod.HTTP_POST) {
			HttpPost post = new HttpPost(url);
			// A POST without parameters has no body. Parameters are encoded as UTF-8 form data and
			// are never sent with GET or DELETE.
			if (requestParameter != null) {
				post.setEntity(new UrlEncodedFormEntity(requestParameter, "UTF-8"));
			}
			request = post;
		} else if (httpMethod == HttpMethod.HTTP_DELETE) {
			request = new HttpDelete(url);
		} else {
			request = new HttpGet(url);
		}

		if (requestHeader != null) {
			for (Map.Entry<String, String> header : requestHeader.entrySet()) {
				if (header.getValue() != null) {
					request.setHeader(header.getKey(), header.getValue());
				}
			}
		}

		httpClient = new DefaultHttpClient();
		httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, socketTimeout);
		httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, connectionTimeout);
		return httpClient.execute(request);
	}

	@Override
	protected HttpClient getHttpClient() {
		return httpClient;
	}
}
