/*
 * Static entry points that a host app calls to configure the login module. Most setters write
 * straight into LoginDefine, NidIDPDefine or AccountDefine fields, so a setting reaches only code
 * that reads those fields afterwards. setConfiguration is the main start-up call: it stores the
 * service name and key, starts the cookie and account managers, initialises NLoginGlobalStatus,
 * optionally writes the NNB cookie, and then starts a background load that depends on that
 * initialisation. The add methods build the IDP list by writing type codes into
 * NidIDPDefine.idpTypes and raising idpCount, so the order of calls sets the order of the list.
 */
package com.nhn.android.login;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.naver.login.core.account.AccountDefine;
import com.naver.login.core.account.NidAccountManager;
import com.naver.login.core.cookie.CustomCookieManager;
import com.naver.login.core.cookie.NidCookieManager;
import com.naver.login.core.util.DeviceUtil;
import com.naver.login.idp.NidIDPConfigurator;
import com.naver.login.idp.NidIDPDefine;
import com.nhn.android.login.data.LoginPreferenceManager;
import com.nhn.android.login.util.DeviceAdInfo;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.concurrent.Executor;

@Keep
public final class NLoginConfigurator {
    private static final String TAG = "LoginConfigurator";

    /**
     * Builds a one-line status string for the optional OAuth module. The version comes from a
     * reflective call to getVersion. If the class or method is missing, or the call throws, the
     * version stays 0.0.0, both intent checks are skipped, and the result is "Version:0.0.0,
     * enabled: (1st:false, 2nd:false)". With a real version, each flag reports whether that intent
     * action is available.
     */
    private static String getOAuthLoginModStat(Context context) {
        String version = "0.0.0";
        Boolean firstEnabled = Boolean.FALSE;
        Boolean secondEnabled = Boolean.FALSE;
        try {
            Method method = Class.forName("com.nhn.android.naverlogin.OAuthLogin").getMethod("getVersion");
            if (method != null) {
                // The null receiver works only for a static method; any other case throws and is
                // swallowed below, which leaves the version at 0.0.0.
                version = (String) method.invoke(null, new Object[0]);
            }
        } catch (Exception e) {
        }
        // The value 0.0.0 doubles as the not-found marker, so a module that really reports 0.0.0
        // also skips both intent checks.
        if (!"0.0.0".equalsIgnoreCase(version)) {
            try {
                firstEnabled = DeviceUtil.isIntentActionAvailable(context, "com.nhn.android.search.action.OAUTH2_LOGIN");
                // The second action is only checked when the first check did not fail
                try {
                    secondEnabled = DeviceUtil.isIntentActionAvailable(context, "com.naver.android.action.OAUTH2_LOGIN");
                } catch (Exception ignored) {
                }
            } catch (Exception e) {
            }
        }
        StringBuilder sb = new StringBuilder();
        sb.append("Version:").append(version);
        sb.append(", enabled: (1st:").append(firstEnabled).append(", 2nd:").append(secondEnabled).append(")");
        return sb.toString();
    }

    /**
     * Writes the shared IDP enabled flag directly and leaves the list built by the add methods
     * unchanged.
     */
    public static void setIDPShowing(boolean showing) {
        NidIDPDefine.enabled = showing;
    }

    public static void addFacebook() {
        // Appends only while idpCount is 4 or less. From a count of 4, the entry goes to index 4
        // and the count becomes 5, after which this guard returns on every call.
        if (4 < NidIDPDefine.idpCount) {
            return;
        }
        int[] idpTypes = NidIDPDefine.idpTypes;
        int index = NidIDPDefine.idpCount;
        // The count is raised before the write, and the write uses the old count as its index.
        NidIDPDefine.idpCount = index + 1;
        idpTypes[index] = 1; // Facebook
        // The two Facebook permissions are added only when the entry is actually appended; a call
        // refused by the guard adds neither.
        NidIDPConfigurator.addFacebookPermission(NidIDPDefine.FACEBOOK_PUBLIC_PROFILE);
        NidIDPConfigurator.addFacebookPermission(NidIDPDefine.FACEBOOK_USER_FRIENDS);
    }

    public static void addGoogle() {
        // isXIDVariant returns false, so this method returns here on every call and never appends
        // type 3.
        if (!isXIDVariant() || 4 < NidIDPDefine.idpCount) {
            return;
        }
        int[] idpTypes = NidIDPDefine.idpTypes;
        int index = NidIDPDefine.idpCount;
        NidIDPDefine.idpCount = index + 1;
        idpTypes[index] = 3; // Google
    }

    public static void addLine() {
        if (4 < NidIDPDefine.idpCount) {
            return;
        }
        int[] idpTypes = NidIDPDefine.idpTypes;
        int index = NidIDPDefine.idpCount;
        NidIDPDefine.idpCount = index + 1;
        idpTypes[index] = 2; // LINE
    }

    /**
     * Writes 4 and then 5 into consecutive slots starting at idpCount, and raises the count by
     * two.
     */
    public static void addNaverSignSample() {
        int[] idpTypes = NidIDPDefine.idpTypes;
        int index = NidIDPDefine.idpCount;
        NidIDPDefine.idpCount = index + 1;
        idpTypes[index] = 4; // first sample IDP type
        int[] idpTypes2 = NidIDPDefine.idpTypes;
        int index2 = NidIDPDefine.idpCount;
        NidIDPDefine.idpCount = index2 + 1;
        idpTypes2[index2] = 5; // second sample IDP type
    }

    @Deprecated
    public static void disableFacebookLogin() {
        LoginDefine.SHOW_BTN_SNS_LOGIN_FACEBOOK = false;
    }

    @Deprecated
    public static void disableSSOLogin() {
        LoginDefine.USE_SSO_LOGIN = false;
    }

    /**
     * Runs off the main thread through AsyncTask.execute, which uses AsyncTask's default serial
     * executor rather than the executor held in NLoginGlobalStatus.
     */
    private static void doBackgroundProcess() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            public final Void doInBackground(Void... params) {
                // This call creates the preference manager from the stored context if it does not
                // exist yet, before the static loadKey call; the returned instance is not kept.
                NLoginGlobalStatus.getLoginPreferenceManager();
                String key = LoginPreferenceManager.loadKey();
                NLoginGlobalStatus.getContext();
                DeviceAdInfo.load();
                // Never taken: the checked value is always null
                if (!TextUtils.isEmpty(null)) {
                    throw null;
                }
                if (LoginDefine.DEBUG) {
                    new StringBuilder("key - Done : ").append(key);
                    new StringBuilder("key - comp : ").append((String) null);
                }
                return null;
            }
        }.execute(new Void[0]);
    }

    public static int getTitleImgHeightResId() {
        return LoginDefine.TITLE_IMG_HEIGHT_RES_ID;
    }

    public static int getTitleImgResId() {
        return LoginDefine.TITLE_IMG_RES_ID;
    }

    public static int getTitleImgWidthResId() {
        return LoginDefine.TITLE_IMG_WIDTH_RES_ID;
    }

    private static boolean isXIDVariant() {
        return false;
    }

    /**
     * Sets the flag and the orientation together. releaseOrientation clears only the flag, so the
     * last orientation value stays stored.
     */
    public static void lockOrientation(int orientation) {
        LoginDefine.LOCK_ORIENTATION = true;
        LoginDefine.ORIENTATION = orientation;
    }

    /**
     * Checks the search app first and then the host app's own package. Each package yields either
     * its versionCode, versionName, gids, process id and uid, or a not-installed line when the
     * lookup throws or returns null.
     */
    private static void loggingVersionInfo(Context context) {
        // Version diagnostics are assembled here but not emitted anywhere
        for (String packageName : new String[]{"com.nhn.android.search", context.getPackageName()}) {
            PackageInfo packageInfo;
            try {
                // A NameNotFoundException moves on to the next package instead of ending the loop.
                packageInfo = context.getPackageManager().getPackageInfo(packageName, 320);
            } catch (PackageManager.NameNotFoundException e) {
                new StringBuilder("LoginSdk|").append(LoginDefine.SERVICE_NAME);
                new StringBuilder("[").append(packageName).append("] not installed");
                continue;
            }
            if (packageInfo != null) {
                new StringBuilder("LoginSdk|").append(LoginDefine.SERVICE_NAME);
                StringBuilder sbAppend = new StringBuilder("[").append(packageName).append("] Version:").append(packageInfo.versionCode).append(", versionName:").append(packageInfo.versionName).append(", gid:");
                int[] gids = packageInfo.gids;
                // A null gids array is shown as no-access.
                sbAppend.append(gids != null ? Arrays.toString(gids) : "no-access").append(", pid:").append(android.os.Process.myPid()).append(", uid:").append(packageInfo.applicationInfo.uid);
            } else {
                new StringBuilder("LoginSdk|").append(LoginDefine.SERVICE_NAME);
                new StringBuilder("[").append(packageName).append("] not installed");
            }
        }
        new StringBuilder("LoginSdk|").append(LoginDefine.SERVICE_NAME);
        new StringBuilder("LoginSdk|").append(LoginDefine.SERVICE_NAME);
        new StringBuilder("[OAuthModule] ").append(getOAuthLoginModStat(context));
    }

    public static void releaseOrientation() {
        LoginDefine.LOCK_ORIENTATION = false;
    }

    /**
     * Delegates to NidIDPConfigurator. A later addFacebook call that appends will pass its two
     * default permissions to addFacebookPermission again.
     */
    public static void removeFacebookPermission(String permission) {
        NidIDPConfigurator.removeFacebookPermission(permission);
    }

    /**
     * Stores all six classes as given, nulls included. NLoginGlobalUIManager falls back to its
     * built-in activity when the normal sign-in, simple ID add or OTN view entry is null.
     */
    public static void replaceLoginActivities(Class<?> normalSignInActivity, Class<?> simpleSignInActivity, Class<?> simpleIdAddActivity, Class<?> simpleIdManageActivity, Class<?> signInInfoActivity, Class<?> otnViewActivity) {
        LoginDefine.NORMAL_SIGN_IN_ACTIVITY = normalSignInActivity;
        LoginDefine.SIMPLE_SIGN_IN_ACTIVITY = simpleSignInActivity;
        LoginDefine.SIMPLE_ID_ADD_ACTIVITY = simpleIdAddActivity;
        LoginDefine.SIMPLE_ID_MANAGE_ACTIVITY = simpleIdManageActivity;
        LoginDefine.SIGN_IN_INFO_ACTIVITY = signInInfoActivity;
        LoginDefine.OTN_VIEW_ACTIVITY = otnViewActivity;
    }

    public static void setAccountTypeName(String accountTypeName) {
        // A null or empty name is ignored, and the previous account type stays in place.
        if (accountTypeName == null || accountTypeName.length() <= 0) {
            return;
        }
        // The same string becomes both the account type and its name.
        AccountDefine.ACCOUNT_TYPE = accountTypeName;
        AccountDefine.ACCOUNT_TYPE_NAME = accountTypeName;
    }

    /**
     * NLoginGlobalStatus.init replaces the executor with AsyncTask.THREAD_POOL_EXECUTOR, and
     * setConfiguration calls init. An executor set here before setConfiguration is therefore
     * overwritten, so call this afterwards.
     */
    public static void setAsyncTaskExecutor(Executor executor) {
        NLoginGlobalStatus.setExecutor(executor);
    }

    /**
     * useNnbCookie is unboxed further down, so passing null throws a NullPointerException after
     * the cookie, status and account setup have already run.
     */
    public static void setConfiguration(Context context, String serviceName, String ckey, Boolean useNnbCookie, @Deprecated Boolean legacyFlag) {
        new StringBuilder("----- setConfiguration ----- (pid:").append(android.os.Process.myPid()).append(")");
        // A null or empty service name or ckey leaves the previous value in place rather than
        // clearing it.
        if (serviceName != null && serviceName.length() > 0) {
            LoginDefine.SERVICE_NAME = serviceName;
        }
        if (ckey != null && ckey.length() > 0) {
            LoginDefine.CKEY = ckey;
        }
        NidCookieManager.getInstance().init();
        loggingVersionInfo(context);
        // Must run before doBackgroundProcess, because the background task reads the context
        // stored here through the lazy preference getters.
        NLoginGlobalStatus.init(context);
        NidAccountManager.init(context);
        // A false value never resets USE_NNB_COOKIE, so once an earlier call sets it to true it
        // stays true.
        if (useNnbCookie.booleanValue()) {
            LoginDefine.USE_NNB_COOKIE = true;
        }
        // The NNB cookie is written only when none exists yet, so calling this again keeps an
        // existing cookie.
        if (useNnbCookie.booleanValue() && !NidCookieManager.getInstance().isExistNNBCookie()) {
            // Receives LoginDefine.SERVICE_NAME, which still holds the earlier name when the check
            // above kept it.
            NidCookieManager.getInstance().setNNBCookie(context, LoginDefine.SERVICE_NAME);
        }
        doBackgroundProcess();
        // The default cookie manager is installed after the background task has been started, and
        // the task may still be running at that point.
        CustomCookieManager.setDefaultCookieManager();
    }

    /**
     * DEBUG is set before delegating, so the five-argument call already sees it. When debug is
     * true the legacy flag passed on is TRUE; otherwise legacyFlag is passed unchanged. A null
     * debug throws before anything else runs.
     */
    public static void setConfiguration(Context context, String serviceName, String ckey, Boolean useNnbCookie, Boolean legacyFlag, Boolean debug) {
        LoginDefine.DEBUG = debug.booleanValue();
        setConfiguration(context, serviceName, ckey, useNnbCookie, debug.booleanValue() ? Boolean.TRUE : legacyFlag);
    }

    /**
     * Facebook is appended before LINE. From an empty list this gives idpTypes[0]=1, idpTypes[1]=2
     * and idpCount 2, and each step is still subject to its own count guard.
     */
    public static void setDefaultIDP() {
        addFacebook();
        addLine();
    }

    public static void setTimeout(int timeout) {
        LoginDefine.TIMEOUT = timeout;
    }

    /**
     * Stores the three resource ids that the three title getters return.
     */
    public static void setTitleImgResId(int resId, int widthResId, int heightResId) {
        LoginDefine.TITLE_IMG_RES_ID = resId;
        LoginDefine.TITLE_IMG_WIDTH_RES_ID = widthResId;
        LoginDefine.TITLE_IMG_HEIGHT_RES_ID = heightResId;
    }

    @Deprecated
    public static void setUseGroupId(boolean useGroupId) {
        LoginDefine.USE_GROUP_ID = useGroupId;
    }

    /**
     * Turns animations on and stores the four animation ids. NLoginGlobalUIManager's launchers use
     * only the open pair, and useForWebview controls the in-app browser launch separately from the
     * other screens.
     */
    public static void setUseTransitionAnimation(int openEnterAnim, int openExitAnim, int closeEnterAnim, int closeExitAnim, boolean useForWebview) {
        LoginDefine.USE_TRANSITION_ANIMATION = true;
        LoginDefine.ANIM_OPEN_ENTER = openEnterAnim;
        LoginDefine.ANIM_OPEN_EXIT = openExitAnim;
        LoginDefine.ANIM_CLOSE_ENTER = closeEnterAnim;
        LoginDefine.ANIM_CLOSE_EXIT = closeExitAnim;
        LoginDefine.USE_WEBVIEW_TRANSITION_ANIMATION = useForWebview;
    }
}
