/*
 * Holds the intent extra key that carries the boolean permission result in that broadcast.
 */
package com.navercorp.android.permissionlib.extra;

public class ExtraConstant {
	private static final String PREFIX = "com.nhn.android.runtimepermissionutil.";

	public static final String LOCAL_BROADCAST_PERMISSION_CHECKED = PREFIX.concat("local.broadcast.permission_checked");
}
