package com.navercorp.nid.login.api.callback;

import com.navercorp.nid.login.api.LoginType;
import com.navercorp.nid.login.api.model.LoginResult;

/** Hears one sign-in request: its start, its result, or the exception that stopped it. */
public class NaverLoginConnectionCallBack {
    public void onRequestStart(LoginType loginType, String tryId) {
    }

    public void onResult(LoginType loginType, String tryId, LoginResult loginResult) {
    }

    public void onExceptionOccured(Exception occuredException) {
    }
}
