package com.navercorp.nid.legacy.util;

import android.content.Context;

import com.navercorp.nid.login.R;

/** Messages of the sign-in library that are not tied to one screen. */
public enum NLoginGlobalString {
    NETWORK_STATE_NOT_AVAILABLE(R.string.nloginglobal_network_not_available);

    private final int resId;

    NLoginGlobalString(int resId) {
        this.resId = resId;
    }

    public String getValue(Context context) {
        return context.getString(resId);
    }
}
