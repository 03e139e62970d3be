/*
 * Drags the bottom-left corner at the fixed ratio cropRatio, leaving top and right in place. The
 * downward and leftward offsets are merged into one value, the larger. That value moves bottom by
 * itself and left by itself times the ratio. As in the other ratio finders, find sets mCropRatio
 * before the predicates read it. On overshoot, the nearer of the lower and left limits, measured
 * in height units, is used to clamp.
 */
package com.nhn.android.post.media.gallerypicker.imageeditor.module.effector.cropbound;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.nhn.android.post.media.gallerypicker.imageeditor.module.effector.ImageCropper;

public class CropRateBottomLeftBoundFinder implements CropBoundFinder {

	private float mCropRatio;

	@Override
	public void find(MotionEvent e, Rect edgeRect, Rect edgeOriRect, RectF paintRect, Rect rect,
			PointF touchDownPoint, float cropRatio) {

		float yValue = e.getY() - touchDownPoint.y;
		// x is measured as touch-down minus current, so moving left is positive, the same sign as
		// moving down.
		float xValue = touchDownPoint.x - e.getX();

		// The larger offset drives both axes; for example, y 10 and x 25 make both 25, keeping the
		// ratio.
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

				// With ratio above 1, left moves inward by the lost height times ratio.
				edgeRect.left = Math.round(edgeOriRect.left + cropWidth);
			} else {
				// Based on edgeRect.right, which this finder never writes, so it keeps whatever
				// value edgeRect already holds.
				edgeRect.left = edgeRect.right - ImageCropper.minimunImgSize;
				edgeRect.bottom = Math.round(edgeOriRect.top + ImageCropper.minimunImgSize
						/ cropRatio);
			}

		} else if (isOverBound(edgeOriRect, paintRect, xValue)) {

			float topMaxLength = rect.bottom - edgeOriRect.bottom;
			// The left gap is divided by ratio to become height. For example, a gap below of 30
			// and a left gap of 60 at ratio 1.5 give 30 against 40, so index 0.
			float leftMaxLength = (edgeOriRect.left - rect.left) / cropRatio;

			int index = getMinIndex(topMaxLength, leftMaxLength);

			switch (index) {
			case 0:
				edgeRect.bottom = Math.round(edgeOriRect.bottom + topMaxLength);
				edgeRect.left = Math.round(edgeOriRect.left - topMaxLength * cropRatio);
				break;
			case 1:
				float leftMaxWidth = edgeOriRect.left - rect.left;

				edgeRect.left = Math.round(edgeOriRect.left - leftMaxWidth);
				edgeRect.bottom = Math.round(edgeOriRect.bottom + leftMaxWidth / cropRatio);
				break;
			}

		} else {
			edgeRect.bottom = Math.round(edgeOriRect.bottom + xValue);

			// Width changes by the offset times ratio, so the shape is kept; for example, offset
			// 20 at ratio 2 moves left by 40.
			edgeRect.left = Math.round(edgeOriRect.left - xValue * cropRatio);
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

		// Only growth can overshoot: either bottom past paintRect.bottom or left past
		// paintRect.left.
		if (xValue > 0) {
			if (rect.bottom + xValue > paintRect.bottom) {
				return true;
			} else if (rect.left - xValue * mCropRatio < paintRect.left) {
				return true;
			} //  left, bottom 1:1 비율이기 때문에 left 만 추가로 체크 진행하면 됨.
		}
		return false;
	}

	/**
	 * Returns 1 only when the left length is strictly smaller, so ties go to the bottom gap (0).
	 */
	private int getMinIndex(float topLength, float leftLength) {

		if (topLength > leftLength) {

			return 1;
		} else {

			return 0;
		}
	}
}
