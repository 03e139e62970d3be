/*
 * Moves the whole crop box when its centre is dragged, keeping its size. Each axis delta is
 * clamped on its own so the box stops at the edges of availablePanX, and all four sides of
 * newDrawRect are written. isMinimunSize and isOverBound always return false, because a move never
 * resizes.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.imagetools.imageeditor.module.effector.cropbound;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

public class CropCenterBoundFinder implements CropBoundFinder {

    @Override
    public void find(MotionEvent event, Rect newDrawRect, Rect currentDrawRect, RectF cropBoundRectF,
                     Rect availablePanX, PointF downPointF, float cropRate) {
        float deltaX = event.getX() - downPointF.x;
        float deltaY = event.getY() - downPointF.y;

        // The crossing test reads cropBoundRectF, but the replacement delta is the distance to
        // availablePanX. For example, left 30, pan left 10 and delta -50 becomes -20, giving left
        // 10.
        if (deltaX < 0 && (currentDrawRect.left + deltaX < cropBoundRectF.left)) {
            deltaX = -(currentDrawRect.left - availablePanX.left);
        }

        if (deltaX > 0 && (currentDrawRect.right + deltaX > cropBoundRectF.right)) {
            deltaX = availablePanX.right - currentDrawRect.right;
        }

        if (deltaY < 0 && (currentDrawRect.top + deltaY < cropBoundRectF.top)) {
            deltaY = -(currentDrawRect.top - availablePanX.top);
        }

        if (deltaY > 0 && (currentDrawRect.bottom + deltaY > cropBoundRectF.bottom)) {
            deltaY = availablePanX.bottom - currentDrawRect.bottom;
        }

        // The same delta is added to both sides of each axis, so width and height stay unchanged
        // apart from rounding.
        newDrawRect.set(
                Math.round(currentDrawRect.left + deltaX),
                Math.round(currentDrawRect.top + deltaY),
                Math.round(currentDrawRect.right + deltaX),
                Math.round(currentDrawRect.bottom + deltaY)
        );
    }

    @Override
    public boolean isMinimunSize(Rect currentDrawRect, float deltaX) {
        return false;
    }

    @Override
    public boolean isOverBound(Rect currentDrawRect, RectF cropBoundRectF, float deltaX) {
        return false;
    }

}
