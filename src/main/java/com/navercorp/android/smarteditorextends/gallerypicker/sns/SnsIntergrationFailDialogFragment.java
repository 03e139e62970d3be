/*
 * Shows a title-less dialog with a fixed failure layout whose OK button only closes it, and show()
 * adds a new instance under TAG to the activity's fragment manager.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.sns;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.navercorp.android.smarteditorextends.gallerypicker.R;

public class SnsIntergrationFailDialogFragment extends DialogFragment {

    public static final String TAG = SnsIntergrationFailDialogFragment.class.getSimpleName();

    public static void show(Activity activity) {
        new SnsIntergrationFailDialogFragment().show(
                activity.getFragmentManager(), TAG);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The no-title feature has to be requested before the dialog gets content, which the
        // fragment sets only after this method returns.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return LayoutInflater.from(getActivity())
                .inflate(R.layout.gp_sns_intergration_fail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.gp_dialog_ok).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // dismissAllowingStateLoss closes the dialog even after the activity state has
                // been saved, where a plain dismiss would throw.
                dismissAllowingStateLoss();
            }
        });
    }
}
