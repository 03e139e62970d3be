/*
 * Subclasses that override these methods must call super to keep both the progress display and the
 * NidLoginProcess steps. The progress is shown only when the activity is a NidActivityBase.
 */
package com.navercorp.nid.login.api.callback;

import android.app.Activity;

import com.navercorp.nid.activity.NidActivityBase;
import com.navercorp.nid.login.NidLoginProcess;
import com.navercorp.nid.login.R;
import com.navercorp.nid.login.api.LoginType;
import com.navercorp.nid.login.api.model.LoginResult;

/**
 * Sign-in callback of the library's screens: shows the progress while the request runs and hands
 * the result to NidLoginProcess (broadcasts, simple-login id) before the screen's own code.
 */
public abstract class NaverLoginConnectionDefaultCallBack extends NaverLoginConnectionCallBack {
    private final Activity activity;

    public NaverLoginConnectionDefaultCallBack(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onRequestStart(LoginType loginType, String tryId) {
        if (activity instanceof NidActivityBase) {
            ((NidActivityBase) activity).showProgress(R.string.nloginglobal_signin_signing_in);
        }
        // A null login type still shows the progress but skips NidLoginProcess.
        if (loginType != null) {
            NidLoginProcess.INSTANCE.processBeforeLoginOnCallbackRequestStart(activity, loginType, tryId);
        }
    }

    @Override
    public void onResult(LoginType loginType, String tryId, LoginResult loginResult) {
        if (activity instanceof NidActivityBase) {
            ((NidActivityBase) activity).hideProgress();
        }
        // A null result only hides the progress; a null tryId reaches NidLoginProcess as an empty
        // string.
        if (loginType != null && loginResult != null) {
            NidLoginProcess.INSTANCE.processAfterLoginOnCallbackResult(activity, loginType, tryId == null ? "" : tryId, loginResult);
        }
    }

    @Override
    public void onExceptionOccured(Exception occuredException) {
        // An exception hides the progress but calls nothing in NidLoginProcess.
        if (activity instanceof NidActivityBase) {
            ((NidActivityBase) activity).hideProgress();
        }
    }
}
