/*
 * Shows an agreement notice whose text comes from a string resource rendered as HTML. Tapping
 * agree runs the caller's listener and dismisses. Pressing back runs the back listener, if one is
 * set, and then finishes the host activity, so declining leaves the whole screen.
 */
package com.nhn.android.soundplatform.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.nhn.android.soundplatform.R;

public class SPAgreementDialog extends SPTransparentDialogFragment {

    /**
     * Typed with the interface nested in SPLoadingDialog.
     */
    private SPLoadingDialog.OnBackPressedListener onBackPressedListener;
    private View.OnClickListener onClickAgreeListener;
    private TextView content;
    private View btnAgree;

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_agreement;
    }

    @Override
    public void initView() {
        content = (TextView) findViewById(R.id.dialog_agreement_content_1);
        // Html.fromHtml turns the resource's markup into styled text before it is shown.
        content.setText(Html.fromHtml(getString(R.string.sp_agreement_content_1)));

        btnAgree = findViewById(R.id.dialog_agreement_btn_agree);
        btnAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no agree listener set the tap does nothing and the dialog stays open.
                if (onClickAgreeListener != null) {
                    onClickAgreeListener.onClick(v);
                    dismiss();
                }
            }
        });


    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                if (onBackPressedListener != null) {
                    onBackPressedListener.onBackPressed();
                }
                // Runs whether or not a back listener is set.
                getActivity().finish();
            }
        };
    }

    @Override
    protected int getDialogAnimationResId() {
        return 0;
    }

    public void setOnBackPressedListener(SPLoadingDialog.OnBackPressedListener onBackPressedListener) {
        this.onBackPressedListener = onBackPressedListener;
    }

    public void setOnClickAgreeListener(View.OnClickListener onClickAgreeListener) {
        this.onClickAgreeListener = onClickAgreeListener;
    }
}
