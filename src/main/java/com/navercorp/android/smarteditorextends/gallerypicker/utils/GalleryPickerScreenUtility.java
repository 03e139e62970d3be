/*
 * Converts dp to pixels from a density in dots per inch, with 160 dpi as the one-to-one baseline,
 * and reads the default display size. A null activity gives 0 or a zero point rather than
 * throwing.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

public class GalleryPickerScreenUtility {

    public static float getPixelFromDP(Activity activity, float dp){
        if (activity == null) {
            return 0;
        }
        final float scale = activity.getResources().getDisplayMetrics().densityDpi;
        return getPixelFromDP((int)scale,dp);
    }

    public static Point getDisplaySize(Activity activity) {
        Point point = new Point();
        if (activity == null) {
            return point;
        }
        WindowManager wm = (WindowManager) activity.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        // getSize fills the point in place, using the window manager from the application context.
        wm.getDefaultDisplay().getSize(point);
        return point;
    }

    public static float getPixelFromDP(int dpi,float dp){

        // Dividing by 160.0 keeps the fraction: 24 dp at 480 dpi is 24 times 3, which is 72 px,
        // and 240 dpi gives a scale of 1.5.
        final double scale = (dpi / 160.0);
        return (float) (dp * scale);
    }
}
