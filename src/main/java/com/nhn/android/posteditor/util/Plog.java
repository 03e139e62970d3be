/*
 * Static wrappers around android.util.Log. Error output is written whatever the flag says, and a
 * null message is replaced by a fixed placeholder text.
 */
package com.nhn.android.posteditor.util;

import android.util.Log;

/**
 * Log 출력을 위한 wrapper class. debug 로그는 debugEnabled 일 때만 출력한다.
 */
public class Plog {

    /**
     * Shared, unsynchronized static flag that defaults to false, so debug output stays off until
     * some caller sets it.
     */
    public static boolean debugEnabled;

	public static void logDebug(String tag, String message) {
		if (!debugEnabled)
			return;

		if (message == null) {
			Log.d(tag, "Unknown exception, message is null.");
		} else {
			Log.d(tag, message);
        }
	}

	public static void logDebugFormat(String tag, String format, Object... args) {

		// Checking the flag before String.format skips building the message when debug output is
		// off.
		if (!debugEnabled)
			return;

        logDebug(tag, String.format(format, (Object[]) args));
	}

	public static void logError(String tag, String message) {
		if (message == null) {
			Log.e(tag, "Unknown exception, message is null.");
		} else {
			Log.e(tag, message);
		}
	}

	public static void logErrorWithThrowable(String tag, String message, Throwable throwable) {

		if (message == null) {
			// The throwable is still logged even when the message is null.
			Log.e(tag, "Unknown exception, message is null.", throwable);
		} else {
			Log.e(tag, message, throwable);
		}
	}
}
