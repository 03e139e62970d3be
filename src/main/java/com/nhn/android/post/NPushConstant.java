package com.nhn.android.post;

/**
 * Push (npush over FCM) settings of the app.
 */
public class NPushConstant {
	/** Sender id of the app's FCM project (a placeholder, like the sign-in keys). */
	public static final String GCM_PROJECT_ID = "YOUR_GCM_PROJECT_ID";
}
