/*
 * Formats dates to strings and parses "yyyy/MM/dd" strings back into Calendar values. Null input
 * or unparseable text gives null, and each call builds its own SimpleDateFormat with the default
 * locale and time zone.
 */
package com.nhn.android.post.comm.format;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {
	
	public static String toString(Date date, String pattern) {
		if (date == null) {
			return null;
		}

		if (pattern == null) {
			pattern = "yyyy-MM-dd HH:mm:ss";
		}
		
		DateFormat df = new SimpleDateFormat(pattern);
		
		return df.format(date);
	}

	public static final String DATE_MONTH_YEAR_STRING_FORMAT = "yyyy/MM/dd";

	public static String getDateMonthYearString(Calendar calendar){
		if(calendar == null)
			return null;
		SimpleDateFormat sdf = new SimpleDateFormat(DATE_MONTH_YEAR_STRING_FORMAT);
		Date date = calendar.getTime();
		return sdf.format(date);
	}

	public static Calendar getCalendarFromString(String string){
		if(string == null)
			return null;
		SimpleDateFormat sdf = new SimpleDateFormat(DATE_MONTH_YEAR_STRING_FORMAT);
		Calendar cal =  Calendar.getInstance();
		try {
			// SimpleDateFormat is lenient by default, so an out-of-range month or day rolls over
			// into the next unit instead of failing.
			Date date = sdf.parse(string);
			cal.setTime(date);
		} catch (ParseException e) {
			return null;
		}
		return cal;
	}
}
