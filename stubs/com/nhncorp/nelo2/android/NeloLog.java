// Stand-in for the crash/log reporting SDK (outside SDK, not served by a registry): there is no log server here, so reports go to logcat.
package com.nhncorp.nelo2.android;

import android.util.Log;

public class NeloLog {
	private static final NeloLog INSTANCE = new NeloLog();
	private static String userId = "";

	public static NeloLog h() {
		return INSTANCE;
	}

	/**
	 * Sends a report: here it is written to logcat with its level, tag and location.
	 */
	public void w(Nelo2LogLevel level, String tag, String message, String location) {
		Log.println(level == Nelo2LogLevel.WARN ? Log.WARN : Log.ERROR, tag, "[" + level + "] " + message + " (" + location + ", user " + userId + ")");
	}

	public static void u(String id) {
		userId = id == null ? "" : id;
	}
}
