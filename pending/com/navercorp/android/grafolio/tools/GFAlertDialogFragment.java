/*
 * Dialog fragment that builds its dialog from an AlertDialog.Builder assigned beforehand and drops
 * that builder when dismissed. onCreateDialog uses the builder only while the host activity exists
 * and is not finishing; otherwise it falls back to DialogFragment's default dialog. When a
 * listener is set, the dialog does not close on touches outside it.
 */
package com.navercorp.android.grafolio.tools;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.navercorp.android.grafolio.sticker.GFStickerSelectBoxFragment$4;

import java.util.Objects;

public class GFAlertDialogFragment extends DialogFragment {

    public interface SEDialogListener {

    }

    public AlertDialog.Builder builder;
    public SEDialogListener listener;

    /**
     * Clearing both fields releases the builder and listener; a later onCreateDialog on this
     * instance then takes the default path.
     */
    @Override
    public void dismiss() {
        this.builder = null;
        this.listener = null;

        super.dismiss();
    }

    @Override
    public void dismissAllowingStateLoss() {
        this.builder = null;

        super.dismissAllowingStateLoss();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        boolean isEmptyState = getActivity() == null || getActivity().isFinishing();

        // The builder must be assigned before the dialog is shown; a null builder yields the plain
        // default dialog.
        if (isEmptyState == false && this.builder != null) {
            Dialog dialog = this.builder.create();
            if (this.listener != null) {
                // The listener must be a GFStickerSelectBoxFragment$4; any other implementation
                // throws ClassCastException here.
                Objects.requireNonNull((GFStickerSelectBoxFragment$4) this.listener);
                dialog.setCanceledOnTouchOutside(false);
            }

            return dialog;

        } else {
            return super.onCreateDialog(savedInstanceState);
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);

        // The same cast check as in onCreateDialog, run after the base class has handled the
        // dismissal.
        if (this.listener != null) {
            Objects.requireNonNull((GFStickerSelectBoxFragment$4) this.listener);
        }
    }
}
