/*
 * Converts dp to whole pixels using the display density of a context that setContext must store
 * first; before that dp2px throws a NullPointerException.
 */
package com.navercorp.android.smarteditor.widget;

import android.content.Context;

/**
 * 스크린 정보
 */
public final class ScreenInfo {

    private static Context mContext;

    static int dp2px(float dipValue) {
        float scale = mContext.getResources().getDisplayMetrics().density;
        int px = (int) (dipValue * scale);
        // For example 0.3 dp at density 2.0 gives 0.6, truncated to 0, so it is raised to 1 pixel.
        if (0 < dipValue && px == 0) {
            px = 1;
        }
        return px;
    }

    public static void setContext(Context context) {
        ScreenInfo.mContext = context;
    }
}
