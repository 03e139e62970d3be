/*
 * Runs a single fade on a view from one alpha to another over the given milliseconds. A null view
 * is ignored, and any exception while building or starting the animation is logged instead of
 * thrown.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.utils;

import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;

public class GalleryPickerAnimationUtil {
    private static final String TAG = GalleryPickerAnimationUtil.class.getSimpleName();

    public static void transAlpha(View targetView, float startAlpha, float endAlpha, int durationMillis) {
        if(null == targetView) return;

        try {
            // No fill-after is set, so once the fade ends the view is drawn at its own alpha
            // again.
            AnimationSet as = new AnimationSet(true);
            Animation animation = new AlphaAnimation(startAlpha, endAlpha);

            animation.setDuration(durationMillis);

            as.addAnimation(animation);
            targetView.startAnimation(as);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }
}
