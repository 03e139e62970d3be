/*
 * Sends a request to the plain URL and maps the JSON reply to classType, with the same parsing and
 * delivery steps as the HMAC JSON request. The static request method copies params, sets a referer
 * header and queues the request. Any exception during setup goes to errorListener. No cookie is
 * set here, but VolleyRequest.getHeaders still adds the cookie headers when Volley sends the
 * request.
 */
package com.nhn.android.post.volley;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.nhn.android.post.BaseApplication;
import com.nhn.android.post.tools.JacksonUtils;
import com.nhn.android.post.volley.tools.NameValuePairs;

import java.io.UnsupportedEncodingException;

/**
 * Json 엔티티 매핑용
 */
public class VolleyJsonRequest<T> extends VolleyRequest<T> {

	private final Response.Listener<T> mListener;
	private Class<T> classType;

	public VolleyJsonRequest(int method, String url, Response.Listener<T> listener, Response.ErrorListener errorListener, Class<T> classType) {
		super(method, url, errorListener);
		this.mListener = listener;
		this.classType = classType;
	}

	/** Volley Json 요청 */
	public static <T> void request(int method, String url, Response.Listener<T> listener, Response.ErrorListener errorListener, NameValuePairs params, Class<T> classType, String referer) {
		try {
			VolleyJsonRequest<T> request = new VolleyJsonRequest<T>(method, url, listener, errorListener, classType);
			if (null != params) {
				params.addParams(request);
			}
			// A null referer is dropped by addHeader, so the request goes out without one.
			request.addHeader("referer", referer);
			BaseApplication.mRequestQueue.add(request);
		} catch (Throwable e) {
			if (null != errorListener) {
				errorListener.onErrorResponse(new VolleyError(e));
			}
		}
	}

	@Override
	protected void deliverResponse(T response) {
		if (null == mListener) {
			return;
		}
		// Runs on Volley's delivery thread, the main thread by default, with the model from
		// parseNetworkResponse.
		mListener.onResponse(response);
	}

	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		String content = "";
		try {
			content = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
		} catch (UnsupportedEncodingException e) {
			content = new String(response.data);
		}
		T model = null;
		try {
			model = JacksonUtils.objectFromJson(content, this.classType);
		} catch (Throwable t) {
			return Response.error(new VolleyError(t));
		}
		if (null == model) {
			return Response.error(new VolleyError());
		}
		return Response.success(model, HttpHeaderParser.parseCacheHeaders(response));
	}

}
