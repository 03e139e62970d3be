/*
 * Resizes a fixed-ratio crop box by dragging its top edge. An upward drag (negative delta) grows
 * the box. When following the drag or a bound, left and right each move by half the width change,
 * so the horizontal center stays put. Once find has stored aspectRatio for isMinimunSize and
 * isOverBound, it clamps to the minimum, stops at the first of the top, left or right bounds
 * reached, or follows the drag.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.imagetools.imageeditor.module.effector.cropbound;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.imageeditor.module.effector.ImageCropper;

public class CropRateTopBoundFinder implements CropBoundFinder {
    private float aspectRatio;

    @Override
    public void find(MotionEvent event, Rect newRect, Rect originalRect, RectF originalImageRect, Rect boundRect, PointF startPt, float aspectRatio) {
        float delta = event.getY() - startPt.y;

        this.aspectRatio = aspectRatio;

        if (isMinimunSize(originalRect, delta)) {
            if (aspectRatio > 1.0f) {
                newRect.top = originalRect.bottom - ImageCropper.minimunImgSize;
                float topDiff = (float) originalRect.top - (float) newRect.top;
                // topDiff is negative when shrinking, so left and right move inward. With top 0,
                // bottom 300, minimum 100 and ratio 1.5, top becomes 200 and each side is pulled
                // in by 150.
                newRect.left = Math.round((float) originalRect.left - topDiff / 2 * aspectRatio);
                newRect.right = Math.round((float) originalRect.right + topDiff / 2 * aspectRatio);
            } else {
                // The minimum width is centered on the old box's horizontal center, and the height
                // is the minimum divided by aspectRatio.
                newRect.left = Math.round(originalRect.exactCenterX() - ImageCropper.minimunImgSize / 2f);
                newRect.right = newRect.left + ImageCropper.minimunImgSize;
                newRect.top = Math.round((float) originalRect.bottom - ImageCropper.minimunImgSize / aspectRatio);
            }

        } else if (isOverBound(originalRect, originalImageRect, delta)) {
            // 경계를 넘으면 가장 먼저 닿는 방향에 맞춰 크기를 정한다.
            float[] diff = {originalRect.top - (float) boundRect.top,
                    ((float) originalRect.left - (float) boundRect.left) * 2 / aspectRatio,
                    ((float) boundRect.right - (float) originalRect.right) * 2 / aspectRatio};
            // The left and right rooms are turned into height units and doubled, because the width
            // grows on both sides. Case 0 spends the top room and widens each side by half of it
            // times aspectRatio.
            switch (getMinIndex(diff[0], diff[1], diff[2])) {
                case 2:
                    float rightDiff = (float) boundRect.right - originalRect.right;
                    newRect.left = Math.round((float) originalRect.left - rightDiff);
                    newRect.top = Math.round((float) originalRect.top - rightDiff * 2 / aspectRatio);
                    newRect.right = Math.round((float) originalRect.right + rightDiff);
                    break;
                case 1:
                    rightDiff = (float) originalRect.left - (float) boundRect.left;
                    newRect.left = Math.round((float) originalRect.left - rightDiff);
                    newRect.top = Math.round((float) originalRect.top - rightDiff * 2 / aspectRatio);
                    newRect.right = Math.round((float) originalRect.right + rightDiff);
                    break;
                case 0:
                    newRect.top = Math.round((float) originalRect.top - diff[0]);
                    newRect.left = Math.round((float) originalRect.left - diff[0] / 2 * aspectRatio);
                    newRect.right = Math.round((float) originalRect.right + diff[0] / 2 * aspectRatio);
                    break;
            }

        } else {
            newRect.top = Math.round((float) originalRect.top + delta);
            // A delta of -20 at ratio 1.5 raises the top by 20 and moves left and right out by 15
            // each, a gain of 30 by 20.
            newRect.left = Math.round((float) originalRect.left + delta / 2 * aspectRatio);
            newRect.right = Math.round((float) originalRect.right - delta / 2 * aspectRatio);
        }
    }

    @Override
    public boolean isMinimunSize(Rect originalRect, float delta) {
        if (aspectRatio > 1.0f) {
            return delta > 0 && (originalRect.top + delta) >= ((float) originalRect.bottom - ImageCropper.minimunImgSize);
        } else {
            return delta > 0 && ((float) originalRect.right - delta * aspectRatio) <= ((float) originalRect.left + ImageCropper.minimunImgSize);
        }
    }

    @Override
    public boolean isOverBound(Rect originalRect, RectF originalImageRect, float delta) {
        // The drag must be growing, and any one edge crossing the image rectangle counts.
        return delta < 0 && ((originalRect.top + delta < originalImageRect.top) ||
                (originalRect.left + delta / 2 * aspectRatio < originalImageRect.left) ||
                (originalRect.right - delta / 2 * aspectRatio > originalImageRect.right));
    }

    /**
     * Returns the index of the smallest value. When b and c tie and both are below a, the result
     * is 1.
     */
    private int getMinIndex(float a, float b, float c) {
        if (a > b) {
            return (b > c) ? 2 : 1;
        } else if (a < b) {
            return (a < c) ? 0 : 2;
        } else {
            return (a > c) ? 2 : 0;
        }
    }

}
