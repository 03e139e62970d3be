/*
 * Shows a full-screen, translucent, non-cancelable overlay with one image spinning through an
 * infinite rotation on a hardware layer. onCreate inflates the layout, sets the fade window
 * animation, binds the image and starts the rotation, in that order. The image can only be looked
 * up after setContentView.
 */
package com.nhn.android.soundplatform.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.nhn.android.soundplatform.R;

public class SPSimpleLoadingDialog extends Dialog {

    private ImageView ivLoading;

    public SPSimpleLoadingDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sp_simple_loading);

        getWindow().getAttributes().windowAnimations = R.style.DialogFadeAnimation;

        // Back presses and outside touches do not close it, so the caller must call dismiss.
        setCancelable(false);

        initViews();
        startAnimation();
    }

    private void initViews() {
        ivLoading = (ImageView) findViewById(R.id.iv_dialog_loading);
    }

    private void startAnimation() {
        Animation a = 	AnimationUtils.loadAnimation(getContext(), R.anim.rotate_infinite);
        setLayerTypeHardware();
        ivLoading.startAnimation(a);
    }

    private void setLayerTypeHardware(){
        ivLoading.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

}
