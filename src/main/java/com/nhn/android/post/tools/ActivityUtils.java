/*
 * Small static helpers for Activity and Context work: they show and hide the soft keyboard through
 * InputMethodManager, check whether an Intent resolves to an activity, and check whether the app
 * or a screen is still usable. The foreground checks are chained: isAppForeground compares the
 * result of getTopActivityPackageName with the app's own package name. None of the methods keep
 * state, so they can be called in any order.
 */
package com.nhn.android.post.tools;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import java.util.List;

public class ActivityUtils {

    /**
     * Uses SHOW_IMPLICIT, so the input method may decline to show the keyboard when the user has
     * not asked for input explicitly. A null InputMethodManager makes the call do nothing.
     */
    public static void showKeyPad(Context context, EditText v) {
        InputMethodManager lInputMethodManager = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if(lInputMethodManager != null) {
            lInputMethodManager.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Hides the keyboard through the window token of the given field, so the field must be
     * attached to a window for the call to have an effect.
     */
    public static void hideKeyPad(Context context, EditText v) {
        InputMethodManager lInputMethodManager = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if(lInputMethodManager != null) {
            lInputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * Same as the EditText variant but takes any View, so a caller can pass whatever view
     * currently belongs to the window.
     */
    public static void hideKeyPad(Context context, View v) {
        InputMethodManager lInputMethodManager = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if(lInputMethodManager != null) {
            lInputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * A null context returns at once. Restarting input makes the input method pick up changed
     * attributes of the field, such as a new input type.
     */
    public static void restartInput(Context context, EditText editText) {
        if (context == null) return;
        InputMethodManager lInputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (lInputMethodManager != null) {
            lInputMethodManager.restartInput(editText);
        }
    }


    /**
     * Only activities matching CATEGORY_DEFAULT are counted, because of MATCH_DEFAULT_ONLY. The
     * result is true when at least one activity can handle the intent.
     */
    public static boolean isIntentAvailable(Context context, Intent intent) {
        final PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }
    /**
     * 앱이 포그라운드 상태인지 체크 (isAppForeground와 동일)
     */
    @Deprecated
    public static boolean isNotApplicationLaunched(Context ctx) {
        return isAppForeground(ctx);
    }
    /**
     * 앱이 포그라운드 상태인지 체크
     */
    public static boolean isAppForeground(Context ctx) {
        // The app counts as foreground only when the foreground process name equals the package
        // name exactly, so a process with a ":suffix" name does not match.
        return StringUtils.equals(getTopActivityPackageName(ctx), ctx.getPackageName());
    }

    /**
     * Returns the process name of the first running process whose importance is
     * IMPORTANCE_FOREGROUND. It returns null when no ActivityManager is available or no process is
     * in the foreground.
     */
    public static String getTopActivityPackageName(Context context) {
        ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) { return null; }

        List<ActivityManager.RunningAppProcessInfo> appList = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : appList) {
            if (runningAppProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return runningAppProcessInfo.processName;
            }
        }

        return null;
    }
    /**
     * 액티비티가 사용가능한 상태인지 체크
     * (액티비티가 없거나 종료 중인지 체크)
     */
    public static boolean isActivityFinished(Activity activity) {
        // A null activity is treated the same as one that is finishing, so callers can guard UI
        // work with one check.
        return activity == null || activity.isFinishing();
    }

    /**
     * Also true when the fragment is null or not added, because touching a detached fragment's
     * context or views is not possible.
     */
    public static boolean isFragmentActivityFinished(Activity activity, Fragment fragment){
        return isActivityFinished(activity) || fragment == null || !fragment.isAdded();
    }
}
