/*
 * Moves only the bottom edge of the crop rectangle during a drag. The vertical offset from the
 * touch-down point is added to edgeOriRect. The result is replaced by a minimum height when the
 * drag shrinks too far, or by rect.bottom when it passes paintRect.bottom.
 */
package com.nhn.android.post.media.gallerypicker.imageeditor.module.effector.cropbound;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.nhn.android.post.media.gallerypicker.imageeditor.module.effector.ImageCropper;

public class CropBottomBoundFinder implements CropBoundFinder {

	@Override
	public void find(MotionEvent e, Rect edgeRect, Rect edgeOriRect, RectF paintRect, Rect rect,
			PointF touchDownPoint, float cropRatio) {
		// The offset is applied to edgeOriRect rather than to edgeRect, so repeated calls with the
		// same edgeOriRect do not accumulate movement.
		float yValue = e.getY() - touchDownPoint.y;
		// Example with top 100, bottom 300 and minimunImgSize 50: a drag of -260 gives 40 <= 150,
		// so bottom is set to 150.
		if (isMinimunSize(edgeOriRect, yValue)) {
			edgeRect.bottom = edgeOriRect.top + ImageCropper.minimunImgSize;

		} else if (isOverBound(edgeOriRect, paintRect, yValue)) {
			edgeRect.bottom = rect.bottom;

		} else {
			edgeRect.bottom = Math.round(edgeOriRect.bottom + yValue);
		}
	}

	@Override
	public boolean isMinimunSize(Rect rect, float yValue) {
		if (yValue < 0) {
			if (rect.bottom + yValue <= rect.top + ImageCropper.minimunImgSize) {
				return true;
			}
		}

		return false;
	}

	@Override
	public boolean isOverBound(Rect rect, RectF paintRect, float yValue) {
		// Only a downward (positive) offset can overshoot. The test compares against paintRect,
		// while find clamps to rect.bottom.
		if (yValue > 0) {
			if (rect.bottom + yValue > paintRect.bottom) {
				return true;
			}
		}
		return false;
	}

}
