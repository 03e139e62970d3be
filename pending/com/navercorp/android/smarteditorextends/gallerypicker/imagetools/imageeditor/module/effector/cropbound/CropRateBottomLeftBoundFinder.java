/*
 * Resizes a fixed-ratio crop box from its bottom-left corner: top and right stay put while bottom
 * and left move together. find takes the larger of the downward and leftward drag and stores
 * cropRate in aspectRatio for the two checks. It then snaps to a minimum size, stops at the nearer
 * of the bottom and left limits, or applies the drag, moving left by that amount times cropRate.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.imagetools.imageeditor.module.effector.cropbound;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.imageeditor.module.effector.ImageCropper;

public class CropRateBottomLeftBoundFinder implements CropBoundFinder {
    private float aspectRatio;

    @Override
    public void find(MotionEvent event, Rect newDrawRect, Rect currentDrawRect, RectF cropBoundRectF,
                     Rect availablePanX, PointF downPointF, float cropRate) {
        float deltaYOrX;
        float deltaY = event.getY() - downPointF.y;
        // The sign is reversed so that a leftward drag, which grows the box, is positive just like
        // a downward one.
        float deltaX = downPointF.x - event.getX();

        // Example: a drag 10 down and 25 left gives 25, so the bottom grows by 25 and left moves
        // by 25 * cropRate; when both are negative, the smaller shrink wins.
        if (deltaY > deltaX) {
            deltaYOrX = deltaY;
        } else {
            deltaYOrX = deltaX;
        }

        this.aspectRatio = cropRate;

        if (isMinimunSize(currentDrawRect, deltaYOrX)) {

            if (cropRate > 1) {
                newDrawRect.bottom = currentDrawRect.top + ImageCropper.minimunImgSize;

                float h = currentDrawRect.bottom - newDrawRect.bottom;

                // The width shrinks by the full height change times cropRate, all taken from the
                // left side.
                newDrawRect.left = Math.round(currentDrawRect.left + (h * cropRate));
            } else {
                // The left edge is measured from the right edge already in newDrawRect, which this
                // handle does not move.
                newDrawRect.left = newDrawRect.right - ImageCropper.minimunImgSize;
                newDrawRect.bottom = Math.round(currentDrawRect.top + ImageCropper.minimunImgSize / cropRate);
            }

            return;
        }

        if (isOverBound(currentDrawRect, cropBoundRectF, deltaYOrX)) {
            float a = availablePanX.bottom - currentDrawRect.bottom;
            // b is the height change that would use up the free space on the left. For example, 60
            // px free with cropRate 1.5 allows 40.
            float b = (currentDrawRect.left - availablePanX.left) / cropRate;

            // The smaller limit wins, and a tie picks the bottom.
            int minIndex = getMinIndex(a, b);

            switch (minIndex) {
                case 0:
                    newDrawRect.bottom = Math.round(currentDrawRect.bottom + a);

                    newDrawRect.left = Math.round(currentDrawRect.left - (a * cropRate));
                    break;

                case 1:
                    // b is reset to the raw distance, so left lands exactly on availablePanX.left
                    // and the bottom grows by b / cropRate.
                    b = currentDrawRect.left - availablePanX.left;

                    newDrawRect.left = Math.round(currentDrawRect.left - b);
                    newDrawRect.bottom = Math.round(currentDrawRect.bottom + b / cropRate);
                    break;
            }

            return;
        }

        newDrawRect.bottom = Math.round(currentDrawRect.bottom + deltaYOrX);

        newDrawRect.left = Math.round(currentDrawRect.left - (deltaYOrX * cropRate));
    }

    @Override
    public boolean isMinimunSize(Rect currentDrawRect, float deltaY) {
        if (aspectRatio > 1) {
            return deltaY < 0 && (currentDrawRect.bottom + deltaY <= currentDrawRect.top + ImageCropper.minimunImgSize);
        } else {
            return deltaY < 0 && (currentDrawRect.right + deltaY * aspectRatio <= currentDrawRect.left + ImageCropper.minimunImgSize);
        }
    }

    @Override
    public boolean isOverBound(Rect currentDrawRect, RectF cropBoundRectF, float deltaY) {
        // There is no right-edge test, because this corner leaves the right edge in place.
        return deltaY > 0 && ((currentDrawRect.bottom + deltaY > cropBoundRectF.bottom)
                || (currentDrawRect.left - deltaY * aspectRatio < cropBoundRectF.left));
    }

    /**
     * Returns 1 only when b is strictly smaller than a.
     */
    private int getMinIndex(float a, float b) {
        // 0 = a, 1 = b

        if (a > b) {
            return 1;
        } else {
            return 0;
        }
    }

}
