/*
 * Process-wide static holder for the login module's shared objects: the application context, three
 * preference managers, the account manager and the executor. init stores the context, sets up
 * cookie syncing, runs a one-time Facebook SDK and session-cookie step, and creates any manager
 * that does not exist yet. The getters create their manager lazily from the stored context, so
 * calling one before init builds that manager with a null context.
 */
package com.nhn.android.login;

import android.accounts.AccountManager;
import android.content.Context;
import android.os.AsyncTask;
import android.webkit.CookieSyncManager;

import com.facebook.FacebookSdk;
import com.naver.login.core.cookie.NidCookieManager;
import com.naver.login.idp.NidIDPPreferenceManager;
import com.nhn.android.login.data.LoginPreferenceManager;
import com.nhn.android.login.data.LoginUIPreferenceManager;
import com.nhn.android.login.ui.handler.NLoginGlobalUIHandlerOnActivityStarted;
import com.nhn.android.login.ui.handler.NLoginGlobalUIHandlerOnLoginSuccess;

import java.util.concurrent.Executor;

public class NLoginGlobalStatus {
    public static NLoginGlobalUIHandlerOnActivityStarted activityStartedHandler = null;
    private static AccountManager accountManager = null;
    private static Context context = null;
    /**
     * Guards the one-time block in init. Nothing shown resets it, so later init calls skip that
     * block.
     */
    private static boolean facebookSdkConfigured = false;
    private static Executor executor = null;
    private static LoginPreferenceManager loginPreferenceManager = null;
    private static LoginUIPreferenceManager loginUIPreferenceManager = null;
    public static NLoginGlobalUIHandlerOnLoginSuccess loginSuccessHandler = null;
    private static NidIDPPreferenceManager nidIDPPreferenceManager = null;
    private static final String TAG = "NLoginGlobalStatus";

    /**
     * Repeated calls replace the stored context but keep managers created earlier, and those
     * managers stay bound to the context they were built with.
     */
    public static void init(Context appContext) {
        context = appContext;
        CookieSyncManager.createInstance(appContext);
        if (!facebookSdkConfigured) {
            // Session cookies are removed only on the first init in the process; a second init
            // leaves them in place.
            NidCookieManager.getInstance().removeSessionCookie();
            FacebookSdk.setAutoLogAppEventsEnabled(false);
            FacebookSdk.setAdvertiserIDCollectionEnabled(false);
            facebookSdkConfigured = true;
        }
        if (loginPreferenceManager == null) {
            new StringBuilder("----- galobalStatus initialized ----- (pid:").append(android.os.Process.myPid()).append(")");
            loginPreferenceManager = new LoginPreferenceManager(appContext);
        }
        if (loginUIPreferenceManager == null) {
            loginUIPreferenceManager = new LoginUIPreferenceManager(appContext);
        }
        if (nidIDPPreferenceManager == null) {
            nidIDPPreferenceManager = new NidIDPPreferenceManager(appContext);
        }
        if (accountManager == null) {
            accountManager = AccountManager.get(appContext);
        }
        try {
            // Runs on every init, so any executor set earlier through setExecutor is replaced. If
            // the assignment throws, the stack trace is printed and the earlier executor stays.
            executor = AsyncTask.THREAD_POOL_EXECUTOR;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public static void setExecutor(Executor newExecutor) {
        executor = newExecutor;
    }

    public static LoginPreferenceManager getLoginPreferenceManager() {
        if (loginPreferenceManager == null) {
            loginPreferenceManager = new LoginPreferenceManager(context);
        }
        return loginPreferenceManager;
    }

    public static LoginUIPreferenceManager getLoginUIPreferenceManager() {
        if (loginUIPreferenceManager == null) {
            loginUIPreferenceManager = new LoginUIPreferenceManager(context);
        }
        return loginUIPreferenceManager;
    }

    public static NidIDPPreferenceManager getNidIDPPreferenceManager() {
        if (nidIDPPreferenceManager == null) {
            nidIDPPreferenceManager = new NidIDPPreferenceManager(context);
        }
        return nidIDPPreferenceManager;
    }

    public static Context getContext() {
        return context;
    }

    /**
     * Returns null until init or setExecutor has run.
     */
    public static Executor getExecutor() {
        return executor;
    }
}
