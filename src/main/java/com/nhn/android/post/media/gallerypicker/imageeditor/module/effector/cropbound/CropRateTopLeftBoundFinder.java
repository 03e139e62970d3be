/*
 * Moves the top-left corner of an aspect-locked crop rectangle: top shifts by the drag and left by
 * that amount times aspectRatio, while bottom and right stay put. find takes the smaller of the x
 * and y drags and stores the ratio for the check methods. It then clamps to the minimum size,
 * clamps to the container, or applies the drag.
 */
package com.nhn.android.post.media.gallerypicker.imageeditor.module.effector.cropbound;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.nhn.android.post.media.gallerypicker.imageeditor.module.effector.ImageCropper;

public class CropRateTopLeftBoundFinder implements CropBoundFinder {

    private float aspectRatio;

    @Override
    public void find(MotionEvent event, Rect newRect, Rect curRect, RectF availableBound, Rect containerBound, PointF downPoint, float aspectRatio) {
        float deltaY = event.getY() - downPoint.y;
        float deltaX = event.getX() - downPoint.x;
        // The more negative drag is used, so an outward move on either axis grows the box; e.g.
        // deltaX -20 with deltaY 5 gives delta -20.
        float delta = (deltaY < deltaX ? deltaY : deltaX);

        this.aspectRatio = aspectRatio;

        if (isMinimunSize(curRect, delta)) {
            // For ratios above one, height is pinned to the minimum and left moves by the
            // ratio-scaled height change.
            if (aspectRatio > 1) {
                newRect.top = curRect.bottom - ImageCropper.minimunImgSize;
                float realDelta = curRect.top - newRect.top;
                newRect.left = Math.round(curRect.left - (realDelta * aspectRatio));
            } else {
                newRect.left = newRect.right - ImageCropper.minimunImgSize;
                newRect.top = Math.round(curRect.bottom - (ImageCropper.minimunImgSize / aspectRatio));
            }
        } else if (isOverBound(curRect, availableBound, delta)) {
            // t is the space above; lt is the space to the left, turned into a height change by
            // dividing by the ratio.
            float t = curRect.top - containerBound.top,
                    lt = ((float) (curRect.left - containerBound.left)) / aspectRatio;

            // t is chosen unless lt is strictly smaller, so the corner stops at whichever
            // container edge it reaches first.
            switch (getMinIndex(t, lt)) {
                case 0:
                    newRect.top = Math.round(curRect.top - t);
                    newRect.left = Math.round((float) curRect.left - (t * aspectRatio));
                    break;

                default:
                    deltaX = curRect.left - containerBound.left;
                    newRect.left = Math.round(curRect.left - deltaX);
                    newRect.top = Math.round(curRect.top - deltaX / aspectRatio);
                    break;
            }
        } else {
            // Free drag: delta -10 at ratio 1.5 raises the top by 10 and moves the left edge out
            // by 15.
            newRect.top = Math.round(curRect.top + delta);
            newRect.left = Math.round(curRect.left + (delta * aspectRatio));
        }
    }

    @Override
    public boolean isMinimunSize(Rect rect, float delta) {
        if (aspectRatio > 1) {
            return (delta > 0 && rect.top + delta >= rect.bottom - ImageCropper.minimunImgSize) ? true : false;
        } else {
            return (delta > 0 && rect.right - delta * aspectRatio <= rect.left + ImageCropper.minimunImgSize) ? true : false;
        }
    }

    @Override
    public boolean isOverBound(Rect rect, RectF availableBound, float delta) {
        // True only when growing (delta < 0) would push the top or left edge past availableBound.
        return (delta < 0 && ((rect.top + delta < availableBound.top) ||
                (rect.left + (delta * aspectRatio) < availableBound.left)))
                ? true : false;
    }

    private int getMinIndex(float t, float lt) {
        return (t > lt ? 1 : 0);
    }
}
