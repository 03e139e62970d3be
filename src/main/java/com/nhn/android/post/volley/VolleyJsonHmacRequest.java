/*
 * Sends a request to the HMAC-encrypted URL and maps the JSON reply to classType. The static
 * request methods build the request, copy params into it, set a trimmed in-app User-Agent and
 * optionally a Cookie header, then add it to the shared application queue. Any exception during
 * these steps goes to errorListener instead. Volley then calls parseNetworkResponse on a worker
 * thread and deliverResponse with the parsed model.
 */
package com.nhn.android.post.volley;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.nhn.android.post.BaseApplication;
import com.nhn.android.post.login.PostLoginManager;
import com.nhn.android.post.tools.JacksonUtils;
import com.nhn.android.post.tools.UserAgentFinder;
import com.nhn.android.post.volley.tools.NameValuePairs;

import java.io.UnsupportedEncodingException;

import org.apache.commons.lang3.StringUtils;

/**
 * 쿠키와 여러가지 헤더를포함한 Volley Json 요청용
 */
public class VolleyJsonHmacRequest<T> extends VolleyHmacRequest<T> {

	private final Response.Listener<T> mListener;
	private Class<T> classType;

	public VolleyJsonHmacRequest(int method, String url, Response.Listener<T> listener, Response.ErrorListener errorListener, Class<T> classType) {
		super(method, url, errorListener);
		this.mListener = listener;
		this.classType = classType;
	}

	/** Volley Json 요청 */
	public static <T> void request(int method, String url, Response.Listener<T> listener, Response.ErrorListener errorListener, NameValuePairs params, Class<T> classType) {
		// Sends the login cookie by default.
		request(method, url, listener, errorListener, params, classType, true);
	}

	/** Volley Json 요청 */
	public static <T> void request(int method, String url, Response.Listener<T> listener, Response.ErrorListener errorListener, NameValuePairs params, Class<T> classType,
			boolean setCookie) {
		try {
			VolleyJsonHmacRequest<T> request = new VolleyJsonHmacRequest<T>(method, url, listener, errorListener, classType);
			if (null != params) {
				params.addParams(request);
			}
			// If the user agent trims to null, addHeader skips it and no User-Agent header is set.
			request.addHeader("User-Agent", StringUtils.trim(UserAgentFinder.getUserAgentForInApp("")));
			if (setCookie) {
				request.addCookie();
			}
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
		mListener.onResponse(response);
	}

	public void addCookie() {
		// VolleyRequest.getHeaders overwrites this Cookie entry with the browser cookie followed
		// by the same login cookie.
		addHeader("Cookie", PostLoginManager.getInstance().getCookie());
	}

	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		String content = "";
		try {
			// The charset comes from the Content-Type header. If the JVM does not support it, the
			// platform default charset is used.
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
			// A parse that yields null becomes an error with no cause attached.
			return Response.error(new VolleyError());
		}
		return Response.success(model, HttpHeaderParser.parseCacheHeaders(response));
	}

}
