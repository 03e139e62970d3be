/*
 * Formats dates in UTC and parses both the millisecond form and the whole-second form. The zone of
 * a parsed date comes from the offset written in the text.
 */
package com.navercorp.android.smarteditor.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * ISO 8601 dates as the editor API writes them, e.g. "2019-05-01T10:20:30.000+09:00" or "...Z".
 */
public class SEISO8601 {
	private static final String FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSXXX";
	private static final String FORMAT_NO_MILLIS = "yyyy-MM-dd'T'HH:mm:ssXXX";

	public static String toString(Date date) {
		// A new SimpleDateFormat on each call, because one instance can't be shared across
		// threads.
		SimpleDateFormat format = new SimpleDateFormat(FORMAT, Locale.US);
		// With the XXX pattern, a zero offset is written as "Z", so every string produced ends in
		// "Z".
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format.format(date);
	}

	public static Date parse(String iso8601) throws ParseException {
		if (iso8601 == null) {
			throw new ParseException("null date", 0);
		}
		// A dot anywhere after the first character selects the pattern with milliseconds. Text
		// such as "...T10:20:30+09:00" has none and uses FORMAT_NO_MILLIS.
		String pattern = iso8601.indexOf('.') > 0 ? FORMAT : FORMAT_NO_MILLIS;
		return new SimpleDateFormat(pattern, Locale.US).parse(iso8601);
	}
}
