/*
 * Drags the bottom-right corner at the fixed ratio cropRatio, leaving top and left in place. The
 * downward and rightward offsets are merged into the larger one. That value moves bottom by itself
 * and right by itself times the ratio. find sets mCropRatio before the predicates read it. On
 * overshoot, the nearer of the lower and right limits, measured in height units, decides the
 * clamp.
 */
package com.nhn.android.post.media.gallerypicker.imageeditor.module.effector.cropbound;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.nhn.android.post.media.gallerypicker.imageeditor.module.effector.ImageCropper;

public class CropRateBottomRightBoundFinder implements CropBoundFinder {

	private float mCropRatio;

	@Override
	public void find(MotionEvent e, Rect edgeRect, Rect edgeOriRect, RectF paintRect, Rect rect,
			PointF touchDownPoint, float cropRatio) {

		float yValue = e.getY() - touchDownPoint.y;
		float xValue = e.getX() - touchDownPoint.x;

		// The larger offset drives both axes; for example, y 30 and x -5 make both 30. A pure
		// leftward drag gives a negative value and shrinks the box.
		if (yValue > xValue) {
			xValue = yValue;
		} else {
			yValue = xValue;
		}

		mCropRatio = cropRatio;
		if (isMinimunSize(edgeOriRect, xValue)) {
			if (cropRatio > 1) {
				edgeRect.bottom = edgeOriRect.top + ImageCropper.minimunImgSize;

				float imageHeight = edgeOriRect.bottom - edgeRect.bottom;
				float cropWidth = imageHeight * cropRatio;

				// With ratio above 1, right moves inward by the lost height times ratio.
				edgeRect.right = Math.round(edgeOriRect.right - cropWidth);
			} else {
				// Based on edgeRect.left, which this finder never writes, so it keeps the value
				// edgeRect already holds.
				edgeRect.right = edgeRect.left + ImageCropper.minimunImgSize;
				edgeRect.bottom = Math.round(edgeOriRect.top + ImageCropper.minimunImgSize
						/ cropRatio);
			}

		} else if (isOverBound(edgeOriRect, paintRect, xValue)) {

			float topMaxLength = rect.bottom - edgeOriRect.bottom;
			// The right gap is divided by ratio to become height. For example, a gap below of 50
			// and a right gap of 40 at ratio 2 give 50 against 20, so index 1.
			float rightMaxLength = (rect.right - edgeOriRect.right) / cropRatio;

			int index = getMinIndex(topMaxLength, rightMaxLength);

			switch (index) {
			case 0:
				edgeRect.bottom = Math.round(edgeOriRect.bottom + topMaxLength);
				edgeRect.right = Math.round(edgeOriRect.right + topMaxLength * cropRatio);
				break;
			case 1:
				float rightMaxWidth = rect.right - edgeOriRect.right;

				edgeRect.right = Math.round(edgeOriRect.right + rightMaxWidth);
				edgeRect.bottom = Math.round(edgeOriRect.bottom + rightMaxWidth / cropRatio);
				break;
			}

		} else {
			edgeRect.bottom = Math.round(edgeOriRect.bottom + xValue);

			// Width changes by the offset times ratio; for example, offset 10 at ratio 1.5 moves
			// right by 15.
			edgeRect.right = Math.round(edgeOriRect.right + xValue * cropRatio);
		}
	}

	@Override
	public boolean isMinimunSize(Rect rect, float xValue) {

		if (mCropRatio > 1) {
			// Only a shrinking (negative) offset can hit the minimum. With ratio above 1 the
			// height is tested, otherwise the width.
			if (xValue < 0) {
				if (rect.bottom + xValue <= rect.top + ImageCropper.minimunImgSize) {
					return true;
				}
			}
		} else {
			if (xValue < 0) {
				if (rect.right + (xValue * mCropRatio) <= rect.left + ImageCropper.minimunImgSize) {
					return true;
				}
			}
		}

		return false;
	}

	@Override
	public boolean isOverBound(Rect rect, RectF paintRect, float xValue) {

		// Only growth can overshoot: either bottom past paintRect.bottom or right past
		// paintRect.right.
		if (xValue > 0) {
			if (rect.bottom + xValue > paintRect.bottom) {
				return true;
			} else if (rect.right + xValue * mCropRatio > paintRect.right) {
				return true;
			} //  right, bottom 1:1 비율이기 때문에 right 만 추가로 체크 진행하면 됨.
		}
		return false;
	}

	/**
	 * Returns 1 only when the right length is strictly smaller, so ties go to the bottom gap (0).
	 */
	private int getMinIndex(float topLength, float rightLength) {

		if (topLength > rightLength) {

			return 1;
		} else {

			return 0;
		}
	}
}
