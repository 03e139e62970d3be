/*
 * Computes the new left edge while the left crop handle is dragged, writing only newDrawRect.left.
 * A rightward drag that would bring left within ImageCropper.minimunImgSize of right pins it
 * there. A leftward drag past cropBoundRectF pins it to availablePanX.left. Any other drag moves
 * it by the rounded horizontal delta.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.imagetools.imageeditor.module.effector.cropbound;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.imageeditor.module.effector.ImageCropper;

public class CropLeftBoundFinder implements CropBoundFinder {

    @Override
    public void find(MotionEvent event, Rect newDrawRect, Rect currentDrawRect, RectF cropBoundRectF,
                     Rect availablePanX, PointF downPointF, float cropRate) {
        float deltaX = event.getX() - downPointF.x;

        if (isMinimunSize(currentDrawRect, deltaX)) {
            newDrawRect.left = currentDrawRect.right - ImageCropper.minimunImgSize;
            return;
        }

        if (isOverBound(currentDrawRect, cropBoundRectF, deltaX)) {
            newDrawRect.left = availablePanX.left;
            return;
        }

        // Example: left 120 and a drag of -20.4 gives 100 after rounding. cropRate is not used.
        newDrawRect.left = Math.round(currentDrawRect.left + deltaX);
    }

    @Override
    public boolean isMinimunSize(Rect currentDrawRect, float deltaX) {
        // This mirrors the bottom handle: here a positive delta is the one that shrinks the box.
        return deltaX > 0 && (currentDrawRect.left + deltaX >= currentDrawRect.right - ImageCropper.minimunImgSize);
    }

    @Override
    public boolean isOverBound(Rect currentDrawRect, RectF cropBoundRectF, float deltaX) {
        return deltaX < 0 && (currentDrawRect.left + deltaX < cropBoundRectF.left);
    }

}
