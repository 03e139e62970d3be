/*
 * Builds user-agent strings from the OS release, the device maker and model, the app name read
 * from common config, and BaseApplication.versionName.
 */
package com.nhn.android.post.tools;

import android.os.Build;

import com.nhn.android.post.BaseApplication;

public class UserAgentFinder {
	
	private static final String APPNAME = "appname";
	private static final String USER_AGENT_IN_POST_FORMAT = "%s PORTAL(inapp; post; 100; %s)";
	private static final String USER_AGENT_FORMAT = "nApps (%s; %s; %s; %s)";

	public static String find() {
		return String.format(USER_AGENT_FORMAT, "Android OS " + Build.VERSION.RELEASE, Build.MANUFACTURER + " " + Build.MODEL, getAppName(), BaseApplication.versionName);
	}
	
	public static String getAppName() {
		try {
			// Any failure while reading the config falls back to the fixed name below.
			return ConfigProperties.getPropertyCommon(APPNAME);
		} catch (Throwable ignore) {
		}
		return "portalpost";
	}
	
	public static String getUserAgentForInApp(String userAgent) {
		// Appends an in-app marker carrying the app version after the given agent string.
		return String.format(USER_AGENT_IN_POST_FORMAT, userAgent, BaseApplication.versionName);
	}

}
