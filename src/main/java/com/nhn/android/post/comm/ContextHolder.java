package com.nhn.android.post.comm;

import android.content.Context;

/**
 * Holds the application context for code that has no context of its own. BaseApplication sets it
 * first thing at start.
 */
public class ContextHolder {
	private static Context context;

	public static void set(Context context) {
		ContextHolder.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public static Context get() {
		return context;
	}
}
