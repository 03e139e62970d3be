/*
 * Confirm dialog on the temp-save layout whose backdrop and X icon both dismiss it. When
 * isTempSaved is true, initLayout also restyles the inherited confirm button with its own
 * background, white text and 12dp horizontal padding.
 */
package com.nhn.android.post.write.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.nhn.android.post.R;
import com.nhn.android.post.tools.ScreenUtility;
import com.nhn.android.post.viewer.PostConfirmDialog;

public class PostTempSaveConfirmDialog extends PostConfirmDialog {

    private View backgroundView;
    private View btnCancelX;
    /**
     * Defaults to true, so the confirm button is restyled unless setTempSaveType(false) is called
     * before initLayout runs.
     */
    private boolean isTempSaved = true;

    public PostTempSaveConfirmDialog(Context context, String title, String message, String cancelBtnText) {
        super(context, title, message, cancelBtnText);
    }

    /**
     * Same as the four-argument form, plus confirm and cancel handlers supplied by the caller.
     */
    public PostTempSaveConfirmDialog(Context context, String title, String message, View.OnClickListener confirmBtnListener, String cancelBtnText, View.OnClickListener cancelBtnListener) {
        super(context, title, message, cancelBtnText);
        setConfirmBtnListener(confirmBtnListener);
        setCancelBtnListener(cancelBtnListener);
    }

    @Override
    protected void initLayout() {
        super.initLayout();

        backgroundView = findViewById(R.id.dialog_background);
        btnCancelX = findViewById(R.id.btn_cancel_x);

        backgroundView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        btnCancelX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // btnConfirm comes from the superclass; when it is null, the restyle is skipped.
        if (isTempSaved && btnConfirm != null) {
            btnConfirm.setBackgroundResource(R.drawable.btn_selector_post_editor_dialog_confirm);
            btnConfirm.setTextColor(Color.WHITE);
            // Converts 12dp to pixels through ScreenUtility and truncates to int. Top and bottom
            // padding are set to 0.
            int padding = (int) ScreenUtility.getPixelFromDP(12);
            btnConfirm.setPadding(padding, 0, padding, 0);
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.dialog_post_temp_save_confirm;
    }

    /**
     * Takes effect only if called before initLayout, the only place the flag is read.
     */
    public void setTempSaveType(boolean isTempSaved) {
        this.isTempSaved = isTempSaved;
    }
}
