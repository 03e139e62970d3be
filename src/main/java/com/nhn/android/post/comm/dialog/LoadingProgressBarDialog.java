/*
 * Shows a full-screen translucent dialog with an optional message, cycling dots and a progress
 * bar. The bar appears only if setShowProgressBar(true) was called before the first show.
 * setProgressBarMax and progressBarProgressOneStep act on the bar once onCreate has found it; a
 * maximum set earlier is kept in maxProgress and applied then. AniTextAsync publishes 0, 1 and 2
 * from a background loop, and onProgressUpdate turns them into ".", "..", "..." on the main thread
 * until dismiss or stopAniText ends the loop. A local broadcast received while the dialog is
 * started can switch its cancelability.
 */
package com.nhn.android.post.comm.dialog;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.nhn.android.post.R;
import com.nhn.android.post.comm.ContextHolder;
import com.nhn.android.post.tools.AsyncExecutor;
import com.nhn.android.post.tools.StringUtils;

public class LoadingProgressBarDialog extends Dialog {

    ProgressBar progressBar;
    TextView tvMessage;
    TextView tvAniText;
    String message = "";
    private AniTextAsync aniTextAsyncTask;
    private BroadcastReceiver localBroadcastReceiver;
    /**
     * With the default maximum of 1, a single step fills the bar.
     */
    private int maxProgress = 1;
    private int progress = 0;
    /**
     * This is read only in onCreate, so setting it after the first show does not reveal the bar.
     */
    private boolean showProgressBar = false;

    public LoadingProgressBarDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        localBroadcastReceiver = getLocalBroadcastReceiver();
        // Registered in onStart and unregistered in onStop, always
        // through ContextHolder's context.
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading_progress_bar);
        initViews();

        getWindow().getAttributes().windowAnimations = R.style.DialogFadeAnimation;
    }

    private void initViews() {
        tvMessage = (TextView) findViewById(R.id.tv_dialog_loading_message);
        tvAniText = (TextView) findViewById(R.id.tv_dialog_loading_ani_text);
        progressBar = (ProgressBar) findViewById(R.id.progressbar_loading);

        // The message and dots start only when StringUtils.isNotBlank accepts the message.
        if (StringUtils.isNotBlank(message)) {
            tvMessage.setVisibility(View.VISIBLE);
            tvMessage.setText(message);
            startAniText();
        }
        else {
            tvMessage.setVisibility(View.GONE);
        }

        // When false, the bar keeps whatever visibility the layout gives it.
        if (showProgressBar) {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setMax(maxProgress);
        }
    }

    private void startAniText() {
        aniTextAsyncTask = new AniTextAsync();
        AsyncExecutor.execute(aniTextAsyncTask);
    }

    @Override
    public void dismiss() {
        stopAniText();
        super.dismiss();
    }

    @Override
    protected void onStart() {
        super.onStart();
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(ContextHolder.get());
        // Unregistering first leaves at most one registration of this receiver, even if onStart
        // runs twice without onStop.
        manager.unregisterReceiver(localBroadcastReceiver);
        manager.registerReceiver(localBroadcastReceiver,
                new IntentFilter("com.nhn.android.post.LOCAL_BROADCAST_ACTION"));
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
        if (aniTextAsyncTask != null && !aniTextAsyncTask.isCancelled()) {
            // Setting stop ends the loop after its current sleep, and cancel(true) interrupts that
            // sleep; clearing the field makes a repeat call do nothing.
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

            // Every 600 ms the loop publishes count, cycling 0, 1, 2, 0.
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
            // This runs on the main thread, where tvAniText may be changed.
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

                // Broadcasts without this extra leave cancelability unchanged.
                if (intent.hasExtra("com.nhn.android.post.write.local.broadcast.publish.allowCancel")) {
                    boolean allowCancel = intent
                            .getBooleanExtra("com.nhn.android.post.write.local.broadcast.publish.allowCancel", false);
                    setCancelable(allowCancel);
                }
            }
        };
    }

    public void progressBarProgressOneStep() {
        // Before onCreate the bar is null, so steps taken then are dropped.
        if (progressBar != null) {
            // The step starts from the bar's current value rather than the field, so progress set
            // elsewhere is counted; ProgressBar clamps to its maximum, so with a max of 3 a fourth
            // step stays at 3.
            progress = progressBar.getProgress();
            progressBar.setProgress(++progress);
        }
    }

    public void setProgressBarMax(int max) {
        // The value is kept so that a maximum set before onCreate is applied when the bar is
        // found.
        maxProgress = max;
        if (progressBar != null) {
            progressBar.setMax(max);
        }
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setShowProgressBar(boolean showProgressBar) {
        this.showProgressBar = showProgressBar;
    }
}
