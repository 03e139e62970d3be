/*
 * Shows a translucent dialog holding only a frame-animated loading image. Ten seconds after
 * creation, it dismisses itself if it has an owner activity.
 */
package com.nhn.android.post.comm.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.nhn.android.post.R;

public class SimpleLoadingDialog extends Dialog {

    private ImageView ivLoading;

    public SimpleLoadingDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading_simple);

        // This is set before show adds the window, so the fade applies.
        getWindow().getAttributes().windowAnimations = R.style.DialogFadeAnimation;

        // initViews must run first because it assigns ivLoading, which startAnimation uses.
        initViews();
        startAnimation();
    }

    private void startAnimation() {
        setLayerTypeHardware();
        ((AnimationDrawable) ivLoading.getBackground()).start();
    }

    private void initViews() {
        ivLoading = (ImageView) findViewById(R.id.iv_dialog_loading);

        ivLoading.postDelayed(new Runnable() {

            @Override
            public void run() {
                // When getOwnerActivity() returns null, the timer does nothing and the dialog
                // stays until dismissed elsewhere.
                if (getOwnerActivity() != null) {
                    dismiss();
                }
            }
        }, 10 * 1000);
    }

    private void setLayerTypeHardware() {
        ivLoading.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }
}
