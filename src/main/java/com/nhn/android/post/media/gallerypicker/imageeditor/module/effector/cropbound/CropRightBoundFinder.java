/*
 * Moves only the right edge of a free crop rectangle by the horizontal drag since the down point.
 * The result is kept at least ImageCropper.minimunImgSize wide and is snapped to the container's
 * right edge when it would pass the available bound; aspectRatio is ignored.
 */
package com.nhn.android.post.media.gallerypicker.imageeditor.module.effector.cropbound;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.nhn.android.post.media.gallerypicker.imageeditor.module.effector.ImageCropper;

public class CropRightBoundFinder implements CropBoundFinder {

    @Override
    public void find(MotionEvent event, Rect newRect, Rect curRect, RectF availableBound, Rect containerBound, PointF downPoint, float aspectRatio) {
        // Positive delta is a drag to the right, which widens the box.
        float delta = event.getX() - downPoint.x;

        if (isMinimunSize(curRect, delta)) {
            newRect.right = curRect.left + ImageCropper.minimunImgSize;
        } else if (isOverBound(curRect, availableBound, delta)) {
            newRect.right = containerBound.right;
        } else {
            newRect.right = Math.round(curRect.right + delta);
        }
    }

    @Override
    public boolean isMinimunSize(Rect rect, float delta) {
        // True only when a leftward drag would leave the width at or below the minimum.
        return (delta < 0 && rect.right + delta <= rect.left + ImageCropper.minimunImgSize) ? true : false;
    }

    @Override
    public boolean isOverBound(Rect rect, RectF availableBound, float delta) {
        // True only when a rightward drag would pass availableBound.right; find then snaps to
        // containerBound.right.
        return (delta > 0 && rect.right + delta > availableBound.right) ? true : false;
    }
}
