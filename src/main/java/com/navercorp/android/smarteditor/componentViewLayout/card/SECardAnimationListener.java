/*
 * Callbacks reporting card scale and margin changes, plus a helper measuring progress between two
 * values.
 */
package com.navercorp.android.smarteditor.componentViewLayout.card;

public interface SECardAnimationListener {
    int bottomMargin();

    void onScaleChanging(float oldValue, float newValue);

    void onHorzMarginChanging(int newValue);

    void onBottomMarginChanging(int margin);

    void updateScaledItemMargin(int margin);

    class Utils {
        /**
         * Returns |(current-start)/(end-start)|; for start 1, end 0.5 and current 0.75 this gives
         * 0.5. Equal start and end divide by zero and give infinity or NaN.
         */
        public static float scaleProgress(float start, float end, float current) {
            return Math.abs((current - start) / (end - start));
        }
    }
}
