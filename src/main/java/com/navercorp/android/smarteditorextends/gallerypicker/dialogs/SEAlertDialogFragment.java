/*
 * Shows a single-message alert with an OK button that dismisses it. The message resource id
 * travels in the fragment arguments under "msg".
 */
package com.navercorp.android.smarteditorextends.gallerypicker.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.navercorp.android.smarteditorextends.gallerypicker.R;

public class SEAlertDialogFragment extends DialogFragment {

    public static SEAlertDialogFragment newInstance(int messageId){
        Bundle args = new Bundle();
        args.putInt("msg", messageId);
        SEAlertDialogFragment fragment = new SEAlertDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // getArguments() is null unless the fragment was built by newInstance or given arguments
        // some other way; in that case this line throws.
        int messageId = getArguments().getInt("msg");
        return new AlertDialog.Builder(getActivity())
                .setMessage(messageId)
                .setPositiveButton(R.string.gallerypicker_dialog_ok, (dialog, which) -> {
                    dismiss();
                })
                .create();
    }
}
