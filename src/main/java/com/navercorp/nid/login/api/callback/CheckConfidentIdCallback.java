package com.navercorp.nid.login.api.callback;

import android.content.Context;

/** Hears the secret-ID list check; the marks are stored before onResult runs. */
public class CheckConfidentIdCallback extends CommonConnectionCallBack {
    protected final Context context;

    public CheckConfidentIdCallback(Context context) {
        this.context = context;
    }
}
