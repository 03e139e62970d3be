/*
 * Holds an activity and its failure callback for the my-location consent flow, and supplies Volley
 * listeners that report back to them. Each listener keeps a reference to the checker and reads its
 * activity or listener field when the response arrives. Consent responses and consent errors both
 * end in onLocationAgreeFailed. A security-key error is logged, and dialog 1601 is then shown on
 * the UI thread through ShowErrorDialogTask.
 */
package com.nhn.android.post.write.location.agree;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nhn.android.post.BaseActivity;
import com.nhn.android.post.tools.Logger;
import com.nhn.android.post.write.location.result.MyLocationConsentContainer;
import com.nhn.android.post.write.location.result.MyLocationSKeyContainer;

import java.util.Objects;

/**
 * MY Location 콘텐츠 사용 안내에 대한 처리
 */
public class MyLocationAgreeChecker {

    public BaseActivity activity;
    public MyLocationAgreeListener listener;

    public boolean forceCheck;

    /**
     * The activity must implement MyLocationAgreeListener or the cast throws ClassCastException;
     * the same object is kept both as activity and as listener.
     */
    public MyLocationAgreeChecker(BaseActivity activity, boolean forceCheck) {
        this.activity = activity;
        this.listener = (MyLocationAgreeListener) activity;

        this.forceCheck = forceCheck;
    }

    public static class ConsentResponseListener implements Response.Listener<MyLocationConsentContainer> {

        public ConsentResponseListener(MyLocationAgreeChecker agreeChecker) {
            this.agreeChecker = agreeChecker;
        }

        @Override
        public void onResponse(MyLocationConsentContainer response) {
            try {
                // the response is not evaluated; every call ends in the error path below
                Objects.requireNonNull(response);
                throw null;
            } catch (Throwable e) {
                // The cause is logged before notifying, because the listener is told only that the
                // check failed.
                Logger.d("MyLocationAgreeChecker", "error when get user location agree information", e, false);
                agreeChecker.listener.onLocationAgreeFailed();
                return;
            }
        }


        public final MyLocationAgreeChecker agreeChecker;

    }

    public static class ConsentErrorListener implements Response.ErrorListener {

        public ConsentErrorListener(MyLocationAgreeChecker agreeChecker) {
            this.agreeChecker = agreeChecker;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            // Any Volley failure is treated the same as an unusable consent response.
            agreeChecker.listener.onLocationAgreeFailed();
        }


        public final MyLocationAgreeChecker agreeChecker;

    }

    public static class SKeyResponseListener implements Response.Listener<MyLocationSKeyContainer> {

        public SKeyResponseListener(MyLocationAgreeChecker agreeChecker) {
            this.agreeChecker = agreeChecker;
        }

        @Override
        public void onResponse(MyLocationSKeyContainer response) {
            BaseActivity activity = agreeChecker.activity;
            // the response is not evaluated; every call ends in a NullPointerException
            Objects.requireNonNull(response);
            throw null;
        }

        public final MyLocationAgreeChecker agreeChecker;

    }

    public static class SKeyErrorListener implements Response.ErrorListener {


        public SKeyErrorListener(MyLocationAgreeChecker agreeChecker) {
            this.agreeChecker = agreeChecker;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            Logger.i("MyLocationAgreeChecker", "onRequestMyLocationAgree : Error");
            // runOnUiThread runs the task at once when already on the UI thread and otherwise
            // posts it there, since the dialog must be shown from that thread.
            agreeChecker.activity.runOnUiThread(new ShowErrorDialogTask(agreeChecker));
        }


        public final MyLocationAgreeChecker agreeChecker;

    }

    public static class ShowErrorDialogTask implements Runnable {

        public ShowErrorDialogTask(MyLocationAgreeChecker agreeChecker) {
            this.agreeChecker = agreeChecker;
        }

        @Override
        public void run() {
            // The activity is read when the task runs, not when it was created.
            agreeChecker.activity.showValidDialog(1601);
        }


        public final MyLocationAgreeChecker agreeChecker;


    }
}
