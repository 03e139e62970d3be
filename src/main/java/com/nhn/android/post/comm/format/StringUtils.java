package com.nhn.android.post.comm.format;

/**
 * Number formatting for display.
 */
public class StringUtils {

	/**
	 * The value as text, left-padded with zeros to the given width, e.g. (7, 2) gives "07".
	 */
	public static String lPadByZero(int value, int width) {
		return org.apache.commons.lang3.StringUtils.leftPad(String.valueOf(value), width, '0');
	}
}
