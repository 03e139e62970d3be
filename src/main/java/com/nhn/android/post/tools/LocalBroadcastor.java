/*
 * Builds one intent with a fixed action, lets callers add extras by chaining put calls, and sends
 * it once through LocalBroadcastManager, so only receivers inside this process that are registered
 * for that action get it. Every path through send clears both fields, whether it sends or not, so
 * each instance is single-use: later puts are skipped and a second send returns at once.
 */
package com.nhn.android.post.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class LocalBroadcastor {

	public static final String LOCAL_BROADCAST_ACTION = "com.nhn.android.post.LOCAL_BROADCAST_ACTION";
	private static final String PREFIX = "com.nhn.android.post.";

	private Intent intent;
	private Context context;

	private LocalBroadcastor(Context context) {
		this.context = context;
		this.intent = new Intent();
		this.intent.setAction(LOCAL_BROADCAST_ACTION);
	}

	public static LocalBroadcastor newInstance(Context context) {
		return new LocalBroadcastor(context);
	}

	/**
	 * The null check is what makes a put after send do nothing instead of throwing, because send
	 * sets intent to null.
	 */
	public LocalBroadcastor put(String key, int value) {

		if (intent != null)
			intent.putExtra(key, value);

		return this;
	}

	public LocalBroadcastor put(String key, String value) {

		if (intent != null)
			intent.putExtra(key, value);

		return this;
	}

	public LocalBroadcastor put(String key, String[] value) {

		if (intent != null)
			intent.putExtra(key, value);

		return this;
	}

	public LocalBroadcastor put(String key, boolean value) {

		if (intent != null)
			intent.putExtra(key, value);

		return this;
	}

	public void send() {

		if (context == null || intent == null) {
			context = null;
			intent = null;
			return;
		}

		// Activity가 종료 중이거나 이미 종료된 경우 broadcast 전송하지 않는다.
		if (context instanceof Activity) {

			Activity activity = (Activity) context;

			if (activity.isFinishing()) {
				context = null;
				intent = null;
				return;
			}

		}

		// The manager is looked up from any Context, not only from an Activity.
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
		context = null;
		intent = null;
	}

}
