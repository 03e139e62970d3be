// Stand-in for the Nelo crash/log SDK's client, which no registry serves.
package com.nhncorp.nelo2.android;

import android.util.Log;

/**
 * Remote log client: messages carry their level, tag, source and the signed-in user. With no log
 * server here, they go to the device log.
 */
public class NeloLog {

	private static final NeloLog HANDLE = new NeloLog();
	private static String userId;

	public static NeloLog h() {
		return HANDLE;
	}

	public static void u(String user) {
		userId = user;
	}

	public void w(Nelo2LogLevel level, String tag, String message, String logSource) {
		String line = "[" + logSource + "][" + userId + "] " + message;
		if (level == Nelo2LogLevel.WARN) {
			Log.w(tag, line);
		} else {
			Log.e(tag, line);
		}
	}
}
