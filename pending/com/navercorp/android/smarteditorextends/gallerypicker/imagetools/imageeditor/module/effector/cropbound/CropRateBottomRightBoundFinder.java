/*
 * Resizes a fixed-ratio crop box from its bottom-right corner during a drag, writing only
 * newRect.bottom and newRect.right. find turns the drag into one delta and then does one of three
 * things: it clamps to the minimum size, stops at the nearest edge of boundRect, or follows the
 * drag with the width changing aspectRatio times as much as the height. isMinimunSize and
 * isOverBound read the aspectRatio field, which find sets before calling them.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.imagetools.imageeditor.module.effector.cropbound;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.imageeditor.module.effector.ImageCropper;

public class CropRateBottomRightBoundFinder implements CropBoundFinder {
    private float aspectRatio;

    @Override
    public void find(MotionEvent event, Rect newRect, Rect originalRect, RectF originalImageRect,
                     Rect boundRect, PointF startPt, float aspectRatio) {
        float dy = event.getY() - startPt.y;
        float dx = event.getX() - startPt.x;

        // The larger component wins, so a drag of dy 10 and dx -4 gives delta 10.
        float delta = dy > dx ? dy : dx;
        this.aspectRatio = aspectRatio;
        if (isMinimunSize(originalRect, delta)) {
            if (aspectRatio > 1) {
                // With top 0, bottom 300, minimum 100 and ratio 1.5, bottom becomes 100 and right
                // moves in by 300.
                newRect.bottom = originalRect.top + ImageCropper.minimunImgSize;
                float bottomDiff = originalRect.bottom - newRect.bottom;
                newRect.right = Math.round(originalRect.right - bottomDiff * aspectRatio);
            } else {
                // The width is pinned from the left value already in newRect, so at ratio 0.5 and
                // a minimum of 100 the box becomes 100 wide and 200 tall.
                newRect.right = newRect.left + ImageCropper.minimunImgSize;
                newRect.bottom = Math.round(originalRect.top + ImageCropper.minimunImgSize / aspectRatio);
            }

        } else if (isOverBound(originalRect, originalImageRect, delta)) {
            // 경계를 넘으면 가장 먼저 닿는 방향에 맞춰 크기를 정한다.
            float[] diff = {boundRect.bottom - originalRect.bottom,
                    (boundRect.right - originalRect.right) / aspectRatio};
            // The room to the right is converted to height units, the smaller room wins, and a tie
            // picks the bottom. With 40 below, 90 to the right and ratio 1.5, the right room
            // becomes 60, so case 0 grows the box 40 down and 60 across.
            switch (getMinIndex(diff[0], diff[1])) {
                case 0:
                    newRect.bottom = Math.round(originalRect.bottom + diff[0]);
                    newRect.right = Math.round(originalRect.right + diff[0] * aspectRatio);
                    break;
                case 1:
                    float widthDiff = boundRect.right - originalRect.right;
                    newRect.right = Math.round(originalRect.right + widthDiff);
                    newRect.bottom = Math.round(originalRect.bottom + widthDiff / aspectRatio);
                    break;
            }

        } else {
            newRect.bottom = Math.round(originalRect.bottom + delta);
            newRect.right = Math.round(originalRect.right + delta * aspectRatio);
        }
    }

    @Override
    public boolean isMinimunSize(Rect originalRect, float delta) {
        if (aspectRatio > 1) {
            return delta < 0 && (originalRect.bottom + delta) <= originalRect.top + ImageCropper.minimunImgSize;
        } else {
            return delta < 0 && (originalRect.right + delta * aspectRatio) <= originalRect.left + ImageCropper.minimunImgSize;
        }
    }

    @Override
    public boolean isOverBound(Rect originalRect, RectF originalImageRect, float delta) {
        return delta > 0 && ((originalRect.bottom + delta) > originalImageRect.bottom ||
                (originalRect.right + delta * aspectRatio) > originalImageRect.right);
    }

    private int getMinIndex(float diffBottom, float diffRight) {
        return (diffBottom > diffRight) ? 1 : 0;
    }
}
