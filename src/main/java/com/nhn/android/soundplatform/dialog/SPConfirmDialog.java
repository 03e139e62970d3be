/*
 * Two-button confirm dialog whose title and subtitle are set through chaining setters before it is
 * shown, then copied into the views by initView. Confirm and cancel each run their optional
 * listener first and then always dismiss.
 */
package com.nhn.android.soundplatform.dialog;

import android.view.View;
import android.widget.TextView;

import com.nhn.android.soundplatform.R;

public class SPConfirmDialog extends SPTransparentDialogFragment {

    private TextView tvTitle;
    private TextView tvSubTitle;
    private String title;
    private String subTitle;

    private View btnConfirm;
    private View btnCancel;

    private View.OnClickListener onClickConfirm;
    private View.OnClickListener onClickCancel;

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_confirm;
    }

    @Override
    public void initView() {
        tvTitle = (TextView) findViewById(R.id.dialog_tv_title);
        tvSubTitle = (TextView) findViewById(R.id.dialog_tv_sub_title);


        // Null keeps the text from the layout. Setters called after initView has run change only
        // the fields, not the shown text.
        if (title != null) {
            tvTitle.setText(title);
        }

        if (subTitle != null) {
            tvSubTitle.setText(subTitle);
        }

        btnConfirm = findViewById(R.id.dialog_btn_confirm);
        btnCancel = findViewById(R.id.dialog_btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickCancel != null) {
                    onClickCancel.onClick(v);
                }
                dismiss();
            }
        });

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickConfirm != null) {
                    // The listener runs before dismiss, so it acts while the dialog is still up.
                    onClickConfirm.onClick(v);
                }
                dismiss();
            }
        });
    }

    /**
     * Same green status bar color string as SPCloseConfirmDialog.
     */
    @Override
    protected String getStatusBarColorString() {
        return "#2c9942";
    }

    /**
     * Null clears the listener, and a cancel tap then only dismisses.
     */
    public void setOnClickCancel(View.OnClickListener onClickCancel) {
        this.onClickCancel = onClickCancel;
    }

    public void setOnClickConfirm(View.OnClickListener onClickConfirm) {
        this.onClickConfirm = onClickConfirm;
    }

    /**
     * Returns this for chaining, e.g. new
     * SPConfirmDialog().setTitleString(a).setSubTitleString(b).
     */
    public SPConfirmDialog setSubTitleString(String subTitle) {
        this.subTitle = subTitle;
        return this;
    }

    public SPConfirmDialog setTitleString(String title) {
        this.title = title;
        return this;
    }
}
