/*
 * Strategy for one crop handle. find writes the dragged edges into newDrawRect from the current
 * rect, the touch-down point and the bounds. The two checks report whether a delta would shrink
 * the box below the minimum or cross the bound.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.imagetools.imageeditor.module.effector.cropbound;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

public interface CropBoundFinder {

    void find(MotionEvent event, Rect newDrawRect, Rect currentDrawRect, RectF cropBoundRectF,
              Rect availablePanX, PointF downPointF, float cropRate);

    boolean isMinimunSize(Rect currentDrawRect, float deltaX);

    boolean isOverBound(Rect currentDrawRect, RectF cropBoundRectF, float deltaX);

}
