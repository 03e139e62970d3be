/*
 * Keeps the library's shared objects in static fields that the whole process reads. init has to
 * run first: it stores the context and sets up the cookie sync manager, and getPreferenceManager
 * builds its manager from whatever context is stored at that moment. The two handler fields are
 * public and are set and read directly, with no method in between.
 */
package com.navercorp.nid.login;

import android.content.Context;
import android.webkit.CookieSyncManager;

import com.navercorp.nid.legacy.handler.NLoginGlobalUIHandlerOnActivityStarted;
import com.navercorp.nid.legacy.handler.NLoginGlobalUIHandlerOnLoginSuccess;
import com.navercorp.nid.preference.LoginPreferenceManager;

import java.util.concurrent.Executor;

/**
 * Process-wide state of the sign-in library: its context, preference manager, executor and the
 * app's UI handlers.
 */
public class NLoginGlobalStatus {
    /**
     * Null until the app assigns a handler.
     */
    public static NLoginGlobalUIHandlerOnActivityStarted mGlobalLoginUIHandlerOnActivityStarted = null;
    public static NLoginGlobalUIHandlerOnLoginSuccess mGlobalLoginUIHandlerOnLoginSuccess = null;
    private static Context context = null;
    private static Executor executor = null;
    private static LoginPreferenceManager preferenceManager = null;

    @SuppressWarnings("deprecation")
    public static void init(Context appContext) {
        context = appContext;
        // CookieSyncManager needs createInstance before its getInstance can be used.
        CookieSyncManager.createInstance(appContext);
        // A second init replaces the context but keeps the manager built from the first one.
        if (preferenceManager == null) {
            preferenceManager = new LoginPreferenceManager(appContext);
        }
    }

    public static Context getAppContext() {
        return context;
    }

    public static LoginPreferenceManager getPreferenceManager() {
        if (preferenceManager == null) {
            preferenceManager = new LoginPreferenceManager(context);
        }
        return preferenceManager;
    }

    /** The executor for background sign-in work; null uses the library's own. */
    public static Executor getAsyncTaskExecutor() {
        return executor;
    }

    public static void setAsyncTaskExecutor(Executor newExecutor) {
        executor = newExecutor;
    }
}
