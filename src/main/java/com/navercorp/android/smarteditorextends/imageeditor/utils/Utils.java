package com.navercorp.android.smarteditorextends.imageeditor.utils;

import android.os.Build;

/**
 * Platform checks of the image editor.
 */
public class Utils {

    public static boolean isEqualToOrUpperVersionThanApi16() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }
}
