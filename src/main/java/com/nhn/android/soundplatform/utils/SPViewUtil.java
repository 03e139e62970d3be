package com.nhn.android.soundplatform.utils;

public class SPViewUtil {

    /*
     * 해상도 별 pixel 값 변화
     */
    public static float getPixelFromDP(int densityDpi, float dp) {

        // 160 dpi is the 1:1 baseline; 160.0 avoids integer division. At 480 dpi, 10 dp gives 30
        // px.
        double scale = densityDpi / 160.0;

        return (float) (dp * scale);
    }
}
