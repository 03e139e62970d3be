/*
 * Shows a message with two action buttons and an X close button in a transparent dialog fragment.
 * initView sets the message and replaces a button label only when a non-blank title was given. It
 * wires every button to dismiss the dialog, and the two action buttons first call their optional
 * listeners. The enter/exit animation comes from the parent unless dialogAnimResId holds a value
 * other than -1.
 */
package com.nhn.android.post.write.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nhn.android.post.R;
import com.nhn.android.post.comm.dialog.TransparentDialogFragment;
import com.nhn.android.post.tools.StringUtils;

public class PostBasicConfirmDialog extends TransparentDialogFragment {

    /**
     * Package-visible override for the dialog animation style; -1 means none is set.
     */
    int dialogAnimResId = -1;
    private String message;
    private String btn1Title;
    private String btn2Title;
    private View.OnClickListener btn1ClickListener;
    private View.OnClickListener btn2ClickListener;

    public PostBasicConfirmDialog(String message, View.OnClickListener btn1ClickListener, View.OnClickListener btn2ClickListener) {
        this.message = message;
        this.btn1ClickListener = btn1ClickListener;
        this.btn2ClickListener = btn2ClickListener;
    }

    /**
     * Titles are stored after the three-argument constructor runs; a null or blank title keeps the
     * label defined in the layout.
     */
    public PostBasicConfirmDialog(String message, String btn1Title, View.OnClickListener btn1ClickListener, String btn2Title, View.OnClickListener btn2ClickListener) {
        this(message, btn1ClickListener, btn2ClickListener);
        this.btn1Title = btn1Title;
        this.btn2Title = btn2Title;
    }

    @Override
    public void initView() {
        TextView tvMessage = (TextView) findViewById(R.id.tv_message_post_confirm);
        View btnCanel = findViewById(R.id.btn_cancel_x);
        Button btn1 = (Button) findViewById(R.id.btn_01);
        Button btn2 = (Button) findViewById(R.id.btn_02);
        tvMessage.setText(message);
        if (StringUtils.isNotBlank(btn1Title)) {
            btn1.setText(btn1Title);
        }

        if (StringUtils.isNotBlank(btn2Title)) {
            btn2.setText(btn2Title);
        }

        btnCanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each action button runs its optional listener first and then dismisses, so the
                // dialog closes even without a listener.
                if (btn1ClickListener != null) {
                    btn1ClickListener.onClick(v);
                }

                dismiss();
            }
        });

        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (btn2ClickListener != null) {
                    btn2ClickListener.onClick(v);
                }

                dismiss();
            }
        });
    }

    @Override
    protected int getDialogAnimationResId() {
        // Example: with the default -1 this returns the parent's animation; when set to a style
        // id, that id is returned.
        if (dialogAnimResId == -1) {
            return super.getDialogAnimationResId();
        } else {
            return dialogAnimResId;
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_basic_confirm;
    }
}
