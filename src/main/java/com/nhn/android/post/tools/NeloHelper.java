/*
 * Thin static wrappers that send messages to Nelo under a shared logSource and tag the Nelo
 * session with the login id when a user is logged in.
 */
package com.nhn.android.post.tools;

import com.nhn.android.login.NLoginManager;
import com.nhn.android.post.login.PostLoginManager;
import com.nhncorp.nelo2.android.Nelo2LogLevel;
import com.nhncorp.nelo2.android.NeloLog;

public class NeloHelper {

    /**
     * Read on each send here and by Logger.logError, so it should be set before any report.
     */
    public static String logSource = "";

    public static void sendError(String tag, String message) {
            NeloLog.h().w(Nelo2LogLevel.ERROR, tag, message, logSource);
    }

    public static void setLoginUser() {
        if (NLoginManager.isLoggedIn()) {
            NeloLog.u(PostLoginManager.getInstance().getLoginId());
        }
    }

    public static void sendWarn(String tag, String message) {
            NeloLog.h().w(Nelo2LogLevel.WARN, tag, message, logSource);
            // Also writes the same text to the Android log at warn level, in every phase.
            Logger.warn(tag, message);
    }
}
