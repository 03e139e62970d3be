/*
 * Turns one-finger drags in the correction panel into moves of the radial vignette point. It
 * remembers the last position and, on each move, sends the presenter the new point and the change
 * since the previous event, but only while a vignette-type filter is applied. Lifting a finger
 * asks the presenter to maybe fade out the white blur.
 */
package com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.correction;

import android.view.MotionEvent;

public class CorrectionSingleTouchController implements CorrectionTouchController {
    private float lastPointX = -1f;
    private float lastPointY = -1f;
    private float movedPointX = -1f;
    private float movedPointY = -1f;
    private CorrectionSubMenuFragment fragment;

    public CorrectionSingleTouchController(CorrectionSubMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleTouch(MotionEvent motionEvent) {
        int pointerIndex = motionEvent.getActionMasked();
        float x = motionEvent.getX();
        float y = motionEvent.getY();
        if (pointerIndex == MotionEvent.ACTION_DOWN) {
            lastPointX = x;
            lastPointY = y;
        } else if (pointerIndex == MotionEvent.ACTION_MOVE) {
            // The delta is relative to the previous event, not to the touch-down: moving from
            // (100, 200) to (110, 195) gives (10, -5), and the next move is measured from (110,
            // 195).
            movedPointX = x - lastPointX;
            movedPointY = y - lastPointY;
            lastPointX = x;
            lastPointY = y;
            if (fragment.getPresenter().isVignetteTypeFilterApplied()) {
                fragment.getPresenter().onRadialFilterPointMoved(x, y, movedPointX, movedPointY);
            }
        } else if (pointerIndex == MotionEvent.ACTION_UP) {
            if (fragment.getPresenter().isVignetteTypeFilterApplied()) {
                fragment.getPresenter().maybeFadeoutWhiteBlur();
            }
        } else if (pointerIndex == MotionEvent.ACTION_POINTER_UP) {
            // Continue tracking from the pointer that is still down
            int ptrIndex = motionEvent.getActionIndex()==0? 1: 0;
            // Re-basing on the remaining pointer keeps the next delta from jumping by the distance
            // between the two fingers.
            lastPointX = motionEvent.getX(ptrIndex);
            lastPointY = motionEvent.getY(ptrIndex);
            if (fragment.getPresenter().isVignetteTypeFilterApplied()) {
                fragment.getPresenter().maybeFadeoutWhiteBlur();
            }
        }
    }

    @Override
    public void release() {
        // After release the fragment reference is null, so no further events may be passed in.
        fragment = null;
        lastPointX = -1f;
        lastPointY = -1f;
        movedPointX = -1f;
        movedPointY = -1f;
    }
}
