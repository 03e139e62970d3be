package com.nhn.android.inappwebview.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.nhn.android.searchserviceapi.R;

/**
 * Dialogs of the in-app web view.
 */
public class DialogManager {

	/**
	 * The network error dialog; its one button retries. Null when the activity is gone.
	 */
	public static AlertDialog.Builder createNetworkErrorDialog(Activity activity, DialogInterface.OnClickListener retryListener,
		int errorCode, String description, String failingUrl) {
		if (activity == null || activity.isFinishing()) {
			return null;
		}
		return new AlertDialog.Builder(activity)
			.setTitle(R.string.inapp_network_error_title)
			.setMessage(activity.getString(R.string.inapp_network_error_message, errorCode))
			.setPositiveButton(R.string.inapp_network_error_retry, retryListener)
			.setCancelable(false);
	}
}
