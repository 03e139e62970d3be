// Stand-in for the npush SDK's FcmMessaging (push registration over FCM), which no registry serves.
package com.navercorp.npush;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Registers the device for push and hands the outcome to the app's push service (the service
 * declaring {@link #ACTION_REGISTRATION}) as an intent, the way the SDK does. With no FCM here, the
 * token is made on the device and kept until unregister.
 */
public class FcmMessaging {

	public static final String ACTION_REGISTRATION = "com.navercorp.npush.intent.REGISTRATION";
	public static final String ACTION_UNREGISTRATION = "com.navercorp.npush.intent.UNREGISTRATION";
	public static final String ACTION_RECEIVE = "com.navercorp.npush.intent.RECEIVE";
	public static final String EXTRA_REGISTRATION_ID = "registration_id";
	public static final String EXTRA_ERROR = "error";

	private static final String PREFS = "npush";
	private static final String KEY_TOKEN = "token";

	public static void register(Context context, String senderId) {
		Intent intent = new Intent(ACTION_REGISTRATION).setPackage(context.getPackageName());
		if (senderId == null || senderId.isEmpty()) {
			intent.putExtra(EXTRA_ERROR, "INVALID_SENDER");
		} else {
			SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
			String token = prefs.getString(KEY_TOKEN, null);
			if (token == null) {
				token = senderId + ":" + UUID.randomUUID();
				prefs.edit().putString(KEY_TOKEN, token).apply();
			}
			intent.putExtra(EXTRA_REGISTRATION_ID, token);
		}
		context.startService(intent);
	}

	public static void unregister(Context context) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().remove(KEY_TOKEN).apply();
		context.startService(new Intent(ACTION_UNREGISTRATION).setPackage(context.getPackageName()));
	}
}
