/*
 * Three-action confirm dialog on PostConfirmDialog using the auto-saved-exist layout. Cancel, a
 * tap on the background and the X icon all just dismiss it, while confirm and the right button run
 * handlers supplied by the caller.
 */
package com.nhn.android.post.write.dialog;

import android.content.Context;
import android.view.View;

import com.nhn.android.post.R;
import com.nhn.android.post.viewer.PostConfirmDialog;

public class PostSmartAutoSaveExistConfirmDialog extends PostConfirmDialog {

    private View backgroundView;
    private View btnCancelX;

    /**
     * Field initializers run once super() returns, so cancelListener is already set when the
     * constructor body installs it as the cancel handler.
     */
    public PostSmartAutoSaveExistConfirmDialog(Context context, View.OnClickListener listener, View.OnClickListener rightbtnlistener) {
        super(context, null);
        setConfirmBtnListener(listener);
        setCancelBtnListener(cancelListener);
        setRightBtnListener(rightbtnlistener);
    }

    @Override
    protected void initLayout() {
        super.initLayout();

        // Tapping the backdrop or the X icon has the same effect as cancel.
        backgroundView = findViewById(R.id.dialog_background);
        btnCancelX = findViewById(R.id.btn_cancel_x);
        backgroundView.setOnClickListener(cancelListener);
        btnCancelX.setOnClickListener(cancelListener);

    }

    @Override
    protected int getLayoutResource() {
        return R.layout.dialog_post_auto_saved_exist_confirm;
    }

    private final View.OnClickListener cancelListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };
}
