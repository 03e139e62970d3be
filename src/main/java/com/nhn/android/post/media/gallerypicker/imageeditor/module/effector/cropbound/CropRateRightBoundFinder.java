/*
 * Drags the right edge of a crop rectangle at the fixed ratio cropRatio. The horizontal offset
 * moves right, and height changes by offset divided by ratio, split evenly between top and bottom
 * so the box stays centred vertically. find stores the ratio in mCropRatio before isMinimunSize
 * and isOverBound read it. On overshoot, the right gap is compared with the top and bottom gaps
 * converted to width units. The smallest of the three decides which limit the rectangle is clamped
 * to.
 */
package com.nhn.android.post.media.gallerypicker.imageeditor.module.effector.cropbound;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.nhn.android.post.media.gallerypicker.imageeditor.module.effector.ImageCropper;

public class CropRateRightBoundFinder implements CropBoundFinder {

	/**
	 * Ratio from the most recent find call, read by both predicates.
	 */
	private float mCropRatio;

	@Override
	public void find(MotionEvent e, Rect edgeRect, Rect edgeOriRect, RectF paintRect, Rect rect,
			PointF touchDownPoint, float cropRatio) {

		float xValue = e.getX() - touchDownPoint.x;
		mCropRatio = cropRatio;

		if (isMinimunSize(edgeOriRect, xValue)) {
			if (cropRatio > 1) {
				// With ratio above 1, height is set from edgeRect.top as it already stands, and
				// width becomes minimum times ratio measured from the fixed left edge.
				edgeRect.bottom = edgeRect.top + ImageCropper.minimunImgSize;

				float cropWidth = ImageCropper.minimunImgSize * cropRatio;

				edgeRect.right = Math.round(edgeOriRect.left + cropWidth);
			} else {
				edgeRect.right = edgeOriRect.left + ImageCropper.minimunImgSize;

				// The new right lies left of the old one, so this value is positive and the box
				// shrinks vertically. For example, left 100, right 300, minimum 50, ratio 1: the
				// new right is 150, and top and bottom each move in by 75.
				float widthImageSize = edgeOriRect.right - edgeRect.right;
				float additionalHeight = (widthImageSize / 2) / cropRatio;

				edgeRect.top = Math.round(edgeOriRect.top + additionalHeight);
				edgeRect.bottom = Math.round(edgeOriRect.bottom - additionalHeight);
			}

		} else if (isOverBound(edgeOriRect, paintRect, xValue)) {

			float rightMaxLength = rect.right - edgeOriRect.right;
			// Vertical gaps are doubled because height grows at both ends, then multiplied by
			// ratio to become width. For example, right gap 60, top 20, bottom 50 at ratio 1 give
			// 60, 40 and 100, so index 1.
			float topMaxLength = (edgeOriRect.top - rect.top) * 2 * cropRatio;
			float bottomMaxLength = (rect.bottom - edgeOriRect.bottom) * 2 * cropRatio;

			int index = getMinIndex(rightMaxLength, topMaxLength, bottomMaxLength);

			switch (index) {
			case 0:
				// right 기준으로 top, bottom 값 변경.
				float rightMaxWidth = rect.right - edgeOriRect.right;

				edgeRect.right = Math.round(edgeOriRect.right + rightMaxWidth);

				float additionalHeight = (rightMaxWidth / 2) / cropRatio;
				edgeRect.top = Math.round(edgeOriRect.top - additionalHeight);
				edgeRect.bottom = Math.round(edgeOriRect.bottom + additionalHeight);

				break;
			case 1:
				// top 기준으로 left, right 값 변경.
				float topMaxHeight = edgeOriRect.top - rect.top;

				edgeRect.top = Math.round(edgeOriRect.top - topMaxHeight);
				edgeRect.bottom = Math.round(edgeOriRect.bottom + topMaxHeight);
				// The top gap sets the height growth, applied equally at top and bottom; right
				// then moves out by twice that gap times ratio.
				edgeRect.right = Math.round(edgeOriRect.right + topMaxHeight * 2 * cropRatio);
				break;
			case 2:
				float bottomMaxHeight = rect.bottom - edgeOriRect.bottom;

				edgeRect.top = Math.round(edgeOriRect.top - bottomMaxHeight);
				edgeRect.bottom = Math.round(edgeOriRect.bottom + bottomMaxHeight);
				edgeRect.right = Math.round(edgeOriRect.right + bottomMaxHeight * 2 * cropRatio);
				break;
			}

		} else {

			edgeRect.right = Math.round(edgeOriRect.right + xValue);

			// Dragging right makes xValue positive, so top rises and bottom falls. For example,
			// xValue 30 at ratio 1.5 gives 10 at each end.
			float additionalHeight = (xValue / 2) / cropRatio;
			edgeRect.top = Math.round(edgeOriRect.top - additionalHeight);
			edgeRect.bottom = Math.round(edgeOriRect.bottom + additionalHeight);
		}
	}

	@Override
	public boolean isMinimunSize(Rect rect, float xValue) {

		// With ratio above 1, the height after shrinking by xValue / ratio is tested. Otherwise,
		// the width after moving right is tested; only a leftward (negative) offset counts.
		if (mCropRatio > 1) {
			if (xValue < 0) {
				if (rect.bottom + (xValue / mCropRatio) <= rect.top + ImageCropper.minimunImgSize) {
					return true;
				}
			}
		} else {
			if (xValue < 0) {
				if (rect.right + xValue <= rect.left + ImageCropper.minimunImgSize) {
					return true;
				}
			}
		}

		return false;
	}

	@Override
	public boolean isOverBound(Rect rect, RectF paintRect, float xValue) {

		// Only a rightward (positive) offset can overshoot, at the right edge or at the growing
		// top or bottom.
		if (xValue > 0) {

			if (rect.right + xValue > paintRect.right) {
				return true;
			} else if (rect.top - (xValue / 2) / mCropRatio < paintRect.top) {
				return true;
			} else if (rect.bottom + (xValue / 2) / mCropRatio > paintRect.bottom) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns the index of the smallest length: 0 right gap, 1 top, 2 bottom. When right equals
	 * top, right wins unless bottom is smaller.
	 */
	private int getMinIndex(float rightLength, float topLength, float bottomLength) {

		if (rightLength > topLength) { // rightLength > topLength

			if (topLength > bottomLength) { // return bottom length
				return 2;

			} else { //return top length
				return 1;
			}

		} else if (rightLength < topLength) { // rightLength < topLength

			if (rightLength < bottomLength) { // return right length
				return 0;

			} else {
				return 2; //return bottom length
			}

		} else { // rightLength == topLength

			if (rightLength > bottomLength) { // return bottom length
				return 2;

			} else {
				return 0; // return right length
			}
		}
	}

}
