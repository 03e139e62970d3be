package com.nhn.android.videosdklib.util;

import android.util.Log;

import com.nhn.android.videosdklib.VideoSDK;

/** The SDK's log: debug lines only when the SDK was initialised with debug on. */
public class Logger {
	private Logger() {
	}

	public static void d(String tag, String msg) {
		if (VideoSDK.IS_DEBUG) {
			Log.d(tag, msg);
		}
	}

	public static void w(String tag, String msg) {
		Log.w(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void e(String tag, String msg, Throwable tr) {
		Log.e(tag, msg, tr);
	}

	public static void printStackTrace(Throwable tr) {
		if (VideoSDK.IS_DEBUG) {
			tr.printStackTrace();
		}
	}
}
