/*
 * Mirror of the top-left corner case for the top-right corner: top shifts by the drag and right by
 * that amount times aspectRatio, while bottom and left stay put. find reduces the two drag axes to
 * one delta and stores the ratio for the check methods. It then clamps to the minimum size, clamps
 * to the container, or applies the drag.
 */
package com.nhn.android.post.media.gallerypicker.imageeditor.module.effector.cropbound;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.nhn.android.post.media.gallerypicker.imageeditor.module.effector.ImageCropper;

public class CropRateTopRightBoundFinder implements CropBoundFinder {

    private float aspectRatio;

    @Override
    public void find(MotionEvent event, Rect newRect, Rect curRect, RectF availableBound, Rect containerBound, PointF downPoint, float aspectRatio) {
        float deltaY = event.getY() - downPoint.y;
        // The x drag is reversed so that moving right is negative, like moving up; the smaller of
        // the two then drives growth.
        float deltaX = downPoint.x - event.getX();
        float delta = (deltaY < deltaX ? deltaY : deltaX);

        this.aspectRatio = aspectRatio;

        if(isMinimunSize(curRect, delta)) {
            if (aspectRatio > 1) {
                // For ratios above one, height is pinned to the minimum and right moves by the
                // ratio-scaled height change.
                newRect.top = curRect.bottom - ImageCropper.minimunImgSize;
                float realDelta = curRect.top - newRect.top;
                newRect.right = Math.round(curRect.right + (realDelta * aspectRatio));
            } else {
                newRect.right = newRect.left + ImageCropper.minimunImgSize;
                newRect.top = Math.round(curRect.bottom - (ImageCropper.minimunImgSize / aspectRatio));
            }
        } else if(isOverBound(curRect, availableBound, delta)) {
            // t is the space above; rt is the space to the right, turned into a height change by
            // dividing by the ratio.
            float t = curRect.top  - containerBound.top,
                    rt   = (float)(containerBound.right - curRect.right) / aspectRatio;

            // t is chosen unless rt is strictly smaller, so the corner stops at the first
            // container edge it meets.
            switch (getMinIndex(t, rt)) {
                case 0:
                    newRect.top   = Math.round(curRect.top - t);
                    newRect.right = Math.round((float)curRect.right + (t * aspectRatio));
                    break;

                default:
                    deltaX = containerBound.right - curRect.right;
                    newRect.top = Math.round(curRect.top - deltaX / aspectRatio);
                    newRect.right = Math.round(curRect.right + deltaX);
                    break;
            }
        } else {
            // Free drag: delta -10 at ratio 2 raises the top by 10 and moves the right edge out by
            // 20.
            newRect.top = Math.round(curRect.top + delta);
            newRect.right = Math.round(curRect.right - (delta * aspectRatio));
        }
    }

    @Override
    public boolean isMinimunSize(Rect rect, float delta) {
        if (aspectRatio > 1) {
            return (delta > 0 && rect.top + delta >= rect.bottom - ImageCropper.minimunImgSize) ? true : false;
        } else {
            return (delta > 0 && rect.right - delta * aspectRatio <= rect.left + ImageCropper.minimunImgSize) ? true : false;
        }
    }

    @Override
    public boolean isOverBound(Rect rect, RectF availableBound, float delta) {
        // True only when growing (delta < 0) would push the top or right edge past availableBound.
        return (delta < 0 && ((rect.top + delta < availableBound.top) ||
                (rect.right - (delta * aspectRatio) > availableBound.right)))
                ? true : false;
    }

    private int getMinIndex(float t, float rt) {
        return (t > rt ? 1 : 0);
    }
}
