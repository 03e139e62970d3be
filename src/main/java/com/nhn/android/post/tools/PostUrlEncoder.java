/*
 * Percent-encodes text as UTF-8, writing spaces as %20 instead of the form-style +.
 */
package com.nhn.android.post.tools;

import org.apache.commons.lang3.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class PostUrlEncoder {
	public static String encode(String encodingTarget) {
		return encode(encodingTarget, encodingTarget);
	}

	public static String encode(String encodingTarget, String defaultValue) {
		try {
			// No-break spaces become ordinary spaces first, so they also end up as %20.
			encodingTarget = StringUtils.replace(encodingTarget, "\u00A0", " ");
			encodingTarget = URLEncoder.encode(encodingTarget, "UTF-8");
			// A literal plus was already encoded as %2B, so only spaces change here: "a b+c" gives
			// "a+b%2Bc" and then "a%20b%2Bc".
			encodingTarget = StringUtils.replace(encodingTarget, "+", "%20");
		} catch (UnsupportedEncodingException e) {
			encodingTarget = defaultValue;
		}

		return encodingTarget;
	}
}
