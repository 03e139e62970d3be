/*
 * Resizes a fixed-ratio crop box from its top-right corner, writing only newRect.top and
 * newRect.right. dx is measured right to left so that, like dy, a growing drag is negative, and
 * the more negative of the two becomes delta. find sets the aspectRatio field the checks read. It
 * then clamps to the minimum, stops at the nearer of the top and right bounds, or follows the
 * drag.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.imagetools.imageeditor.module.effector.cropbound;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.imageeditor.module.effector.ImageCropper;

public class CropRateTopRightBoundFinder implements CropBoundFinder {
    private float aspectRatio;

    @Override
    public void find(MotionEvent event, Rect newRect, Rect originalRect, RectF originalImageRect, Rect boundRect, PointF startPt, float aspectRatio) {
        float dy = event.getY() - startPt.y;
        float dx = startPt.x - event.getX();

        // A drag up 10 and right 30 gives dy -10, dx -30 and delta -30. The top rises 30 and the
        // right moves out 30 times aspectRatio.
        float delta = dy < dx ? dy : dx;
        this.aspectRatio = aspectRatio;

        if (isMinimunSize(originalRect, delta)) {
            if (aspectRatio > 1.0f) {
                newRect.top = originalRect.bottom - ImageCropper.minimunImgSize;
                float topDiff = originalRect.top - newRect.top;
                // topDiff is negative when shrinking, which pulls the right edge in by topDiff
                // times aspectRatio.
                newRect.right = Math.round(originalRect.right + topDiff * aspectRatio);
            } else {
                // The width is pinned from the left value already in newRect.
                newRect.right = newRect.left + ImageCropper.minimunImgSize;
                newRect.top = Math.round(originalRect.bottom - ImageCropper.minimunImgSize / aspectRatio);
            }

        } else if (isOverBound(originalRect, originalImageRect, delta)) {
            // 경계를 넘으면 가장 먼저 닿는 방향에 맞춰 크기를 정한다.
            float[] diff = {originalRect.top - (float) boundRect.top,
                    ((float) boundRect.right - (float) originalRect.right) / aspectRatio};
            // The right room is converted to height units, and case 1 wins only when it is
            // strictly smaller.
            switch (getMinIndex(diff[0], diff[1])) {
                case 1:
                    float heightDiff = (float) boundRect.right - (float) originalRect.right;
                    newRect.top = Math.round((float) originalRect.top - heightDiff / aspectRatio);
                    newRect.right = Math.round((float) originalRect.right + heightDiff);
                    break;
                case 0:
                    newRect.top = Math.round((float) originalRect.top - diff[0]);
                    newRect.right = Math.round((float) originalRect.right + diff[0] * aspectRatio);
                    break;
            }

        } else {
            newRect.top = Math.round((float) originalRect.top + delta);
            newRect.right = Math.round((float) originalRect.right - delta * aspectRatio);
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
        // The drag must be growing, and either the top or the right edge crossing the image
        // rectangle counts.
        return delta < 0 && (((float) originalRect.top + delta < originalImageRect.top) ||
                ((float) originalRect.right - delta * aspectRatio > originalImageRect.right));
    }

    private int getMinIndex(float diffTop, float diffRight) {
        return (diffTop > diffRight) ? 1 : 0;
    }
}
