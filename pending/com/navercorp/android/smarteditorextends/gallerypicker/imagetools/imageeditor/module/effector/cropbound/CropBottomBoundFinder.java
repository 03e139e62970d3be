/*
 * Computes the new bottom edge while the bottom crop handle is dragged, from the vertical distance
 * since touch-down, and writes only newDrawRect.bottom. An upward drag past the minimum pins the
 * edge to top plus ImageCropper.minimunImgSize. A downward drag past cropBoundRectF pins it to
 * availablePanX.bottom.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.imagetools.imageeditor.module.effector.cropbound;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.imageeditor.module.effector.ImageCropper;

public class CropBottomBoundFinder implements CropBoundFinder {

    @Override
    public void find(MotionEvent event, Rect newDrawRect, Rect currentDrawRect, RectF cropBoundRectF,
                     Rect availablePanX, PointF downPointF, float cropRate) {
        float deltaY = event.getY() - downPointF.y;

        if (isMinimunSize(currentDrawRect, deltaY)) {
            newDrawRect.bottom = currentDrawRect.top + ImageCropper.minimunImgSize;
            return;
        }

        if (isOverBound(currentDrawRect, cropBoundRectF, deltaY)) {
            newDrawRect.bottom = availablePanX.bottom;
            return;
        }

        // Example: with bottom at 500, a 30 px downward drag inside the bounds gives 530. cropRate
        // is not used here.
        newDrawRect.bottom = Math.round(currentDrawRect.bottom + deltaY);
    }

    @Override
    public boolean isMinimunSize(Rect currentDrawRect, float deltaY) {
        // Only an upward drag, with a negative delta, can hit the minimum, and landing exactly on
        // it counts as hitting it.
        return deltaY < 0 && (currentDrawRect.bottom + deltaY <= currentDrawRect.top + ImageCropper.minimunImgSize);
    }

    @Override
    public boolean isOverBound(Rect currentDrawRect, RectF cropBoundRectF, float deltaY) {
        // Only a downward drag can overshoot; the test uses cropBoundRectF, while find clamps to
        // availablePanX.
        return deltaY > 0 && (currentDrawRect.bottom + deltaY > cropBoundRectF.bottom);
    }

}
