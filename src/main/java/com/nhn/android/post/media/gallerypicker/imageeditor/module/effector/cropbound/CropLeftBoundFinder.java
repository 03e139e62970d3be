/*
 * Moves only the left edge of the crop rectangle. A positive x offset narrows the box down to a
 * minimum width, and a negative one is stopped at rect.left once it would pass paintRect.left.
 */
package com.nhn.android.post.media.gallerypicker.imageeditor.module.effector.cropbound;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.nhn.android.post.media.gallerypicker.imageeditor.module.effector.ImageCropper;

public class CropLeftBoundFinder implements CropBoundFinder {

	@Override
	public void find(MotionEvent e, Rect edgeRect, Rect edgeOriRect, RectF paintRect, Rect rect,
			PointF touchDownPoint, float cropRatio) {
		float xValue = e.getX() - touchDownPoint.x;

		// Example with left 100, right 300 and minimunImgSize 50: a drag of +180 gives 280 >= 250,
		// so left is set to 250.
		if (isMinimunSize(edgeOriRect, xValue)) {

			edgeRect.left = edgeOriRect.right - ImageCropper.minimunImgSize;

		} else if (isOverBound(edgeOriRect, paintRect, xValue)) {

			edgeRect.left = rect.left;
		} else {

			edgeRect.left = Math.round(edgeOriRect.left + xValue);
		}
	}

	@Override
	public boolean isMinimunSize(Rect rect, float xValue) {
		if (xValue > 0) {
			if (rect.left + xValue >= rect.right - ImageCropper.minimunImgSize) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean isOverBound(Rect rect, RectF paintRect, float xValue) {
		// Only a leftward (negative) offset can overshoot the limit.
		if (xValue < 0) {
			if (rect.left + xValue < paintRect.left) {
				return true;
			}
		}
		return false;
	}
}
