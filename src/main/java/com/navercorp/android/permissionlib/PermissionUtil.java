/*
 * Turns a one-off runtime permission request into a listener callback. checkPermission registers a
 * local broadcast receiver, then starts RuntimePermissionActivity, and the receiver maps that
 * activity's result broadcast to granted or denied.
 */
package com.navercorp.android.permissionlib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.navercorp.android.permissionlib.extra.ActionConstants;
import com.navercorp.android.permissionlib.extra.ExtraConstant;

public class PermissionUtil {
	public interface PermissionListener {
		void onPermissionGranted();

		void onPermissionDenied();
	}

	public static void checkPermission(final Context context, String requestedPermission, final PermissionListener listener) {
		BroadcastReceiver receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				try {
					if (intent.getExtras() == null || !intent.hasExtra(ExtraConstant.LOCAL_BROADCAST_PERMISSION_CHECKED)) {
						return;
					}
					boolean isGranted = intent.getBooleanExtra(ExtraConstant.LOCAL_BROADCAST_PERMISSION_CHECKED, false);
					if (!isGranted) {
						listener.onPermissionDenied();
						return;
					}
					listener.onPermissionGranted();
				} finally {
					// Unregisters after any broadcast with the action, even one lacking the flag,
					// so the receiver handles at most one result; a broadcast without the flag
					// ends it with no listener call.
					LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
				}
			}
		};
		LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter(ActionConstants.LOCAL_BROADCAST_ACTION));
		RuntimePermissionActivity.startActivity(context, requestedPermission);
	}
}
