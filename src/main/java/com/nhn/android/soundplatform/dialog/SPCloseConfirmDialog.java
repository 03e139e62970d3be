/*
 * Asks whether to save, delete or cancel when closing, and passes each button tap to a listener
 * the caller sets. The three buttons end the dialog differently: save dismisses only when its
 * listener exists, delete never dismisses by itself, and cancel always dismisses after its
 * optional listener.
 */
package com.nhn.android.soundplatform.dialog;

import android.view.View;
import android.widget.TextView;

import com.nhn.android.soundplatform.R;

public class SPCloseConfirmDialog extends SPTransparentDialogFragment {

    private TextView content;
    private View btnSave;
    private View btnDelete;
    private View btnCancel;
    private View.OnClickListener onClickSaveListener;
    private View.OnClickListener onClickDeleteListener;
    private View.OnClickListener onClickCancelListener;

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_close_confirm;
    }

    @Override
    public void initView() {
        btnSave = findViewById(R.id.dialog_close_confirm_btn_save);
        btnDelete = findViewById(R.id.dialog_close_confirm_btn_delete);
        btnCancel = findViewById(R.id.dialog_close_confirm_btn_cancel);
        // Without a save listener the tap is ignored and the dialog stays up.
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickSaveListener != null) {
                    onClickSaveListener.onClick(v);
                    dismiss();
                }
            }
        });

        // There is no dismiss here, so the delete listener must close the dialog itself or it
        // remains showing.
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickDeleteListener != null) {
                    onClickDeleteListener.onClick(v);
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickCancelListener != null) {
                    onClickCancelListener.onClick(v);
                }
                // Runs after the listener, so the listener acts before the dismiss is requested.
                dismiss();
            }
        });


    }

    @Override
    protected int getDialogAnimationResId() {
        return 0;
    }

    /**
     * Returns a hex color string, the same green that SPConfirmDialog uses.
     */
    @Override
    public String getStatusBarColorString() {
        return "#2c9942";
    }

    public void setOnClickCancelListener(View.OnClickListener onClickCancelListener) {
        this.onClickCancelListener = onClickCancelListener;
    }

    public void setOnClickDeleteListener(View.OnClickListener onClickDeleteListener) {
        this.onClickDeleteListener = onClickDeleteListener;
    }

    public void setOnClickSaveListener(View.OnClickListener onClickSaveListener) {
        this.onClickSaveListener = onClickSaveListener;
    }
}
