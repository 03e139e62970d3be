package com.navercorp.android.smarteditorextends.imageeditor.utils;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.util.DisplayMetrics;

/**
 * Screen measures and colour helpers of the image editor, from the device's display metrics.
 */
public class ScreenUtils {

    public static int dpToPixel(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static Point getScreenSize() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }

    /**
     * The colour with its alpha set from an opacity of 0 (clear) to 100 (opaque).
     */
    public static int getColorWithOpacity(int color, int opacity) {
        int alpha = Math.round(Math.max(0, Math.min(100, opacity)) * 255 / 100f);
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * The angle of the line from (centerX, centerY) to (x, y), in degrees from the x axis,
     * clockwise on screen (y grows downwards).
     */
    public static double getAngleInDegree(float centerX, float centerY, float x, float y) {
        return Math.toDegrees(Math.atan2(y - centerY, x - centerX));
    }
}
