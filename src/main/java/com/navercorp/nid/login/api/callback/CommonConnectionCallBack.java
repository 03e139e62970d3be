package com.navercorp.nid.login.api.callback;

import com.navercorp.nid.login.api.model.ResponseData;

/** Hears one plain request (cookie refresh, secret-ID list...) of the sign-in server. */
public class CommonConnectionCallBack {
    public void onRequestStart() {
    }

    public void onResult(ResponseData result) {
    }

    public void onExceptionOccured(Exception occuredException) {
    }
}
