// Stand-in for the API gateway's URL signing client (HMAC), which no registry serves.
package com.naver.api.security.client;

import android.util.Base64;

import java.net.URLEncoder;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs an API URL: appends the time of the request (msgpad) and the HMAC-SHA1 of the URL, cut to
 * 255 characters, followed by that time (md), so the gateway can check who sent it and when.
 */
public class MACManager {

	private static final String ALGORITHM = "HmacSHA1";
	private static final int MAX_MESSAGE_LENGTH = 255;
	private static final String KEY = System.getProperty("post.api.hmacKey", "post-local-hmac-key");

	public static String getEncryptUrl(String url) throws Exception {
		String msgpad = String.valueOf(System.currentTimeMillis());
		String message = url.substring(0, Math.min(MAX_MESSAGE_LENGTH, url.length())) + msgpad;

		Mac mac = Mac.getInstance(ALGORITHM);
		mac.init(new SecretKeySpec(KEY.getBytes("UTF-8"), ALGORITHM));
		String md = Base64.encodeToString(mac.doFinal(message.getBytes("UTF-8")), Base64.NO_WRAP);

		return url + (url.contains("?") ? "&" : "?") + "msgpad=" + msgpad + "&md=" + URLEncoder.encode(md, "UTF-8");
	}
}
