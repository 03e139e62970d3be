package com.navercorp.android.smarteditor.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * UTF-8 URL decoding; null stays null and a malformed value is returned as it is.
 */
public class SEUrlDecoder {
	public static String decode(String value) {
		if (value == null) {
			return null;
		}
		try {
			return URLDecoder.decode(value, "UTF-8");
		} catch (UnsupportedEncodingException | IllegalArgumentException e) {
			return value;
		}
	}
}
