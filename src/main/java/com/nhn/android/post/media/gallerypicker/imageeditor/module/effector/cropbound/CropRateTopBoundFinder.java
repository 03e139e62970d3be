/*
 * Computes the new top edge of an aspect-locked crop rectangle while the top handle is dragged,
 * moving left and right out or in together so the width changes by aspectRatio times the height
 * change. find takes the vertical drag since the down point and stores the ratio in a field. It
 * then picks one of three outcomes: clamp to the minimum size, clamp to the container when the
 * move would leave the available bound, or apply the drag as is. Only top, left and right of
 * newRect are written; bottom keeps whatever the caller put there.
 */
package com.nhn.android.post.media.gallerypicker.imageeditor.module.effector.cropbound;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.nhn.android.post.media.gallerypicker.imageeditor.module.effector.ImageCropper;

public class CropRateTopBoundFinder implements CropBoundFinder {

    /**
     * Copied from the find argument; isMinimunSize and isOverBound read it, so their answers only
     * match the current ratio after find has stored it.
     */
    private float aspectRatio;

    @Override
    public void find(MotionEvent event, Rect newRect, Rect curRect, RectF availableBound, Rect containerBound, PointF downPoint, float aspectRatio) {
        float deltaY = event.getY() - downPoint.y;

        this.aspectRatio = aspectRatio;

        // A positive deltaY is a downward drag, which shrinks the box; a negative one grows it.
        if (isMinimunSize(curRect, deltaY)) {
            if (aspectRatio > 1) {
                // For ratios above one, height is the smaller side, so height is pinned to the
                // minimum and each side moves by half of the ratio-scaled height change.
                newRect.top = curRect.bottom - ImageCropper.minimunImgSize;
                float realDelta = curRect.top - newRect.top;
                newRect.left = Math.round(curRect.left - (realDelta / 2 * aspectRatio));
                newRect.right = Math.round(curRect.right + (realDelta / 2 * aspectRatio));
            } else {
                // Otherwise width is the smaller side: it is pinned to the minimum around the
                // current center and the height is derived from it, e.g. minimum 100 at ratio 0.5
                // gives top = bottom - 200.
                newRect.left = Math.round(curRect.exactCenterX() - ImageCropper.minimunImgSize / 2f);
                newRect.right = newRect.left + ImageCropper.minimunImgSize;
                newRect.top = Math.round(curRect.bottom - (ImageCropper.minimunImgSize / aspectRatio));
            }
        } else if (isOverBound(curRect, availableBound, deltaY)) {
            // Room left in each direction, expressed as a height change: t is the space above,
            // while lt and rt turn side space into height, doubled because each side takes only
            // half of the width growth. Example: top 100, left 50, right 250, container 0..300 and
            // ratio 2 give t 100, lt 50, rt 50.
            float t = curRect.top - containerBound.top,
                    lt = ((float) (curRect.left - containerBound.left) * 2.0F) / aspectRatio,
                    rt = ((float) (containerBound.right - curRect.right) * 2.0F) / aspectRatio;

            // The smallest room limits the growth; in the example index 1 wins, giving left 0, top
            // 50, right 300.
            switch (getMinIndex(t, lt, rt)) {
                case 0:
                    newRect.top = Math.round(curRect.top - t);
                    newRect.left = Math.round(curRect.left - (t / 2 * aspectRatio));
                    newRect.right = Math.round(curRect.right + (t / 2 * aspectRatio));
                    break;

                case 1:
                    float deltaX = curRect.left - containerBound.left;
                    newRect.left = Math.round(curRect.left - deltaX);
                    newRect.top = Math.round(curRect.top - 2.0F * deltaX / aspectRatio);
                    newRect.right = Math.round(curRect.right + deltaX);
                    break;

                case 2:
                    deltaX = containerBound.right - curRect.right;
                    newRect.left = Math.round(curRect.left - deltaX);
                    newRect.top = Math.round(curRect.top - 2.0F * deltaX / aspectRatio);
                    newRect.right = Math.round(curRect.right + deltaX);
                    break;
            }
        } else {
            // Free drag: deltaY -10 at ratio 2 raises the top by 10 and moves each side out by 10,
            // so the width grows by 20.
            newRect.top = Math.round(curRect.top + deltaY);
            newRect.left = Math.round(curRect.left + (deltaY / 2 * aspectRatio));
            newRect.right = Math.round(curRect.right - (deltaY / 2 * aspectRatio));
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
        // True only when growing (delta < 0) would push the top, left or right edge past
        // availableBound, using the same half-width split as find.
        return (delta < 0 && ((rect.top + delta < availableBound.top) ||
                (rect.left + ((delta / 2) * aspectRatio) < availableBound.left) ||
                (rect.right - ((delta / 2) * aspectRatio) > availableBound.right)))
                ? true : false;
    }

    // Index of the smallest of the three values; on ties the later index wins except t over lt.
    private int getMinIndex(float t, float lt, float rt) {
        // When t equals lt the last branch runs, and rt wins there only if strictly smaller.
        if (t > lt) {
            if (lt > rt) {
                return 2;
            } else {
                return 1;
            }
        } else if (t < lt) {
            if (t < rt) {
                return 0;
            } else {
                return 2;
            }
        } else {
            if (t > rt) {
                return 2;
            } else {
                return 0;
            }
        }
    }
}
