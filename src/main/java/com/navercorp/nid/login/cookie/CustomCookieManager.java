package com.navercorp.nid.login.cookie;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;

/** Gives the process a java.net cookie handler when it has none, for connections outside OkHttp. */
public class CustomCookieManager {
    public static void setDefaultCookieManager() {
        if (CookieHandler.getDefault() == null) {
            CookieHandler.setDefault(new CookieManager(null, CookiePolicy.ACCEPT_ALL));
        }
    }
}
