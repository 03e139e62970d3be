/*
 * Shows a one-message alert in a transparent dialog fragment, where initView fills in the message
 * and wires the X button and the confirm button. Both buttons dismiss the dialog. When a non-blank
 * confirm label is set, the confirm button also shows that label and calls the optional click
 * listener before dismissing.
 */
package com.nhn.android.post.write.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nhn.android.post.R;
import com.nhn.android.post.comm.dialog.TransparentDialogFragment;

import org.apache.commons.lang3.StringUtils;

public class PostBasicAlertDialog extends TransparentDialogFragment {

    private View.OnClickListener onClickListener;

    private String message;

    private String confirm;

    public PostBasicAlertDialog(String message) {
        this.message = message;
    }

    @Override
    public void initView() {
        TextView tvMessage = (TextView) findViewById(R.id.tv_message_post_confirm);
        View btnCanel = findViewById(R.id.btn_cancel_x);
        Button btnConfirm = (Button) findViewById(R.id.btn_ok);
        tvMessage.setText(message);
        btnCanel.setOnClickListener(dismissListener);
        if (StringUtils.isNotBlank(confirm)) {
            btnConfirm.setText(confirm);
            btnConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is optional; the dialog is dismissed after it runs, or directly
                    // when it is null.
                    if (onClickListener != null) {
                        onClickListener.onClick(view);
                    }

                    dismiss();
                }
            });
        } else {
            btnConfirm.setOnClickListener(dismissListener);
        }
    }

    /**
     * Only dismisses; used for the X button and, when there is no confirm label, for the confirm
     * button.
     */
    private View.OnClickListener dismissListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_basic_alert;
    }
}
