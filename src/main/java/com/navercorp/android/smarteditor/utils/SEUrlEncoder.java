/*
 * Encodes in UTF-8 form encoding, so a space becomes "+". Null is returned as null. If UTF-8 is
 * reported unsupported, the value is returned unencoded.
 */
package com.navercorp.android.smarteditor.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * UTF-8 URL encoding; null stays null.
 */
public class SEUrlEncoder {
	public static String encode(String value) {
		if (value == null) {
			return null;
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}
}
