package com.navercorp.nid.log;

import android.util.Log;

import com.navercorp.nid.login.LoginDefine;

/**
 * Log front of the sign-in library: every tag gets the prefix set by setPrefix, and debug lines are
 * written only while LoginDefine.DEVELOPER_VERSION is on.
 */
public class NidLog {
    private static String prefix = "";

    public static void init() {
        prefix = "";
    }

    public static void setPrefix(String newPrefix) {
        prefix = newPrefix == null ? "" : newPrefix + "_";
    }

    public static void d(String tag, String msg) {
        if (LoginDefine.DEVELOPER_VERSION) {
            Log.d(prefix + tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        Log.i(prefix + tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(prefix + tag, String.valueOf(msg));
    }

    public static void w(String tag, Throwable t) {
        Log.w(prefix + tag, t);
    }

    public static void e(String tag, String msg) {
        Log.e(prefix + tag, String.valueOf(msg));
    }

    public static void e(String tag, Throwable t) {
        Log.e(prefix + tag, "", t);
    }
}
