/*
 * Holds the action string that the result broadcast is sent with and filtered on.
 */
package com.navercorp.android.permissionlib.extra;

public class ActionConstants {
	private static final String PREFIX = "com.nhn.android.runtimepermissionutil.";

	public static final String LOCAL_BROADCAST_ACTION = PREFIX.concat("LOCAL_BROADCAST_ACTION");
}
