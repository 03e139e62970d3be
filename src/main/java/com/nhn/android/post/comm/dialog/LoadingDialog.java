/*
 * Shows a full-screen translucent dialog with a frame-animated loading image and, if a message was
 * set, the message followed by dots that cycle ".", "..", "..." every 600 ms. The message is read
 * only in onCreate, so setMessage must come before the first show. AniTextAsync's background loop
 * publishes 0, 1 and 2 in turn, and onProgressUpdate turns each value into text on the main thread
 * until dismiss or stopAniText ends the loop. While the dialog is started, a local broadcast can
 * switch whether it is cancelable.
 */
package com.nhn.android.post.comm.dialog;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.nhn.android.post.R;
import com.nhn.android.post.comm.ContextHolder;
import com.nhn.android.post.tools.AsyncExecutor;
import com.nhn.android.post.tools.StringUtils;

public class LoadingDialog extends Dialog {

    ImageView ivLoading;
    TextView tvMessage;
    TextView tvAniText;
    /**
     * The message starts empty, so no message or dots show unless setMessage is called.
     */
    String message = "";
    private AniTextAsync aniTextAsyncTask;
    private BroadcastReceiver localBroadcastReceiver;

    public LoadingDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        localBroadcastReceiver = getLocalBroadcastReceiver();
        // Registered in onStart and unregistered in onStop, always through
        // ContextHolder's context.
    }

    @Override
    protected void onStart() {
        super.onStart();
        LocalBroadcastManager.getInstance(ContextHolder.get()).registerReceiver(localBroadcastReceiver,
                new IntentFilter("com.nhn.android.post.LOCAL_BROADCAST_ACTION"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
        initViews();

        // This is set in onCreate, before show adds the window, so the fade animation takes
        // effect.
        getWindow().getAttributes().windowAnimations = R.style.DialogFadeAnimation;

        // initViews must have assigned ivLoading first, and the image's background must be an
        // AnimationDrawable or the cast throws.
        startAnimation();
    }

    private void startAnimation() {
        setLayerTypeHardware();
        ((AnimationDrawable) ivLoading.getBackground()).start();
    }

    private void setLayerTypeHardware() {
        ivLoading.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    private void initViews() {
        tvMessage = (TextView) findViewById(R.id.tv_dialog_loading_message);
        tvAniText = (TextView) findViewById(R.id.tv_dialog_loading_ani_text);
        ivLoading = (ImageView) findViewById(R.id.iv_dialog_loading);

        // The message view and dot animation start only when StringUtils.isNotBlank accepts the
        // message; otherwise the message view is hidden.
        if (StringUtils.isNotBlank(message)) {
            tvMessage.setVisibility(View.VISIBLE);
            tvMessage.setText(message);
            startAniText();
        }
        else {
            tvMessage.setVisibility(View.GONE);
        }
    }

    private void startAniText() {
        aniTextAsyncTask = new AniTextAsync();
        AsyncExecutor.execute(aniTextAsyncTask);
    }

    @Override
    public void dismiss() {
        // The loop is stopped before super.dismiss so it does not keep running after the dialog is
        // gone.
        stopAniText();
        super.dismiss();
    }

    @Override
    protected void onStop() {
        LocalBroadcastManager.getInstance(ContextHolder.get()).unregisterReceiver(localBroadcastReceiver);
        super.onStop();
    }

    public void stopAniText() {
        if (tvAniText != null) {
            tvAniText.setText("");
        }
        // Setting stop ends the loop after its current sleep, and cancel(true) interrupts that
        // sleep; clearing the field makes a repeat call do nothing.
        if (aniTextAsyncTask != null && !aniTextAsyncTask.isCancelled()) {
            aniTextAsyncTask.stop = true;
            aniTextAsyncTask.cancel(true);
            aniTextAsyncTask = null;
        }
    }

    /**
     * Animation : ani text
     */
    class AniTextAsync extends AsyncTask<Object, Integer, Boolean> {

        private boolean stop = false;

        @Override
        protected Boolean doInBackground(Object... params) {
            int count = 0;

            // Every 600 ms the loop publishes the next value of count, which runs 0, 1, 2 and then
            // wraps back to 0.
            while (!stop) {
                try {
                    Thread.sleep(600);
                }
                catch (InterruptedException e) {
                    stop = true;
                }

                publishProgress(count);
                count++;

                if (count == 3) {
                    count = 0;
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // This runs on the main thread, so touching tvAniText here is allowed.
            setAniText(values[0]);
            super.onProgressUpdate(values);
        }
    }

    private void setAniText(int p) {
        switch (p) {
        case 0:
            tvAniText.setText(".");
            break;
        case 1:
            tvAniText.setText("..");
            break;
        case 2:
            tvAniText.setText("...");
            break;
        default:
            break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private BroadcastReceiver getLocalBroadcastReceiver() {
        return new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null) {
                    return;
                }

                // Broadcasts without this extra leave cancelability as it was.
                if (intent.hasExtra("com.nhn.android.post.write.local.broadcast.publish.allowCancel")) {
                    boolean allowCancel = intent.getBooleanExtra("com.nhn.android.post.write.local.broadcast.publish.allowCancel", false);
                    setCancelable(allowCancel);    
                }
            }
        };
    }

    /**
     * This takes effect only if called before the dialog is first shown, when onCreate reads it.
     */
    public void setMessage(String message) {
        this.message = message;
    }
}
