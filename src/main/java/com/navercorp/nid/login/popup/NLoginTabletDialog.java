/*
 * Keeps at most one progress popup, held in a static field, for activities to show and hide by
 * static calls.
 */
package com.navercorp.nid.login.popup;

import android.app.Activity;
import android.content.DialogInterface;

import com.navercorp.nid.login.R;
import com.navercorp.nid.progress.NidProgressDialog;

/** One progress popup for the screens that have no progress of their own. */
public class NLoginTabletDialog {
    private static NidProgressDialog progress;

    public static void showProgressDlg(Activity activity, String message, DialogInterface.OnCancelListener cancelListener, boolean cancelable) {
        // Closes any earlier popup first so that one is never left orphaned; a null message falls
        // back to the signing-in string.
        hideProgressDlg();
        progress = new NidProgressDialog(activity);
        progress.setCancelable(cancelable);
        progress.showProgress(message != null ? message : activity.getString(R.string.nloginglobal_signin_signing_in), cancelListener);
    }

    public static void hideProgressDlg() {
        if (progress != null) {
            progress.hideProgress();
            progress = null;
        }
    }
}
