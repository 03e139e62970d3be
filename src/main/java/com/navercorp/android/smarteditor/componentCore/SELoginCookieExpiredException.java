/*
 * Thrown when the login cookie is empty; verify performs that check for callers.
 */
package com.navercorp.android.smarteditor.componentCore;

public class SELoginCookieExpiredException extends Exception {
    public static void verify(String cookie) throws SELoginCookieExpiredException {
        if (cookie.isEmpty()) {
            throw new SELoginCookieExpiredException();
        }
    }
}
