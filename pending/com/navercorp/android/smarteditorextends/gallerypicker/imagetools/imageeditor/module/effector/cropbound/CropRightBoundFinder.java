/*
 * Moves only the right edge of a free-form crop box with the horizontal drag, ignoring
 * aspectRatio. A shrink past the minimum pins the width to minimunImgSize from the left. A growth
 * past the image rectangle snaps right to boundRect.right, and any other drag adds dx.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.imagetools.imageeditor.module.effector.cropbound;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.imageeditor.module.effector.ImageCropper;

public class CropRightBoundFinder implements CropBoundFinder {
    @Override
    public void find(MotionEvent event, Rect newRect, Rect originalRect, RectF originalImageRect, Rect boundRect, PointF startPt, float aspectRatio) {
        float dx = event.getX() - startPt.x;

        if (isMinimunSize(originalRect, dx)) {
            newRect.right = originalRect.left + ImageCropper.minimunImgSize;
        } else if (isOverBound(originalRect, originalImageRect, dx)) {
            newRect.right = boundRect.right;
        } else {
            newRect.right = Math.round((float) originalRect.right + dx);
        }
    }

    @Override
    public boolean isMinimunSize(Rect originalRect, float delta) {
        // True only for a leftward drag that would leave less than the minimum width.
        return delta < 0 && ((float) originalRect.right + delta) <= (originalRect.left + ImageCropper.minimunImgSize);
    }

    @Override
    public boolean isOverBound(Rect originalRect, RectF originalImageRect, float delta) {
        // Only rightward drags can overrun.
        return delta > 0 && ((float) originalRect.right + delta > originalImageRect.right);
    }

}
