/*
 * One static helper that sets the status bar colour of an activity's window from a colour string.
 */
package com.nhn.android.soundplatform.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.Window;
import android.view.WindowManager;

public class SPWindowHelper {
    /**
     * Colours the status bar, e.g. "#000000"; an unparsable colour leaves it as it is.
     */
    public static void changeStatusbarColor(Activity activity, String colorHex) {
        if (activity == null || colorHex == null) {
            return;
        }
        int color;
        try {
            color = Color.parseColor(colorHex);
        } catch (IllegalArgumentException e) {
            return;
        }
        Window window = activity.getWindow();
        // The window has to draw the system bar backgrounds and must not be translucent, or
        // setStatusBarColor shows no effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(color);
    }
}
