/*
 * Shows a full-screen translucent loading overlay with a spinning image. If a message was set
 * before creation, it also shows that message followed by animated dots. onCreate inflates the
 * layout, binds the views, starts the rotation and starts an AniTextAsync task. That task wakes
 * every 600 ms and sends a phase of 0 to 2 back to the UI thread, where setAniText turns it into
 * one to three dots. dismiss stops and drops the task, and onStart starts a fresh one when the
 * dialog is shown again. Back presses run the default handling first, then an optional listener
 * such as the two-press exit built by setTwiceBackPress.
 */
package com.nhn.android.soundplatform.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nhn.android.soundplatform.R;
import com.nhn.android.soundplatform.utils.SPAsyncExecutor;

public class SPLoadingDialog extends Dialog {

    /**
     * Empty means no message row. It is read only in initViews, so setMessage must be called
     * before the dialog is first shown.
     */
    private String message = "";

    private TextView tvMessage;
    private TextView tvAniText;
    private ImageView ivLoading;

    /**
     * Armed by a back press under setTwiceBackPress and cleared 3000 ms later; while armed, the
     * next press finishes the owner activity.
     */
    private boolean isTwiceBackPressFinishReady = false;

    private AniTextAsync aniTextAsyncTask;
    private OnBackPressedListener backPressedListener;

    public SPLoadingDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        // Only an Activity context gives an owner activity; without one, the two-press listener
        // returns without doing anything.
        if(context instanceof Activity){
            setOwnerActivity((Activity)context);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sp_loading);
        initViews();

        getWindow().getAttributes().windowAnimations = R.style.DialogFadeAnimation;
        startRotate();
    }

    private void startRotate() {
        Animation a = 	AnimationUtils.loadAnimation(getContext(), R.anim.rotate_infinite);
        setLayerTypeHardware();
        ivLoading.startAnimation(a);
    }

    private void setLayerTypeHardware(){
        ivLoading.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    private void initViews() {
        tvMessage = (TextView) findViewById(R.id.tv_dialog_loading_message);
        tvAniText = (TextView) findViewById(R.id.tv_dialog_loading_ani_text);
        ivLoading = (ImageView) findViewById(R.id.iv_dialog_loading);

        if (!TextUtils.isEmpty(message)) {
            tvMessage.setVisibility(View.VISIBLE);
            tvMessage.setText(message);
            startAniText();
        } else {
            tvMessage.setVisibility(View.GONE);
        }
    }

    private void startAniText() {
        aniTextAsyncTask = new AniTextAsync();
        SPAsyncExecutor.execute(aniTextAsyncTask);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The task is null after dismiss, so showing the dialog again restarts the dots. On first
        // show, onCreate has already started a task, so this check keeps a second one from
        // starting.
        if (aniTextAsyncTask == null && tvMessage != null && tvMessage.getVisibility() == View.VISIBLE)
            startAniText();
    }

    @Override
    public void dismiss() {
        stopAniText();
        super.dismiss();
    }

    public void stopAniText(){
        if(tvAniText != null)
            tvAniText.setText("");

        // Setting the flag and interrupting the sleep make doInBackground leave its loop. Dropping
        // the reference lets onStart start a new task later.
        if(aniTextAsyncTask != null && !aniTextAsyncTask.isCancelled()){
            aniTextAsyncTask.stop = true;
            aniTextAsyncTask.cancel(true);
            aniTextAsyncTask = null;
        }
    }

    /**
     * The phase comes from AniTextAsync and is always 0, 1 or 2; any other value leaves the text
     * unchanged.
     */
    private void setAniText(int phase) {
        switch (phase) {
            case 0:
                tvAniText.setText(".");
                break;
            case 1:
                tvAniText.setText("..");
                break;
            case 2:
                tvAniText.setText("...");
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Default handling comes first and cancels the dialog if it is cancelable; the listener
        // still runs afterwards.
        super.onBackPressed();
        if(backPressedListener != null)
            backPressedListener.onBackPressed();
    }

    public void setTwiceBackPress(final String message) {
        // This replaces any listener from setBackPressedListener, and a later call to that setter
        // replaces this one. Example: a press at 0 s shows the toast and arms the flag, and a
        // press at 2 s finishes the activity. If the second press comes at 4 s instead, the flag
        // has been reset, so the toast shows again.
        backPressedListener = new OnBackPressedListener() {
            @Override
            public void onBackPressed() {
                if(getOwnerActivity() == null || getOwnerActivity().isFinishing())
                    return;
                if (isTwiceBackPressFinishReady) {
                    getOwnerActivity().finish();
                } else {
                    Toast.makeText(getOwnerActivity(), message, Toast.LENGTH_SHORT).show();
                }
                isTwiceBackPressFinishReady = true;
                // Posting through the image view runs the reset on the UI thread.
                ivLoading.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isTwiceBackPressFinishReady = false;
                    }
                }, 3000);
            }
        };
    }

    public void setBackPressedListener(OnBackPressedListener backPressedListener) {
        this.backPressedListener = backPressedListener;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public interface OnBackPressedListener {
        public void onBackPressed();
    }

    class AniTextAsync extends AsyncTask<Object, Integer, Boolean> {
        private boolean stop = false;
        @Override
        protected Boolean doInBackground(Object... params) {
            // i cycles through 0, 1, 2: the first tick after 600 ms publishes 0, then 1, then 2,
            // then wraps back to 0.
            int i = 0;
            while (!stop) {
                try {
                    Thread.sleep(600);
                } catch (InterruptedException e) {
                    // cancel(true) interrupts the sleep; setting stop ends the loop after this
                    // pass.
                    stop = true;
                }
                publishProgress(i++);
                if (i == 3) {
                    i = 0;
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            setAniText(values[0]);
            super.onProgressUpdate(values);
        }
    }
}
