/*
 * Launches the search app by its package when a launch intent exists, otherwise asks the activity
 * to show the install dialog, whose confirm button opens that package's market details page.
 */
package com.nhn.android.post.home;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.nhn.android.post.BaseActivity;
import com.nhn.android.post.R;
import com.nhn.android.post.constants.DialogIds;

/**
 * Opens the search app, or offers to install it (dialog 650) when it is missing.
 */
public class NaverAppScheme {
	private static final String NAVER_APP_PACKAGE = "com.nhn.android.search";

	public static void startNaverApp(BaseActivity activity) {
		// Null when the package is not installed or has no launcher activity, and both cases lead
		// to the dialog.
		Intent intent = activity.getPackageManager().getLaunchIntentForPackage(NAVER_APP_PACKAGE);
		if (intent == null) {
			activity.showValidDialog(DialogIds.INSTALL_NAVER_APP);
			return;
		}
		activity.startActivity(intent);
	}

	/**
	 * The cancel button has no listener, so it only closes the dialog.
	 */
	public static Dialog installNaverAppDialog(final BaseActivity activity) {
		return new AlertDialog.Builder(activity)
				.setMessage(R.string.confirm_install_naver_app)
				.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + NAVER_APP_PACKAGE)));
					}
				})
				.setNegativeButton(R.string.cancel, null)
				.create();
	}
}
