// Stand-in for the URL signing library (outside SDK, not served by a registry): signs a URL with HMAC-SHA1 over the URL and a time stamp.
package com.naver.api.security.client;

import com.naver.api.util.Type;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class MACManager {
	private static String defaultKey = "";
	private static long serverTimeOffset;

	public static String getEncryptUrl(String url) throws Exception {
		return getEncryptUrl(url, Type.KEY, defaultKey);
	}

	/**
	 * Appends msgpad (the time in ms) and md (the signature of url + msgpad) to the URL.
	 */
	public static String getEncryptUrl(String url, Type type, String key) throws Exception {
		String msgpad = String.valueOf(System.currentTimeMillis() + serverTimeOffset);
		Mac mac = Mac.getInstance("HmacSHA1");
		// HMAC pads a short key with zero bytes, so an empty key signs as the single zero byte (which SecretKeySpec accepts).
		byte[] secret = (key == null ? "" : key).getBytes(StandardCharsets.UTF_8);
		mac.init(new SecretKeySpec(secret.length == 0 ? new byte[1] : secret, "HmacSHA1"));
		byte[] digest = mac.doFinal((url + msgpad).getBytes(StandardCharsets.UTF_8));
		String md = URLEncoder.encode(Base64.getEncoder().encodeToString(digest), "UTF-8");
		return url + (url.contains("?") ? "&" : "?") + "msgpad=" + msgpad + "&md=" + md;
	}

	/**
	 * The device clock is used as it is; there is no time server here.
	 */
	public static void syncWithServerTimeByHttpAsync() {
		serverTimeOffset = 0;
	}
}
