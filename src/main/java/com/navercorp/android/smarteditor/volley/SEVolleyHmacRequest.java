/*
 * The base class for requests whose URL is signed before sending. The static encryptUrl signs a
 * URL with the editor HMAC key from SEInitializer, and falls back to the plain URL if signing
 * throws. getUrl caches only a result that differs from the plain URL, so a failed signing attempt
 * is made again on the next call.
 */
package com.navercorp.android.smarteditor.volley;

import android.util.Log;

import com.android.volley.Response;
import com.naver.api.security.client.MACManager;
import com.naver.api.util.Type;
import com.navercorp.android.smarteditor.SEInitializer;

import org.apache.commons.lang3.StringUtils;

public abstract class SEVolleyHmacRequest<T> extends SEVolleyRequest<T> {

	private String encryptedUrl = null;

	public SEVolleyHmacRequest(int method, String url, Response.ErrorListener listener) {
		this(method, url, listener, 0);
	}

	public SEVolleyHmacRequest(int method, String url, Response.ErrorListener listener, int timeout) {
		super(method, url, listener, timeout);
	}

	/**
	 * Synchronized, so only one thread signs at a time across all requests. When signing fails,
	 * the error is logged and the URL is returned unsigned instead of failing the request.
	 */
	public static synchronized String encryptUrl(String url) {
		try {
			return MACManager.getEncryptUrl(url, Type.KEY, SEInitializer.getInstance().getEditorHmac());
		} catch (Exception e) {
			Log.e("SEVolleyHmacRequest", "Failed to sign request URL", e);
			return url;
		}
	}

	@Override
	public String getUrl() {
		// Computed once and reused; the unsigned fallback is not kept, so signing is tried again.
		if (StringUtils.isNotBlank(encryptedUrl)) {
			return encryptedUrl;
		}
		String url = super.getUrl();
		String signedUrl = encryptUrl(url);
		// A result equal to the input means the fallback was used, so it is not cached.
		if (!StringUtils.equals(signedUrl, url)) {
			encryptedUrl = signedUrl;
		}
		return signedUrl;
        
	}
}
