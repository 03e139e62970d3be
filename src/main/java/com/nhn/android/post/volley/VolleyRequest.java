/*
 * Base for the app's Volley requests. It keeps extra headers and parameters and sends the
 * parameters in the URL or in the body, depending on the method. For POST and PUT, getUrl returns
 * the URL unchanged and getBody form-encodes the parameters. For other methods, getUrl appends
 * them as a query string. getHeaders rebuilds the cookie header each time Volley reads it and adds
 * a user id when needed.
 */
package com.nhn.android.post.volley;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.nhn.android.post.lcs.LCSRequest;
import com.nhn.android.post.login.PostLoginManager;
import com.nhn.android.post.tools.ConfigProperties;
import com.nhn.android.post.volley.tools.NameValuePair;
import com.nhn.android.post.volley.tools.NameValuePairs;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * url 에 파라미터를 포함하는 Volley 요청용 베이스 객체
 */
public abstract class VolleyRequest<T> extends Request<T> {

	/** 추가될 헤더 */
	protected Map<String, String> headers = new HashMap<String, String>();

	/** 추가될 파라미터 */
	private NameValuePairs params = NameValuePairs.newIntance();

	public VolleyRequest(int method, String url, Response.ErrorListener listener) {
		super(method, url, listener);
		// Uses Volley's default timeout, retry count and backoff.
		setRetryPolicy(new DefaultRetryPolicy());
	}

	@Override
	public String getUrl() {
		String url = super.getUrl();
		if (getMethod() == Method.POST || getMethod() == Method.PUT) {
			return url;
		}
		// 쿼리스트링 처리
		StringBuilder splicedParams = new StringBuilder();
		String paramsEncoding = getParamsEncoding();
		url += StringUtils.contains(url, "?") ? "&" : "?";
		for (NameValuePair entry : params.getList()) {
			try {
				splicedParams.append(URLEncoder.encode(entry.getName(), paramsEncoding));
				splicedParams.append('=');
				if (null != entry.getValue()) {
					splicedParams.append(URLEncoder.encode(entry.getValue().toString(), paramsEncoding));
				}
				splicedParams.append('&');
			} catch (UnsupportedEncodingException uee) {
				// do nothing!!
			}
		}
		if (StringUtils.isNotBlank(splicedParams)) {
			url += splicedParams.toString().substring(0, splicedParams.length() - 1);
		}
		return url;
	}

	/** Header 추가용 */
	public <V> void addHeader(final String key, final V value) {
		if (null == value) {
			return;
		}
		headers.put(key, value.toString());
	}

	/** Parameter 추가용 */
	public <V> void addParam(final String key, final V value) {
		if (null == value) {
			return;
		}
		params.add(key, value);
	}

	@Override
	public byte[] getBody() throws AuthFailureError {
		if (null == params || params.isEmpty()) {
			return null;
		}
		// The body keeps the trailing '&', e.g. "a=1&b=&" for a=1 and b=null.
		return encodeParameters(params, getParamsEncoding());
	}

	private byte[] encodeParameters(NameValuePairs params, String paramsEncoding) {
		try {
			return getEncodedParameters(paramsEncoding).toString().getBytes(paramsEncoding);
		} catch (UnsupportedEncodingException uee) {
			// An unsupported charset yields a null body.
			return null;
		}
	}

	private StringBuilder getEncodedParameters(String paramsEncoding) {
		StringBuilder encodedParams = new StringBuilder();
		for (NameValuePair entry : params.getList()) {
			if (null == entry) {
				continue;
			}
			try {
				String name = URLEncoder.encode(entry.getName(), paramsEncoding);
				String value = null;
				if (null != entry.getValue()) {
					value = URLEncoder.encode(entry.getValue().toString(), paramsEncoding);
				}
				encodedParams.append(name);
				encodedParams.append('=');
				if (value != null) {
					encodedParams.append(value);
				}
				encodedParams.append('&');
			} catch (UnsupportedEncodingException uee) {
			}
		}
		return encodedParams;
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		String bCookie = "";
		try {
			if (LCSRequest.getInstance() != null && StringUtils.isNotBlank(LCSRequest.getInstance().getBCookie())) {
				bCookie = LCSRequest.getInstance().getBCookie() + ";";
			}
		} catch (Throwable t) {
			// do nothing
		}
		// The Cookie header is replaced on every call. It holds the LCS browser cookie plus ';'
		// when present, then the login cookie. If reading the LCS cookie fails, only the login
		// cookie remains.
		headers.put("Cookie", StringUtils.defaultString(bCookie) + PostLoginManager.getInstance().getCookie());
		// userId is set only when absent, when not calling through the gateway, and when a user is
		// logged in. A userId header added explicitly is kept.
		if (null == headers.get("userId") && !ConfigProperties.isCallGateway() && PostLoginManager.getInstance().isLoggedIn()) {
			headers.put("userId", PostLoginManager.getInstance().getPostUserId());
		}
		return headers;
	}

}
