package com.nhn.android.login;

import com.navercorp.nid.login.NidLoginManager;

/** The older library's front, as the app's log helpers call it; answered by NidLoginManager. */
public class NLoginManager {
    public static boolean isLoggedIn() {
        return NidLoginManager.INSTANCE.isLoggedIn();
    }

    public static String getEffectiveId() {
        return NidLoginManager.INSTANCE.getEffectiveId();
    }

    public static String getCookie() {
        return NidLoginManager.INSTANCE.getCookie();
    }
}
