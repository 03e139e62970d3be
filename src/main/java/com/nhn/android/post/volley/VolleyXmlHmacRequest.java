/*
 * Sends a request to the HMAC-encrypted URL and maps the XML reply to classType through the XML
 * deserializer. The static request method copies params and queues the request. Unlike the JSON
 * variants, it sets no User-Agent or referer, and setup exceptions reach no listener. Parsing runs
 * in parseNetworkResponse, and the model reaches mListener through deliverResponse.
 */
package com.nhn.android.post.volley;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.nhn.android.post.BaseApplication;
import com.nhn.android.post.tools.deserializer.XMLDeserializer;
import com.nhn.android.post.volley.tools.NameValuePairs;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * Hmac 암호화용 Xml 객체 매핑용
 */
public class VolleyXmlHmacRequest<T> extends VolleyHmacRequest<T> {
	private final Response.Listener<T> mListener;
	private Class<T> classType;

	public VolleyXmlHmacRequest(int method, String url, Response.Listener<T> listener, Response.ErrorListener errorListener, Class<T> classType) {
		super(method, url, errorListener);
		this.mListener = listener;
		this.classType = classType;
	}

	/** Volley Xml Hmac 요청 */
	public static <T> void request(int method, String url, Response.Listener<T> listener, Response.ErrorListener errorListener, NameValuePairs params, Class<T> classType) {
		try {
			VolleyXmlHmacRequest<T> request = new VolleyXmlHmacRequest<T>(method, url, listener, errorListener, classType);
			if (null != params) {
				params.addParams(request);
			}
			BaseApplication.mRequestQueue.add(request);
		} catch (Throwable e) {

		}
	}

	/** xml 에서 값 추출 */
	private static <T> T getModel(String response, Class<T> modelClass) throws IllegalStateException, IOException {
		// Delegates to the deserializer returned by getInstance. Its exceptions are caught in
		// parseNetworkResponse.
		return XMLDeserializer.getInstance().deserialize(response, modelClass);
	}

	@Override
	protected void deliverResponse(T response) {
		if (null == mListener) {
			return;
		}
		mListener.onResponse(response);
	}

	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		String content = "";
		try {
			content = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
		} catch (UnsupportedEncodingException e) {
			// Falls back to the platform default charset when the header names one the JVM does
			// not support.
			content = new String(response.data);
		}
		T model = null;
		try {
			model = getModel(content, this.classType);
			if (null == model) {
				// A null model is reported with the raw NetworkResponse attached, so the error
				// listener can read its status code and body.
				return Response.error(new VolleyError(response));
			}
		} catch (Throwable t) {
			return Response.error(new VolleyError(t));
		}
		return Response.success(model, HttpHeaderParser.parseCacheHeaders(response));
	}

}
