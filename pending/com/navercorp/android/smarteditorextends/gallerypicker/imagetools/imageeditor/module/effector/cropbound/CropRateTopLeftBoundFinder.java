/*
 * Resizes a fixed-ratio crop box from its top-left corner, writing only newRect.top and
 * newRect.left. The more negative of the two drag components becomes delta, so moving up or left
 * grows the box, and the left edge moves aspectRatio times as far as the top. find sets the
 * aspectRatio field the checks read. It then clamps to the minimum, stops at the nearer of the top
 * and left bounds, or follows the drag.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.imagetools.imageeditor.module.effector.cropbound;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.imageeditor.module.effector.ImageCropper;

public class CropRateTopLeftBoundFinder implements CropBoundFinder {
    private float aspectRatio;

    @Override
    public void find(MotionEvent event, Rect newRect, Rect originalRect,
                     RectF originalImageRect, Rect boundRect, PointF startPt, float aspectRatio) {
        float dy = event.getY() - startPt.y;
        float dx = event.getX() - startPt.x;

        // A dy of -10 and a dx of -25 give delta -25, which raises the top by 25.
        float delta = dy < dx ? dy : dx;
        this.aspectRatio = aspectRatio;

        if (isMinimunSize(originalRect, delta)) {
            if (aspectRatio > 1.0f) {
                newRect.top = originalRect.bottom - ImageCropper.minimunImgSize;
                float topDiff = originalRect.top - newRect.top;
                // With top 0, bottom 300, minimum 100 and ratio 1.5, top becomes 200, topDiff is
                // -200, and left moves in by 300.
                newRect.left = Math.round(originalRect.left - topDiff * aspectRatio);
            } else {
                // The width is pinned from the right value already in newRect.
                newRect.left = newRect.right - ImageCropper.minimunImgSize;
                newRect.top = Math.round(originalRect.bottom - ImageCropper.minimunImgSize / aspectRatio);
            }

        } else if (isOverBound(originalRect, originalImageRect, delta)) {
            float[] diff = {(float) originalRect.top - boundRect.top,
                    ((float) originalRect.left - boundRect.left) / aspectRatio};

            // The left room is converted to height units, the smaller room wins, and a tie picks
            // the top.
            switch (getMinIndex(diff[0], diff[1])) {
                case 0:
                    newRect.top = Math.round((float) originalRect.top - diff[0]);
                    newRect.left = Math.round((float) originalRect.left - diff[0] * aspectRatio);
                    break;
                case 1:
                    float widthDiff = (float) originalRect.left - (float) boundRect.left;
                    newRect.left = Math.round((float) originalRect.left - widthDiff);
                    newRect.top = Math.round((float) originalRect.top - widthDiff / aspectRatio);
                    break;
            }

        } else {
            newRect.top = Math.round((float) originalRect.top + delta);
            newRect.left = Math.round((float) originalRect.left + delta * aspectRatio);
        }
    }

    @Override
    public boolean isMinimunSize(Rect originalRect, float delta) {
        if (aspectRatio > 1.0f) {
            return delta > 0 && (originalRect.top + delta) >= (originalRect.bottom - ImageCropper.minimunImgSize);
        } else {
            return delta > 0 && ((float) originalRect.right - delta * aspectRatio) <= ((float) originalRect.left + ImageCropper.minimunImgSize);
        }
    }

    @Override
    public boolean isOverBound(Rect originalRect, RectF originalImageRect, float delta) {
        return delta < 0 && ((originalRect.top + delta < originalImageRect.top) ||
                (originalRect.left + delta * aspectRatio < originalImageRect.left));
    }

    /**
     * Returns 1 only when the left room is strictly smaller.
     */
    private int getMinIndex(float diffTop, float diffLeft) {
        return (diffTop > diffLeft) ? 1 : 0;
    }

}
