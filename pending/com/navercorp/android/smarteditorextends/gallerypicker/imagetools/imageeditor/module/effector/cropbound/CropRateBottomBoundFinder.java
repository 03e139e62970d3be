/*
 * Resizes a fixed-ratio crop box, with cropRate as width over height, from its bottom handle. A
 * vertical drag changes the height, and the width changes by deltaY times cropRate, split evenly
 * between left and right so the box stays horizontally centred. find stores cropRate in
 * aspectRatio before the two checks, which read it, so those checks depend on find running first.
 * Shrinking too far snaps to a minimum size, and overshooting grows the box only as far as the
 * tightest of the bottom, left and right limits.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.imagetools.imageeditor.module.effector.cropbound;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.imageeditor.module.effector.ImageCropper;

public class CropRateBottomBoundFinder implements CropBoundFinder {
    /**
     * Written only by find; it holds the last cropRate for isMinimunSize and isOverBound.
     */
    private float aspectRatio;

    @Override
    public void find(MotionEvent event, Rect newDrawRect, Rect currentDrawRect, RectF cropBoundRectF,
                     Rect availablePanX, PointF downPointF, float cropRate) {
        float deltaY = event.getY() - downPointF.y;

        // This must come before the checks below, which read aspectRatio.
        this.aspectRatio = cropRate;

        if (isMinimunSize(currentDrawRect, deltaY)) {

            // Above 1 the height is the shorter side, so it is set to the minimum. Otherwise the
            // height becomes minimum / cropRate, which makes the width the minimum.
            if (cropRate > 1) {
                newDrawRect.bottom = currentDrawRect.top + ImageCropper.minimunImgSize;

                // h is how much the height shrinks; the width shrinks by h times cropRate, half
                // from each side.
                float h = currentDrawRect.bottom - newDrawRect.bottom;

                newDrawRect.left = Math.round(currentDrawRect.left + (h * 0.5f * cropRate));
                newDrawRect.right = Math.round(currentDrawRect.right - (h * 0.5f * cropRate));
            } else {
                newDrawRect.bottom = Math.round(currentDrawRect.top + ImageCropper.minimunImgSize / cropRate);

                float h = currentDrawRect.bottom - newDrawRect.bottom;

                newDrawRect.left = Math.round(currentDrawRect.left + (h * 0.5f * cropRate));
                newDrawRect.right = Math.round(currentDrawRect.right - (h * 0.5f * cropRate));
            }

            return;
        }

        if (isOverBound(currentDrawRect, cropBoundRectF, deltaY)) {
            float a = availablePanX.bottom - currentDrawRect.bottom;
            // b and c turn the free space on each side into the height change that would use it
            // up, since each side moves by half of deltaY times cropRate. For example, 30 px free
            // with cropRate 1.5 gives 40.
            float b = (currentDrawRect.left - availablePanX.left) * 2 / cropRate;
            float c = (availablePanX.right - currentDrawRect.right) * 2 / cropRate;

            // Example: with a=50, b=40 and c=80, index 1 wins, so both sides move out 30 and the
            // bottom grows 30*2/1.5=40.
            int minIndex = getMinIndex(a, b, c);

            switch (minIndex) {
                case 0:
                    newDrawRect.bottom = Math.round(currentDrawRect.bottom + a);

                    newDrawRect.left = Math.round(currentDrawRect.left - (a * 0.5f * cropRate));
                    newDrawRect.right = Math.round(currentDrawRect.right + (a * 0.5f * cropRate));
                    break;

                case 1:
                    // b is reset to the raw left distance; the right side moves the same amount,
                    // and the height is derived back from it.
                    b = currentDrawRect.left - availablePanX.left;

                    newDrawRect.left = Math.round(currentDrawRect.left - b);
                    newDrawRect.bottom = Math.round(currentDrawRect.bottom + b * 2 / cropRate);
                    newDrawRect.right = Math.round(currentDrawRect.right + b);
                    break;

                case 2:
                    // c is reset to the raw right distance, and the left side moves by the same
                    // amount to keep the box centred.
                    c = availablePanX.right - currentDrawRect.right;

                    newDrawRect.left = Math.round(currentDrawRect.left - c);
                    newDrawRect.bottom = Math.round(currentDrawRect.bottom + c * 2 / cropRate);
                    newDrawRect.right = Math.round(currentDrawRect.right + c);
                    break;
            }

            return;
        }

        newDrawRect.bottom = Math.round(currentDrawRect.bottom + deltaY);

        // Example: deltaY 20 with cropRate 2 widens the box by 20 on each side, 40 in total.
        newDrawRect.left = Math.round(currentDrawRect.left - (deltaY * 0.5f * cropRate));
        newDrawRect.right = Math.round(currentDrawRect.right + (deltaY * 0.5f * cropRate));
    }

    @Override
    public boolean isMinimunSize(Rect currentDrawRect, float deltaY) {
        // For a ratio of 1 or less the width is tested instead: the right edge minus the full
        // width change deltaY * aspectRatio is compared with left plus the minimum.
        if (aspectRatio > 1) {
            return deltaY < 0 && (currentDrawRect.bottom + deltaY <= currentDrawRect.top + ImageCropper.minimunImgSize);
        } else {
            return deltaY < 0 && (currentDrawRect.right + deltaY * aspectRatio <= currentDrawRect.left + ImageCropper.minimunImgSize);
        }
    }

    @Override
    public boolean isOverBound(Rect currentDrawRect, RectF cropBoundRectF, float deltaY) {
        // True for a downward drag that would cross the bottom, left or right bound.
        return deltaY > 0 && ((currentDrawRect.bottom + deltaY > cropBoundRectF.bottom)
                || (currentDrawRect.left - deltaY * 0.5f * aspectRatio < cropBoundRectF.left)
                || (currentDrawRect.right + deltaY * 0.5f * aspectRatio > cropBoundRectF.right));
    }

    /**
     * Returns the index of the smallest value. Ties: a equal to b gives 0, b equal to c below a
     * gives 1, and a equal to c below b gives 2.
     */
    private int getMinIndex(float a, float b, float c) {
        // 0 = a, 1 = b, 2 = c

        if (a > b) {
            if (b > c) {
                return 2;
            } else {
                return 1;
            }
        } else if (a < b) {
            if (a < c) {
                return 0;
            } else {
                return 2;
            }
        } else {
            if (a > c) {
                return 2;
            } else {
                return 0;
            }
        }
    }

}
