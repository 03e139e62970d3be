/*
 * Moves the whole crop rectangle by the drag offset without resizing it. Each axis offset is
 * clamped separately, so the rectangle stops at the limits while the other axis can still move.
 */
package com.nhn.android.post.media.gallerypicker.imageeditor.module.effector.cropbound;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

public class CropCenterBoundFinder implements CropBoundFinder {

	@Override
	public void find(MotionEvent e, Rect edgeRect, Rect edgeOriRect, RectF paintRect,
			Rect rect, PointF touchDownPoint, float cropRatio) {
		float xValue = e.getX() - touchDownPoint.x;
		float yValue = e.getY() - touchDownPoint.y;

		// When the left edge would pass paintRect.left, the offset becomes the negative distance
		// to rect.left, so the edge lands on rect.left. For example, left 30 and rect.left 10 give
		// xValue -20.
		if (xValue < 0 && edgeOriRect.left + xValue < paintRect.left) {

			xValue = -(edgeOriRect.left - rect.left);
			// value --> 마이너스로 바꿔야 새롭게 설정된 xValue 로 setTau 함.
		}

		if (xValue > 0 && edgeOriRect.right + xValue > paintRect.right) {
			xValue = rect.right - edgeOriRect.right;
		}

		if (yValue < 0 && edgeOriRect.top + yValue < paintRect.top) {
			yValue = -(edgeOriRect.top - rect.top);
		}

		if (yValue > 0 && edgeOriRect.bottom + yValue > paintRect.bottom) {
			yValue = rect.bottom - edgeOriRect.bottom;
		}

		// The same offset is added to both edges of an axis, so width and height are kept apart
		// from rounding.
		edgeRect.set(Math.round(edgeOriRect.left + xValue), Math.round(edgeOriRect.top + yValue),
				Math.round(edgeOriRect.right + xValue), Math.round(edgeOriRect.bottom + yValue));
	}

	/**
	 * Moving never shrinks or overshoots here; both predicates return false because clamping is
	 * done inside find.
	 */
	@Override
	public boolean isMinimunSize(Rect rect, float yValue) {
		return false;
	}

	@Override
	public boolean isOverBound(Rect rect, RectF paintRect, float yValue) {
		return false;
	}

}
