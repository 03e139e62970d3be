/*
 * Turns single-finger flings into horizontal swipe callbacks on a MugSwipeListener, using distance
 * thresholds taken from dimension resources.
 */
package com.nhn.android.post.viewer.viewer;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.nhn.android.post.R;

public class MugSwipeGestureDetectLisener extends GestureDetector.SimpleOnGestureListener {
    /**
     * Static, so each construction with a context replaces the thresholds for every instance of
     * this class.
     */
    private static int MIN_X_DISTANCE = 60;
    private static int MIN_Y_DISTANCE = 30;

    private MugSwipeListener listener;

    public MugSwipeGestureDetectLisener(Context context, MugSwipeListener listener) {
        this.listener = listener;

        if (context != null) {
            MIN_X_DISTANCE = (int) context.getResources().getDimension(R.dimen.swipe_dectector_standard_x);
            MIN_Y_DISTANCE = (int) context.getResources().getDimension(R.dimen.swipe_dectector_standard_y);
        }
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

        boolean result = false;
        // Missing events and multi-touch flings are ignored.
        if (e1 == null || e2 == null || e1.getPointerCount() > 1 || e2.getPointerCount() > 1) {
            return result;
        }

        try {
            // Right-to-left needs the finger to travel more than MIN_X_DISTANCE leftward at over
            // 1200 px/s horizontally; for example, x going from 300 to 200 with MIN_X_DISTANCE 60
            // passes. The vertical test is signed, so only upward travel beyond MIN_Y_DISTANCE
            // rejects the fling.
            if (e1.getX() - e2.getX() > MIN_X_DISTANCE && Math.abs(velocityX) > 1200
                    && (e1.getY() - e2.getY()) < MIN_Y_DISTANCE) {
                result = true;
                listener.swipeRightToLeft();
                return result;
            }

            if (e2.getX() - e1.getX() > MIN_X_DISTANCE && Math.abs(velocityX) > 1200
                    && (e1.getY() - e2.getY()) < MIN_Y_DISTANCE) {
                result = true;
                listener.swipeLeftToRight();
                return result;
            }
        } catch (Exception e) {
        }

        return result;
    }
}
