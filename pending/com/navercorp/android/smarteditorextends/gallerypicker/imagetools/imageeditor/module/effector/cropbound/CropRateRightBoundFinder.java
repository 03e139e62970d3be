/*
 * Resizes a fixed-ratio crop box by dragging its right edge. A rightward drag (positive delta)
 * grows the box and a leftward one shrinks it. When following the drag or a bound, top and bottom
 * each move by half the height change. find stores aspectRatio for the checks. It then clamps to
 * the minimum size, stops where the first of the right, top or bottom bounds is met, or follows
 * the drag.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.imagetools.imageeditor.module.effector.cropbound;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.imageeditor.module.effector.ImageCropper;

public class CropRateRightBoundFinder implements CropBoundFinder {
    private float aspectRatio;

    @Override
    public void find(MotionEvent event, Rect newRect, Rect originalRect, RectF originalImageRect,
                     Rect boundRect, PointF startPt, float aspectRatio) {
        float delta = event.getX() - startPt.x;

        this.aspectRatio = aspectRatio;

        if (isMinimunSize(originalRect, delta)) {
            if (aspectRatio > 1) {
                // The height is pinned from the top value already in newRect, and the width is the
                // minimum times aspectRatio, measured from originalRect.left.
                newRect.bottom = newRect.top + ImageCropper.minimunImgSize;
                newRect.right = Math.round(originalRect.left + ImageCropper.minimunImgSize * aspectRatio);
            } else {
                newRect.right = originalRect.left + ImageCropper.minimunImgSize;
                float widthDiff = originalRect.right - newRect.right;
                // widthDiff is positive when shrinking, so top moves down and bottom moves up by
                // widthDiff / 2 / aspectRatio each. With left 0, right 300, minimum 100 and ratio
                // 0.5, each moves by 200.
                newRect.top = Math.round(originalRect.top + widthDiff / 2 / aspectRatio);
                newRect.bottom = Math.round(originalRect.bottom - widthDiff / 2 / aspectRatio);
            }

        } else if (isOverBound(originalRect, originalImageRect, delta)) {
            // 경계를 넘으면 가장 먼저 닿는 방향에 맞춰 크기를 정한다.
            float[] diff = {boundRect.right - originalRect.right,
                    (originalRect.top - (float) boundRect.top) * 2 * aspectRatio,
                    ((float) boundRect.bottom - originalRect.bottom) * 2 * aspectRatio};

            // diff holds the room to the right, plus the vertical rooms in width units doubled
            // because the height grows at both ends. Cases 1 and 2 spend that vertical room on
            // both sides.
            switch (getMinIndex(diff[0], diff[1], diff[2])) {
                case 2:
                    float heightDiff = (float) boundRect.bottom - originalRect.bottom;
                    newRect.top = Math.round((float) originalRect.top - heightDiff);
                    newRect.bottom = Math.round((float) originalRect.bottom + heightDiff);
                    newRect.right = Math.round((float) originalRect.right + heightDiff * 2 * aspectRatio);
                    break;
                case 1:
                    heightDiff = (float) originalRect.top - (float) boundRect.top;
                    newRect.top = Math.round((float) originalRect.top - heightDiff);
                    newRect.bottom = Math.round((float) originalRect.bottom + heightDiff);
                    newRect.right = Math.round((float) originalRect.right + heightDiff * 2 * aspectRatio);
                    break;
                case 0:
                    newRect.right = Math.round((float) originalRect.right + diff[0]);
                    newRect.top = Math.round((float) originalRect.top - diff[0] / 2 / aspectRatio);
                    newRect.bottom = Math.round((float) originalRect.bottom + diff[0] / 2 / aspectRatio);
                    break;
            }

        } else {
            newRect.right = Math.round((float) originalRect.right + delta);
            // A delta of 30 at ratio 1.5 moves right by 30 and top and bottom out by 10 each, so
            // 30 / 20 stays equal to 1.5.
            newRect.top = Math.round((float) originalRect.top - delta / 2 / aspectRatio);
            newRect.bottom = Math.round((float) originalRect.bottom + delta / 2 / aspectRatio);

        }
    }

    @Override
    public boolean isMinimunSize(Rect originalRect, float delta) {
        if (aspectRatio > 1.0f) {
            return (delta < 0) && ((float) originalRect.bottom + delta / aspectRatio) <= ((float) originalRect.top + ImageCropper.minimunImgSize);
        } else {
            return (delta < 0) && (((float) originalRect.right + delta) <= ((float) originalRect.left + ImageCropper.minimunImgSize));
        }
    }

    @Override
    public boolean isOverBound(Rect originalRect, RectF originalImageRect, float delta) {
        // The drag must be growing, and any one of the three edges passing the image rectangle is
        // enough.
        return (delta > 0) && (((float) originalRect.right + delta > originalImageRect.right) ||
                ((float) originalRect.top - delta / 2 / aspectRatio < originalImageRect.top) ||
                ((float) originalRect.bottom + delta / 2 / aspectRatio > originalImageRect.bottom));
    }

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
