/*
 * Contract for per-handle strategies: find writes new crop edges into edgeRect from a touch event,
 * using the two predicates to detect shrink and overshoot cases.
 */
package com.nhn.android.post.media.gallerypicker.imageeditor.module.effector.cropbound;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

public interface CropBoundFinder {
	void find(MotionEvent e, Rect edgeRect, Rect edgeOriRect,
			RectF paintRect, Rect rect, PointF touchDownPoint, float cropRatio);

	boolean isMinimunSize(Rect rect, float yValue);
	
	boolean isOverBound(Rect rect, RectF paintRect, float yValue);
}
