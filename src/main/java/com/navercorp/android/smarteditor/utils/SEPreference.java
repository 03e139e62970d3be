/*
 * Reads and writes boolean flags for first launch, the event tab and tutorials in the private
 * SharedPreferences file named by SEPreferenceName. Each getter returns the caller's defValue when
 * its key was never stored. The setters persist with commit, which writes synchronously on the
 * calling thread. The two remove methods use apply, which updates memory at once and writes to
 * disk in the background.
 */
package com.navercorp.android.smarteditor.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SEPreference {
    public static final String SEPreferenceName = "SePref";

    /**
     * These strings are the stored keys, so renaming one leaves values saved under the old name
     * unread and the getter falls back to defValue.
     */
    public static final String SEIsCardFirstLaunch = "cardFirstLaunch_1";
    public static final String SEIsNormalFirstLaunch = "normalFirstLaunch";
    public static final String SEIsEventTabTapped = "eventTapped";


    /**
     * In this file these two keys are only removed, by removeVideoEditorTutorialPrefs, and never
     * read or written.
     */
    public static final String SEIsVideoEditorBtnTapped_Card = "VideoEditorBtnTapped_card";
    public static final String SEIsVideoEditorBtnTapped_Normal = "VideoEditorBtnTapped_normal";

    /**
     * In this file this key is only removed, by removeImageEditorTutorialPrefs.
     */
    public static final String SEIsShownTutorial = "IsShownTutorial";

    public static boolean isEventTabTapped(Context context, boolean defValue) {
        SharedPreferences prefs = context.getSharedPreferences(SEPreferenceName, Context.MODE_PRIVATE);
        return prefs.getBoolean(SEIsEventTabTapped, defValue);
    }

    public static void setEventTabTapped(Context context, boolean isTapped) {
        SharedPreferences prefs = context.getSharedPreferences(SEPreferenceName, Context.MODE_PRIVATE);
        prefs.edit().putBoolean(SEIsEventTabTapped, isTapped).commit();
    }

    public static boolean isCardFirstLaunch(Context context, boolean defValue) {
        SharedPreferences prefs = context.getSharedPreferences(SEPreferenceName, Context.MODE_PRIVATE);
        return prefs.getBoolean(SEIsCardFirstLaunch, defValue);
    }

    public static void setCardFirstLaunch(Context context, boolean isLaunch) {
        SharedPreferences prefs = context.getSharedPreferences(SEPreferenceName, Context.MODE_PRIVATE);
        prefs.edit().putBoolean(SEIsCardFirstLaunch, isLaunch).commit();
    }

    public static boolean isNormalFirstLaunch(Context context, boolean defValue) {
        SharedPreferences prefs = context.getSharedPreferences(SEPreferenceName, Context.MODE_PRIVATE);
        return prefs.getBoolean(SEIsNormalFirstLaunch, defValue);
    }

    public static void setNormalFirstLaunch(Context context, boolean isLaunch) {
        SharedPreferences prefs = context.getSharedPreferences(SEPreferenceName, Context.MODE_PRIVATE);
        prefs.edit().putBoolean(SEIsNormalFirstLaunch, isLaunch).commit();
    }


    public static void removeVideoEditorTutorialPrefs(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(SEPreferenceName, Context.MODE_PRIVATE);
        // Both removals go into one editor, so they are applied together; removing a key that is
        // absent has no effect.
        prefs.edit().remove(SEIsVideoEditorBtnTapped_Card).remove(SEIsVideoEditorBtnTapped_Normal).apply();
    }

    public static void removeImageEditorTutorialPrefs(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(SEPreferenceName, Context.MODE_PRIVATE);
        prefs.edit().remove(SEIsShownTutorial).apply();
    }


}
