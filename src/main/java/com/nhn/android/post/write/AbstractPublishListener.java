/*
 * Turns publish callbacks from PostPublisher into UI on the held activity. Progress callbacks
 * drive the activity's loading progress bar, and warnings and failures become centered toasts. A
 * few failures get their own handling instead. onFail first offers the error to processError and
 * falls back to a toast of the error's message only when that returns false, so a subclass can
 * override processError to take over more errors.
 */
package com.nhn.android.post.write;

import android.app.Activity;

import com.nhn.android.post.BaseActivity;
import com.nhn.android.post.comm.PostToast;
import com.nhn.android.post.comm.webview.PostUrlParser;
import com.nhn.android.post.sub.SubActivity;
import com.nhn.android.post.sub.SubType;
import com.nhn.android.post.write.publish.PostPublisher;
import com.nhn.android.post.write.publish.ProgressWorkType;
import com.nhn.android.post.write.publish.PublishError;
import com.nhn.android.post.write.publish.PublishWarning;

/**
 * 발행 관련 ui를 처리하는 Listener를 abstract하게 구현
 */
public abstract class AbstractPublishListener implements PostPublisher.OnPublishListener {

    /**
     * Activity that every UI call goes to; it is set once in the constructor and is never null.
     */
    private Activity activity;

    /**
     * Rejects a null activity up front so the callbacks need no null checks of their own.
     */
    public AbstractPublishListener(Activity activity) {
        if(activity == null) throw new NullPointerException("activity is null.");

        this.activity = activity;
    }

    @Override
    public void onProgressOneStep(ProgressWorkType workType) {
        ((BaseActivity) activity).progressBarLoadingProgressOneStep();
    }

    @Override
    public void onProgress(int max, int progress, ProgressWorkType workType) {
        // Progress is applied only when the activity is a BaseActivity. A zero max or a zero
        // progress means no update and leaves the current value alone, so onProgress(0, 40, type)
        // only sets the progress to 40.
        if(activity instanceof BaseActivity) {
            if(max != 0) {
                ((BaseActivity) activity).setProgressBarLoadingMax(max);
            }

            if(progress != 0) {
                activity.setProgress(progress);
            }
        }
    }

    @Override
    public void onFail(final PublishError error) {
        // A null error is ignored without any feedback.
        if(error != null) {
            boolean isProcessed = processError(error);

            if(!isProcessed) {
                PostToast.getInstance().showCenter(activity, error.getMessage());
            }
        }
    }

    @Override
    public void onOccurWarn(PublishWarning warn) {

        // Only the missing-original-image warning is shown; every other warning is dropped
        // silently.
        switch (warn) {
            case WARN_NOT_EXISTS_ORG_IMG:
                PostToast.getInstance().showCenter(activity, warn.getMessage());
                break;
        }
    }

    /**
     * Returns true when the error was handled here, which tells onFail to skip its generic toast.
     * A blocked user is sent to a page at the blocked-user URL, and a missing network raises the
     * activity's managed dialog. Every other error returns false.
     */
    public boolean processError(PublishError error) {
        switch (error) {

            case FAILED_PUBLISH_POST_BECAUSE_BLOCKED_USER:
                SubActivity.open(activity, SubType.NORMAL,
                                 PostUrlParser.getBlockedUser());
                return true;

            case FAILED_NETWORK_NO_AVAILABLE:
                // 네트워크 연결 불가 다이얼로그
                activity.showDialog(501);
                return true;
        }

        return false;
    }

}
