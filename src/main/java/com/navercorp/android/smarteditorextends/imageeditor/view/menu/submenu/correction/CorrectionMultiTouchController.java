/*
 * Turns two-finger pinches in the correction panel into vignette scaling. Each event first
 * refreshes the cached positions of pointers 0 and 1, then goes to a ScaleGestureDetector. The
 * detector's listener passes the clamped cumulative scale and those positions to the fragment's
 * presenter, but only while a vignette-type filter is applied. release drops the fragment and
 * resets all state.
 */
package com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.correction;

import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

public class CorrectionMultiTouchController implements CorrectionTouchController {
    private float primaryPointerX = -1f;
    private float primaryPointerY = -1f;
    private float secondaryPointerX = -1f;
    private float secondaryPointerY = -1f;
    private ScaleGestureDetector scaleDetector;
    private float mScaleFactor = 1.f;
    private CorrectionSubMenuFragment mFragment;

    public CorrectionMultiTouchController(CorrectionSubMenuFragment fragment) {
        mFragment = fragment;
        scaleDetector = new ScaleGestureDetector(fragment.getActivity(), new ScaleListener());
    }

    @Override
    public void handleTouch(MotionEvent motionEvent) {
        // The masked action, not a pointer index, chooses the branch; coordinates are stored
        // before the detector runs so that onScale sees the current positions.
        int pointerIndex = motionEvent.getActionMasked();
        if (pointerIndex == MotionEvent.ACTION_POINTER_DOWN) {
            primaryPointerX = motionEvent.getX(0);
            primaryPointerY = motionEvent.getY(0);
            secondaryPointerX = motionEvent.getX(1);
            secondaryPointerY = motionEvent.getY(1);
        } else if (pointerIndex == MotionEvent.ACTION_MOVE) {
            primaryPointerX = motionEvent.getX(0);
            primaryPointerY = motionEvent.getY(0);
            secondaryPointerX = motionEvent.getX(1);
            secondaryPointerY = motionEvent.getY(1);
        } else if (pointerIndex == MotionEvent.ACTION_POINTER_UP) {
            // -1 marks that no second pointer is being tracked.
            primaryPointerX = -1f;
            primaryPointerY = -1f;
            secondaryPointerX = -1f;
            secondaryPointerY = -1f;
        }
        scaleDetector.onTouchEvent(motionEvent);
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
            // The factor accumulates across gestures and is clamped to 0.1–5.0: at 4.5, a step of
            // 1.2 gives 5.4, which is stored as 5.0.
            mScaleFactor *= scaleGestureDetector.getScaleFactor();
            mScaleFactor = Math.max(0.1f, Math.min(mScaleFactor, 5.0f));
            CorrectionSubMenuContract.Presenter presenter = mFragment.getPresenter();
            if (presenter.isVignetteTypeFilterApplied()) {
                presenter.scaleUpVignette(mScaleFactor, primaryPointerX, primaryPointerY,
                        secondaryPointerX, secondaryPointerY);
            }
            // Returning true makes the detector measure the next step from the current span.
            return true;
        }
    }

    @Override
    public void release() {
        mFragment = null;
        primaryPointerX = -1f;
        primaryPointerY = -1f;
        secondaryPointerX = -1f;
        secondaryPointerY = -1f;
        mScaleFactor = 1.f;
    }
}
