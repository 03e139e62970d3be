/*
 * Static helpers that launch the login module's screens and dialogs and inspect the task stack.
 * Launchers take the activity class from the LoginDefine overrides set through NLoginConfigurator,
 * fall back to the built-in class when the override is null, and apply the open transition when
 * LoginDefine enables it. Most launchers cast the given Context to Activity, so they need an
 * Activity and otherwise throw ClassCastException. The startWebviewActivity overloads all lead
 * into the seven-argument form, which also builds framed URLs with service parameters.
 */
package com.nhn.android.login;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.naver.login.core.account.NidAccountManager;
import com.naver.login.core.nclicks.NidNClicks;
import com.naver.login.core.util.DeviceUtil;
import com.naver.login.idp.IDPType;
import com.naver.login.idp.facebook.LoginWithFacebookActivity;
import com.naver.login.idp.line.LoginWithLineActivity;
import com.naver.login.idp.weibo.LoginWithWeiboActivity;
import com.nhn.android.login.callback.LogoutEventCallBack;
import com.nhn.android.login.data.LoginDefaultPreferenceManager;
import com.nhn.android.login.data.LoginType;
import com.nhn.android.login.data.NLoginGlobalString;
import com.nhn.android.login.ui.NLoginGlobalNormalSignInActivity;
import com.nhn.android.login.ui.NLoginGlobalOneTimeLoginNumViewActivity;
import com.nhn.android.login.ui.NLoginGlobalSimpleIdAddActivity;
import com.nhn.android.login.ui.NLoginLogoutPopup;
import com.nhn.android.login.ui.webview.NLoginInAppBrowserActivity;

import java.util.List;

public class NLoginGlobalUIManager {

    /**
     * Each provider branch resets that provider's failed-login counter to 0, and LINE and Facebook
     * also send a click event. WECHAT resets its counter but builds no intent, so nothing is
     * started, and types without a case do nothing. A null idptype throws in the switch.
     */
    public static void startGetTokenActivityForResult(Activity context, IDPType idptype, int requestCode) {
        Intent i = null;
        switch (idptype) {
            case LINE:
                i = new Intent(context, LoginWithLineActivity.class);
                NidNClicks.getInstance().send("len.linelogin");
                // Creates the IDP preference manager if it does not exist yet; the returned
                // instance is not kept.
                NLoginGlobalStatus.getNidIDPPreferenceManager();
                LoginDefaultPreferenceManager.PREF_KEY.SNSLOGIN_LINE_FAILED_CNT.set(Integer.valueOf(0));
                break;
            case FACEBOOK:
                i = new Intent(context, LoginWithFacebookActivity.class);
                NidNClicks.getInstance().send("len.fblogin");
                NLoginGlobalStatus.getNidIDPPreferenceManager();
                LoginDefaultPreferenceManager.PREF_KEY.SNSLOGIN_FACEBOOK_FAILED_CNT.set(Integer.valueOf(0));
                break;
            case WEIBO:
                i = new Intent(context, LoginWithWeiboActivity.class);
                NLoginGlobalStatus.getNidIDPPreferenceManager();
                LoginDefaultPreferenceManager.PREF_KEY.SNSLOGIN_WEIBO_FAILED_CNT.set(Integer.valueOf(0));
                break;
            case WECHAT:
                NLoginGlobalStatus.getNidIDPPreferenceManager();
                LoginDefaultPreferenceManager.PREF_KEY.SNSLOGIN_WECHAT_FAILED_CNT.set(Integer.valueOf(0));
                break;
            default:
                break;
        }
        if (i != null) {
            context.startActivityForResult(i, requestCode);
        }
    }

    /**
     * Returns true when a login screen sits at the top of a task. Any exception, for example from
     * a null topActivity, results in false.
     */
    public static boolean isAlreadyRunLoginActivity(Context context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (Build.VERSION.SDK_INT >= 23) {
                // From API 23, only this app's own tasks are examined, through getAppTasks.
                for (ActivityManager.AppTask task : am.getAppTasks()) {
                    ActivityManager.RecentTaskInfo ti = task.getTaskInfo();
                    if (ti != null && isLoginActivity(ti.topActivity.getClassName())) {
                        return true;
                    }
                }
            } else {
                // Below API 23, only the single most recent running task is examined.
                List<ActivityManager.RunningTaskInfo> runningTaskInfo = am.getRunningTasks(1);
                for (int i = 0; i < runningTaskInfo.size(); i++) {
                    String topActivity = runningTaskInfo.get(i).topActivity.getClassName();
                    if (isLoginActivity(topActivity)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * Built-in screens match when the top class name contains their name. For the overridden
     * classes the test runs the other way: the override's full name must contain topActivity, so a
     * topActivity of com.app.SignIn matches an override named com.app.SignInActivity.
     */
    private static boolean isLoginActivity(String topActivity) {
        if (TextUtils.isEmpty(topActivity)) {
            return false;
        }
        if (LoginDefine.DEBUG) {
            new StringBuilder("topActivity:").append(topActivity);
        }
        if (topActivity.contains("NLoginGlobalSimpleSignInActivity")) {
            return true;
        }
        if (topActivity.contains("NLoginGlobalNormalSignInActivity")) {
            return true;
        }
        if (topActivity.contains("NLoginGlobalSignInInfoActivity")) {
            return true;
        }
        Class normalSignInClass = LoginDefine.NORMAL_SIGN_IN_ACTIVITY;
        if (normalSignInClass != null && normalSignInClass.getName().contains(topActivity)) {
            return true;
        }
        Class simpleSignInClass = LoginDefine.SIMPLE_SIGN_IN_ACTIVITY;
        if (simpleSignInClass != null && simpleSignInClass.getName().contains(topActivity)) {
            return true;
        }
        if (topActivity.contains("NLoginGlobalNormalSignInAndRegisterOTPActivity")) {
            return true;
        }
        return topActivity.contains("NLoginInAppBrowserActivity");
    }

    /**
     * Uses the view's window token to choose which window's keyboard to hide.
     */
    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, 1);
    }

    /**
     * Requires an Activity that was started for a result, since getCallingActivity otherwise
     * returns null and this throws. Matching uses endsWith with a leading dot, so only these exact
     * simple class names count, in any package.
     */
    public static boolean isCalledFromSelectingIdActivities(Context context) {
        String className = ((Activity) context).getCallingActivity().getClassName();
        return className.endsWith(".OAuthLoginAddSimpleIdActivity") || className.endsWith(".OAuthLoginSelectSimpleIdActivity") || className.endsWith(".RegisterOTPAddSimpleIdActivity") || className.endsWith(".RegisterOTPSelectSimpleIdActivity") || className.endsWith(".NLoginGlobalDefaultSelectSimpleIdActivity") || className.endsWith(".NLoginGlobalDefaultAddIdActivity") || className.endsWith(".NLoginGlobalNormalSignInActivity");
    }

    public static boolean isShowSimpleLogin(Context context) {
        return LoginDefine.SHOW_SIMPLE_LOGIN && NidAccountManager.isSimpleLoginVerified(context);
    }

    /**
     * Returns false when the Activity is finishing, the simple login is not verified, or the last
     * login was not a simple login. True means only that the popup was shown or, for an Activity,
     * posted to its UI thread. Exceptions from the finishing check are ignored.
     */
    public static boolean startLogoutDialog(final Context context, final String id, final String name, LoginType lastLoginType, final LogoutEventCallBack callBack) {
        try {
            if ((context instanceof Activity) && ((Activity) context).isFinishing()) {
                return false;
            }
        } catch (Exception e) {
        }
        // Because of short-circuiting, lastLoginType is dereferenced only after verification
        // succeeds, so a null type throws only for a verified account.
        if (!NidAccountManager.isSimpleLoginVerified(context) || !lastLoginType.isSimpleLogin()) {
            return false;
        }
        try {
            // For an Activity the popup is posted through runOnUiThread, so an exception thrown
            // inside that runnable is not caught here.
            if (context instanceof Activity) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        new NLoginLogoutPopup(context, id, name, callBack).showLogoutPopup(name);
                    }
                });
            } else {
                new NLoginLogoutPopup(context, id, name, callBack).showLogoutPopup(name);
            }
            return true;
        } catch (Exception e2) {
            return false;
        }
    }

    /**
     * Started with request code 400. The six extras carry the form state, and the caller receives
     * the outcome in onActivityResult.
     */
    public static void startNormalSignInActivity(Context context, boolean isIdFieldEnable, String id, String signinMsgErrTitle, String signinMsgErrText, boolean isTokenUpdate, boolean isAuthOnly) {
        Class activityClass = LoginDefine.NORMAL_SIGN_IN_ACTIVITY;
        if (activityClass == null) {
            activityClass = NLoginGlobalNormalSignInActivity.class;
        }
        Intent intent = new Intent(context, (Class<?>) activityClass);
        intent.putExtra("is_id_field_enable", isIdFieldEnable);
        intent.putExtra("id", id);
        intent.putExtra("error_msg_title", signinMsgErrTitle);
        intent.putExtra("error_msg_text", signinMsgErrText);
        intent.putExtra("is_token_update", isTokenUpdate);
        intent.putExtra("is_auth_only", isAuthOnly);
        ((Activity) context).startActivityForResult(intent, 400);
        if (LoginDefine.USE_TRANSITION_ANIMATION) {
            ((Activity) context).overridePendingTransition(LoginDefine.ANIM_OPEN_ENTER, LoginDefine.ANIM_OPEN_EXIT);
        }
    }

    /**
     * When logged in, opens the OTN view, using the override or the built-in class. Otherwise
     * shows a dialog whose confirm button starts the login screen with request code 200; the
     * arguments after the code are passed through as given.
     */
    public static void startOtnViewActivity(final Context context) {
        if (context == null) {
            return;
        }
        if (NLoginManager.isLoggedIn()) {
            Class activityClass = LoginDefine.OTN_VIEW_ACTIVITY;
            if (activityClass == null) {
                activityClass = NLoginGlobalOneTimeLoginNumViewActivity.class;
            }
            Intent otnViewActivity = new Intent(context, (Class<?>) activityClass);
            ((Activity) context).startActivity(otnViewActivity);
            if (LoginDefine.USE_TRANSITION_ANIMATION) {
                ((Activity) context).overridePendingTransition(LoginDefine.ANIM_OPEN_ENTER, LoginDefine.ANIM_OPEN_EXIT);
                return;
            }
            return;
        }
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setPositiveButton(NLoginGlobalString.CONFIRM.getString(context), new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog2, int which) {
                NLoginManager.startLoginActivityFullSpec((Activity) context, 200, -1, false, true, true, false);
            }
        });
        dialog.setMessage(NLoginGlobalString.OTN_NEED_SESSION.getString(context));
        dialog.show();
    }

    /**
     * Started without a result, unlike the sign-in screen.
     */
    public static void startSimpleIdAddActivity(Context context) {
        Class activityClass = LoginDefine.SIMPLE_ID_ADD_ACTIVITY;
        if (activityClass == null) {
            activityClass = NLoginGlobalSimpleIdAddActivity.class;
        }
        Intent intent = new Intent(context, (Class<?>) activityClass);
        ((Activity) context).startActivity(intent);
        if (LoginDefine.USE_TRANSITION_ANIMATION) {
            ((Activity) context).overridePendingTransition(LoginDefine.ANIM_OPEN_ENTER, LoginDefine.ANIM_OPEN_EXIT);
        }
    }

    /**
     * The shorter overloads fill in defaults: not for login, no user id, no login type, and no
     * user agent unless one is given.
     */
    public static void startWebviewActivity(Context context, String url, boolean bIsFramed) {
        startWebviewActivity(context, url, bIsFramed, false, null, null);
    }

    public static void startWebviewActivity(Context context, String url, boolean bIsFramed, String userAgent) {
        startWebviewActivity(context, url, bIsFramed, false, null, null, userAgent);
    }

    public static void startWebviewActivity(Context context, String url, boolean bIsFramed, boolean isForLogin, String userId, LoginType loginType) {
        startWebviewActivity(context, url, bIsFramed, isForLogin, userId, loginType, null);
    }

    /**
     * For framed pages, ckey, rurl and url are each appended only when neither ?name= nor &name=
     * is already present, and locale is then appended without that check. The separator starts as
     * & if the URL already holds ?, and becomes & after any append, so /p becomes
     * /p?ckey=K&rurl=…&url=…&locale=L.
     */
    public static void startWebviewActivity(Context context, String strUrl, boolean bIsFramed, boolean isForLogin, String userId, LoginType loginType, String userAgent) {
        Intent intent = new Intent(context, (Class<?>) NLoginInAppBrowserActivity.class);
        if (bIsFramed) {
            String strSeparator = strUrl.contains("?") ? "&" : "?";
            if (!strUrl.contains("&ckey=") && !strUrl.contains("?ckey=")) {
                strUrl = strUrl + strSeparator + "ckey=" + LoginDefine.CKEY;
                strSeparator = "&";
            }
            if (!strUrl.contains("&rurl=") && !strUrl.contains("?rurl=")) {
                strUrl = strUrl + strSeparator + "rurl=http%3A%2F%2Fauth.example%2Flogin_global%2Finweb%2Ffinish";
                strSeparator = "&";
            }
            if (!strUrl.contains("&url=") && !strUrl.contains("?url=")) {
                strUrl = strUrl + strSeparator + "url=http%3A%2F%2Fauth.example%2Flogin_global%2Finweb%2Ffinish";
                strSeparator = "&";
            }
            strUrl = strUrl + strSeparator + "locale=" + DeviceUtil.getLocaleString(context);
        }
        intent.putExtra("LINK_URL_STRING", strUrl);
        // A null or empty user agent adds no extra.
        if (!TextUtils.isEmpty(userAgent)) {
            intent.putExtra("USER_AGENT", userAgent);
        }
        if (LoginDefine.DEBUG) {
            new StringBuilder("url:").append(strUrl);
        }
        // loginType is dereferenced only on this path, so it may be null when isForLogin is false.
        // The browser is then started with request code 2.
        if (isForLogin) {
            intent.putExtra("IS_FOR_LOGIN", isForLogin);
            intent.putExtra("LOGIN_ID", userId);
            intent.putExtra("LOGIN_TYPE", loginType.getValue());
        }
        ((Activity) context).startActivityForResult(intent, 2);
        // Uses the web view flag rather than USE_TRANSITION_ANIMATION, but the same open animation
        // ids.
        if (LoginDefine.USE_WEBVIEW_TRANSITION_ANIMATION) {
            ((Activity) context).overridePendingTransition(LoginDefine.ANIM_OPEN_ENTER, LoginDefine.ANIM_OPEN_EXIT);
        }
    }
}
