/*
 * Makes a subclass request go to an encrypted form of its URL, computed on the first getUrl call
 * and then cached.
 */
package com.nhn.android.post.volley;

import com.android.volley.Response;
import com.nhn.android.post.tools.UrlUtils;

import org.apache.commons.lang3.StringUtils;

/**
 * Volley Hmac 암호화용 베이스 객체
 */
public abstract class VolleyHmacRequest<T> extends VolleyRequest<T> {

	private String encryptedUrl = null;

	public VolleyHmacRequest(int method, String url, Response.ErrorListener listener) {
		super(method, url, listener);
	}

	@Override
	public String getUrl() {
		if (StringUtils.isNotBlank(this.encryptedUrl)) {
			return this.encryptedUrl;
		}
		// Encrypts the parent URL, which for GET already carries the query parameters. Parameters
		// added after this first call are not included.
		this.encryptedUrl = UrlUtils.encryptUrl(super.getUrl());
		return this.encryptedUrl;
	}

}
