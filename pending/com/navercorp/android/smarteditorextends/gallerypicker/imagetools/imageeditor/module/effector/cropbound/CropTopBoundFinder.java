/*
 * Moves only the top edge of a free-form crop box with the vertical drag, ignoring aspectRatio. A
 * downward drag past the minimum pins the height to minimunImgSize above the bottom. An upward
 * drag past the image rectangle snaps top to boundRect.top, and any other drag adds dy.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.imagetools.imageeditor.module.effector.cropbound;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.imageeditor.module.effector.ImageCropper;

public class CropTopBoundFinder implements CropBoundFinder {
    @Override
    public void find(MotionEvent event, Rect newRect, Rect originalRect, RectF originalImageRect, Rect boundRect, PointF startPt, float aspectRatio) {
        float dy = event.getY() - startPt.y;

        if (isMinimunSize(originalRect, dy)) {
            newRect.top = originalRect.bottom - ImageCropper.minimunImgSize;
        } else if (isOverBound(originalRect, originalImageRect, dy)) {
            newRect.top = boundRect.top;
        } else {
            newRect.top = Math.round((float) originalRect.top + dy);
        }
    }

    @Override
    public boolean isMinimunSize(Rect originalRect, float delta) {
        // The two checks need opposite signs of dy, so a zero drag keeps the old top.
        return delta > 0 && (originalRect.top + delta) >= (originalRect.bottom - ImageCropper.minimunImgSize);
    }

    @Override
    public boolean isOverBound(Rect originalRect, RectF originalImageRect, float delta) {
        return delta < 0 && ((float) originalRect.top + delta < originalImageRect.top);
    }
}
