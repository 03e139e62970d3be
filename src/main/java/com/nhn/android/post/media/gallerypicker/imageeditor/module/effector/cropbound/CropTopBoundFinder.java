/*
 * Moves only the top edge of a free crop rectangle by the vertical drag since the down point. The
 * result is kept at least ImageCropper.minimunImgSize tall and is snapped to the container's top
 * when it would pass the available bound; aspectRatio is ignored.
 */
package com.nhn.android.post.media.gallerypicker.imageeditor.module.effector.cropbound;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.nhn.android.post.media.gallerypicker.imageeditor.module.effector.ImageCropper;

public class CropTopBoundFinder implements CropBoundFinder {

    @Override
    public void find(MotionEvent event, Rect newRect, Rect curRect, RectF availableBound, Rect containerBound, PointF downPoint, float aspectRatio) {
        // Positive delta is a downward drag, which shortens the box.
        float delta = event.getY() - downPoint.y;

        if (isMinimunSize(curRect, delta)) {
            newRect.top = curRect.bottom - ImageCropper.minimunImgSize;
        } else if (isOverBound(curRect, availableBound, delta)) {
            newRect.top = containerBound.top;
        } else {
            newRect.top = Math.round(curRect.top + delta);
        }
    }

    @Override
    public boolean isMinimunSize(Rect rect, float delta) {
        // True only when a downward drag would leave the height at or below the minimum.
        return (delta > 0 && rect.top + delta >= rect.bottom - ImageCropper.minimunImgSize) ? true : false;
    }

    @Override
    public boolean isOverBound(Rect rect, RectF availableBound, float delta) {
        // True only when an upward drag would pass availableBound.top; find then snaps to
        // containerBound.top.
        return (delta < 0 && rect.top + delta < availableBound.top) ? true : false;
    }
}
