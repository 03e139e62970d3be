/*
 * Keeps at most one ProgressDialog on the given activity. Each show first hides any dialog still
 * held, then builds a new one with the message, the current cancelable flag and the cancel
 * listener. hideProgress dismisses it and drops the reference. setCancelable affects only dialogs
 * shown after the call.
 */
package com.navercorp.nid.progress;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;

/** The progress shown while a sign-in request runs. */
@SuppressWarnings("deprecation")
public class NidProgressDialog {
    private final Activity activity;
    private ProgressDialog dialog;
    /**
     * Defaults to true, so the back key can cancel the dialog and run its cancel listener.
     */
    private boolean cancelable = true;

    public NidProgressDialog(Activity activity) {
        this.activity = activity;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void showProgress(int resId) {
        showProgress(activity.getString(resId), null);
    }

    public void showProgress(int resId, DialogInterface.OnCancelListener cancelListener) {
        showProgress(activity.getString(resId), cancelListener);
    }

    public void showProgress(String message, DialogInterface.OnCancelListener cancelListener) {
        // A finishing activity gets no dialog, and the call is ignored.
        if (activity.isFinishing()) {
            return;
        }
        // Hiding first means two show calls in a row never leave an earlier dialog on screen
        // without a reference to it.
        hideProgress();
        dialog = new ProgressDialog(activity);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
    }

    public void hideProgress() {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException ignored) {
                // the window is already gone
            }
        }
        // Cleared even when the dialog was not showing, so the next show always starts fresh.
        dialog = null;
    }
}
