/*
 * Checks one permission, asks the system for it when it is not held, and reports the outcome as a
 * local boolean broadcast. The permission travels in the launch intent, and checkPermission either
 * requests it or goes straight to onPermissionGranted, which checks the live state again. A grant
 * sends true and finishes. A denial shows an alert whose dismissal sends false and finishes.
 */
package com.navercorp.android.permissionlib;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.navercorp.android.permissionlib.extra.ActionConstants;
import com.navercorp.android.permissionlib.extra.AlertDialogFragment;
import com.navercorp.android.permissionlib.extra.ExtraConstant;

import org.apache.commons.lang3.StringUtils;

public class RuntimePermissionActivity extends FragmentActivity {
	private static final int REQUEST_CODE_PERMISSION = 1;
	private static final String EXTRA_PERMISSION = "extra_permission";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getRequestedPermission yields null or empty when the extra is absent; isBlank covers
		// both, and the activity closes without broadcasting anything.
		if (StringUtils.isBlank(getRequestedPermission())) {
			finish();
			return;
		}

		String requestedPermission = getIntent().getStringExtra(EXTRA_PERMISSION);
		checkPermission(requestedPermission);
	}

	/**
	 * Puts the permission name in the extra that onCreate and getRequestedPermission read back.
	 */
	public static void startActivity(Context context, String requestedPermission) {
		Intent intent = new Intent(context, RuntimePermissionActivity.class);
		intent.putExtra(EXTRA_PERMISSION, requestedPermission);
		context.startActivity(intent);
	}

	private String getRequestedPermission() {
		Intent intent = getIntent();
		if (intent == null) {
			return "";
		}
		return intent.getStringExtra(EXTRA_PERMISSION);
	}

	private void checkPermission(String requestedPermission) {
		// An already granted permission skips the system prompt and leads to a true broadcast
		// through onPermissionGranted.
		boolean isGranted = PermissionChecker.checkSelfPermission(this, requestedPermission) == PackageManager.PERMISSION_GRANTED;
		if (!isGranted) {
			ActivityCompat.requestPermissions(this, new String[]{requestedPermission}, REQUEST_CODE_PERMISSION);
		} else {
			onPermissionGranted();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case REQUEST_CODE_PERMISSION:
				// Empty results, which the system can deliver when the request is interrupted,
				// produce no broadcast and no finish here.
				if (grantResults == null || grantResults.length == 0) {
					break;
				}

				boolean isGranted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
				if (isGranted) {
					onPermissionGranted();
				} else {
					showDeniedAlert(permissions[0]);
				}
				break;
		}
	}

	private void onPermissionGranted() {
		String requestedPermission = getRequestedPermission();
		if (StringUtils.isBlank(requestedPermission)) {
			sendBroadcast(false);
			finish();
			return;
		}

		// Queries the permission state again, so true is broadcast only when the permission is
		// held at this moment.
		if (PermissionChecker.checkSelfPermission(this, getRequestedPermission()) != PackageManager.PERMISSION_GRANTED) {
			showDeniedAlert(requestedPermission);
		} else {
			sendBroadcast(true);
			finish();
		}
	}

	/**
	 * Carries the result under the action and extra key that the PermissionUtil receiver filters
	 * on and reads.
	 */
	private void sendBroadcast(boolean isGranted) {
		Intent intent = new Intent();
		intent.setAction(ActionConstants.LOCAL_BROADCAST_ACTION);
		intent.putExtra(ExtraConstant.LOCAL_BROADCAST_PERMISSION_CHECKED, isGranted);
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}

	private void showDeniedAlert(String requestedPermission) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The positive button opens this app's system details settings, falling back to the
		// general app list when no activity handles that screen.
		builder.setMessage(getMessage(this, requestedPermission))
			.setPositiveButton(R.string.device_setting, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					try {
						Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.setData(Uri.parse("package:" + getPackageName()));
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
					}
				}
			})
			.setNegativeButton(R.string.ALERT_OK, null);
		// Both buttons close the dialog, and its dismissal broadcasts false and finishes, so this
		// alert always ends the flow as a denial, even after the user is sent to settings.
		AlertDialogFragment.pop(getSupportFragmentManager(), builder, new AlertDialogFragment.DialogListener() {
			@Override
			public void onCreateDialog(Dialog dialog) {

			}

			@Override
			public void onDismiss(DialogInterface dialog) {
				sendBroadcast(false);
				finish();
			}
		});
	}

	private static String getMessage(Context context, String requestedPermission) {
		String permissionType;
		// Indices follow the order of the runtime_permission_type array, which needs at least six
		// entries; RECORD_AUDIO reads index 5 and any unlisted permission reads index 0.
		String[] permissionTypes = context.getResources().getStringArray(R.array.runtime_permission_type);
		switch (requestedPermission) {
			case Manifest.permission.ACCESS_FINE_LOCATION:
				permissionType = permissionTypes[2];
				break;
			case Manifest.permission.READ_CONTACTS:
				permissionType = permissionTypes[4];
				break;
			case Manifest.permission.READ_PHONE_STATE:
				permissionType = permissionTypes[3];
				break;
			case Manifest.permission.WRITE_EXTERNAL_STORAGE:
				permissionType = permissionTypes[1];
				break;
			case Manifest.permission.RECORD_AUDIO:
				permissionType = permissionTypes[5];
				break;
			default:
				permissionType = permissionTypes[0];
				break;
		}
		return context.getString(R.string.runtime_permission_alert_message, permissionType);
	}
}
