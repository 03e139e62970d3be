package com.navercorp.android.smarteditor.utils;

import android.util.Log;

import java.util.Locale;

/**
 * Editor log: debug lines go to logcat; the boolean of log/logFormat/logMessage marks a line that
 * is also an error.
 */
public class SELog {
	public static void d(String tag, String message) {
		Log.d(tag, message);
	}

	public static void debug(String tag, String message) {
		Log.d(tag, message);
	}

	public static void e(String tag, String message, Throwable e) {
		Log.e(tag, message, e);
	}

	public static void error(String tag, String message) {
		Log.e(tag, message);
	}

	public static void log(String tag, boolean isError, String message) {
		if (isError) {
			Log.e(tag, message);
		} else {
			Log.d(tag, message);
		}
	}

	public static void logFormat(String tag, boolean isError, String format, Object... args) {
		log(tag, isError, String.format(Locale.US, format, args));
	}

	public static void logMessage(String tag, boolean isError, String message) {
		log(tag, isError, message);
	}
}
