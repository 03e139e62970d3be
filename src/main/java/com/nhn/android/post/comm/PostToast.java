package com.nhn.android.post.comm;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * The app's short messages, at the bottom or in the middle of the screen.
 */
public enum PostToast {
	INSTANCE;

	public static PostToast getInstance() {
		return INSTANCE;
	}

	public void show(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public void showCenter(Context context, String message) {
		Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
}
