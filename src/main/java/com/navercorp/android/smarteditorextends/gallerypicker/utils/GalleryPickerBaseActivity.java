/*
 * Base activity that routes loading-dialog handling through the framework's managed-dialog API.
 * showValidDialog drops the request when the activity is finishing. showLoading and hideLoading
 * post their work to the UI thread, so any thread may call them. onCreateDialog builds the
 * progress dialog when the LOADING id is first shown. Because hideLoading uses removeDialog, the
 * managed dialog is discarded and onCreateDialog builds it again on the next showLoading.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.utils;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.navercorp.android.smarteditorextends.gallerypicker.R;

public class GalleryPickerBaseActivity extends FragmentActivity {
    public void showValidDialog(int id) {
        if (isFinishing()) {
            return;
        }
        showDialog(id);
    }

    public void showValidDialog(int id, Bundle args) {
        if (isFinishing()) {
            return;
        }
        showDialog(id, args);
    }

    protected void showLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showValidDialog(GalleryPickerDialogIds.LOADING);
            }
        });
    }

    protected void hideLoading() {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    removeDialog(GalleryPickerDialogIds.LOADING);
                }
            });
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case GalleryPickerDialogIds.LOADING:
                ProgressDialog dialog = new ProgressDialog(this);
                dialog.setMessage(getString(R.string.gallerypicker_dialog_loading));
                return dialog;
            default:
                // Any id other than LOADING goes to the framework default, which returns null, so
                // no dialog appears.
                return super.onCreateDialog(id);
        }
    }
}
