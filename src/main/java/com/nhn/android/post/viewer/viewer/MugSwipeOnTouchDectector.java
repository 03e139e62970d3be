/*
 * Detects horizontal swipes from raw touch events by comparing the down and up positions, and
 * reports the direction to a MugSwipeListener; it never consumes events.
 */
package com.nhn.android.post.viewer.viewer;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.nhn.android.post.R;

public class MugSwipeOnTouchDectector implements View.OnTouchListener {
    /**
     * Static, like the gesture listener's thresholds; each construction with a context overwrites
     * them for all instances.
     */
    private static int MIN_X_DISTANCE = 40;
    private static int MAX_Y_DISTANCE = 30;

    private MugSwipeListener listener;
    private float downX, upX;
    private float downY, upY;
    private boolean isMotionStart = false;

    public MugSwipeOnTouchDectector(Context context, MugSwipeListener listener) {
        this.listener = listener;
        if (context != null) {
            MIN_X_DISTANCE = (int) context.getResources().getDimension(R.dimen.swipe_dectector_standard_x);
            MAX_Y_DISTANCE = (int) context.getResources().getDimension(R.dimen.swipe_dectector_standard_y);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            downX = event.getX();
            downY = event.getY();
            // Lets an up or cancel be evaluated only after a recorded down.
            isMotionStart = true;
            break;
        case MotionEvent.ACTION_UP:
        // A cancelled gesture is judged the same way as a lift.
        case MotionEvent.ACTION_CANCEL:
            if (isMotionStart) {
                isMotionStart = false;
                upX = event.getX();
                upY = event.getY();

                // A signed distance, positive when the finger moved left: a down at 200 and an up
                // at 100 give 100, which counts as right-to-left if 100 exceeds MIN_X_DISTANCE and
                // the vertical drift stays under MAX_Y_DISTANCE.
                float velocityX = downX - upX;
                float velocityY = downY - upY;
                if (Math.abs(velocityX) > MIN_X_DISTANCE && Math.abs(velocityY) < MAX_Y_DISTANCE) {
                    if (velocityX < 0) {
                        listener.swipeLeftToRight();
                    } else if (velocityX > 0) {
                        listener.swipeRightToLeft();
                    }
                }
            }

            break;

        default:
            break;
        }
        return false;
    }
}
