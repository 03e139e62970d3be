/*
 * Drags the bottom edge of a crop rectangle while keeping the width-to-height ratio cropRatio. The
 * vertical offset moves bottom, and half of offset times ratio is added to each side so the box
 * stays centred horizontally. find stores the ratio in mCropRatio before calling isMinimunSize and
 * isOverBound, which read it, so the predicates depend on find running first. On overshoot, the
 * smallest of three growth distances, all in height units, picks the limit to clamp against.
 */
package com.nhn.android.post.media.gallerypicker.imageeditor.module.effector.cropbound;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.nhn.android.post.media.gallerypicker.imageeditor.module.effector.ImageCropper;

public class CropRateBottomBoundFinder implements CropBoundFinder {

	/**
	 * Ratio from the most recent find call, read by both predicates.
	 */
	private float mCropRatio;

	@Override
	public void find(MotionEvent e, Rect edgeRect, Rect edgeOriRect, RectF paintRect, Rect rect,
			PointF touchDownPoint, float cropRatio) {
		float yValue = e.getY() - touchDownPoint.y;
		mCropRatio = cropRatio;
		if (isMinimunSize(edgeOriRect, yValue)) {
			// With ratio above 1, height becomes the minimum and width shrinks by lost height
			// times ratio, split over both sides. Otherwise, width becomes the minimum around the
			// old centre and height follows as minimum / ratio; for example, ratio 0.5 with
			// minimum 50 gives height 100.
			if (cropRatio > 1) {
				edgeRect.bottom = edgeOriRect.top + ImageCropper.minimunImgSize;

				float imageheight = edgeOriRect.bottom - edgeRect.bottom;
				float cropWidth = imageheight * cropRatio;

				float additionalWidth = cropWidth / 2;

				edgeRect.left = Math.round(edgeOriRect.left + additionalWidth);
				edgeRect.right = Math.round(edgeOriRect.right - additionalWidth);
			} else {
				edgeRect.left = Math.round(edgeOriRect.exactCenterX() - ImageCropper.minimunImgSize / 2f);
				edgeRect.right = edgeRect.left + ImageCropper.minimunImgSize;
				edgeRect.bottom = Math.round(edgeOriRect.top + ImageCropper.minimunImgSize
						/ cropRatio);
			}

		} else if (isOverBound(edgeOriRect, paintRect, yValue)) {

			// Side gaps are doubled because width grows on both sides, then divided by ratio to
			// become height. For example, a gap below of 40, left 10, right 30 at ratio 1 give 40,
			// 20 and 60, so the left gap limits (index 1).
			float topMaxLength = rect.bottom - edgeOriRect.bottom;
			float leftMaxLength = (edgeOriRect.left - rect.left) * 2 / cropRatio;
			float rightMaxLength = (rect.right - edgeOriRect.right) * 2 / cropRatio;

			int index = getMinIndex(topMaxLength, leftMaxLength, rightMaxLength);

			switch (index) {
			case 0:
				// bottom 기준으로 left, right 업 다운.
				edgeRect.bottom = Math.round(edgeOriRect.bottom + topMaxLength);

				float additionalWidth = topMaxLength / 2 * cropRatio;

				edgeRect.left = Math.round(edgeOriRect.left - additionalWidth);
				edgeRect.right = Math.round(edgeOriRect.right + additionalWidth);
				break;
			case 1:
				// left 기준으로 bottom 값 변경.
				float leftMaxWidth = edgeOriRect.left - rect.left;

				edgeRect.left = Math.round(edgeOriRect.left - leftMaxWidth);
				// Both sides grow by the left gap, so height grows by twice that gap divided by
				// ratio.
				edgeRect.bottom = Math.round(edgeOriRect.bottom + 2 * leftMaxWidth / cropRatio);
				edgeRect.right = Math.round(edgeOriRect.right + leftMaxWidth);

				break;
			case 2:
				float rightMaxWidth = rect.right - edgeOriRect.right;

				edgeRect.left = Math.round(edgeOriRect.left - rightMaxWidth);
				edgeRect.bottom = Math.round(edgeOriRect.bottom + 2 * rightMaxWidth / cropRatio);
				edgeRect.right = Math.round(edgeOriRect.right + rightMaxWidth);
				break;
			}

		} else {

			edgeRect.bottom = Math.round(edgeOriRect.bottom + yValue);

			// Half the width change goes to each side; for example, yValue 20 at ratio 1.5 adds 15
			// to left and right.
			float additionalWidth = yValue / 2 * cropRatio;

			edgeRect.left = Math.round(edgeOriRect.left - additionalWidth);
			edgeRect.right = Math.round(edgeOriRect.right + additionalWidth);
		}
	}

	@Override
	public boolean isMinimunSize(Rect rect, float yValue) {

		// With ratio above 1, the new height is tested against the minimum. Otherwise, the width
		// change yValue times ratio is tested against the minimum width.
		if (mCropRatio > 1) {
			if (yValue < 0) {
				if (rect.bottom + yValue <= rect.top + ImageCropper.minimunImgSize) {
					return true;
				}
			}
		} else {
			if (yValue < 0) {
				if (rect.right + (yValue * mCropRatio) <= rect.left + ImageCropper.minimunImgSize) {
					return true;
				}
			}
		}

		return false;
	}

	@Override
	public boolean isOverBound(Rect rect, RectF paintRect, float yValue) {

		// Only growth can overshoot. Passing paintRect at the bottom, the left side or the right
		// side each counts.
		if (yValue > 0) {

			if (rect.bottom + yValue > paintRect.bottom) {
				return true;
			} else if (rect.left - (yValue / 2) * mCropRatio < paintRect.left) { //  이렇게해야 yValue 변할 때 동적으로 변화가 가능함.
				return true;
			} else if (rect.right + (yValue / 2) * mCropRatio > paintRect.right) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns the index of the smallest length: 0 bottom gap, 1 left, 2 right. For example, (40,
	 * 20, 60) gives 1; when top equals left, top wins unless right is smaller.
	 */
	private int getMinIndex(float topLength, float leftLength, float rightLength) {

		if (topLength > leftLength) {
			if (leftLength > rightLength) {
				return 2;
			} else {
				return 1;
			}

		} else if (topLength < leftLength) {
			if (topLength < rightLength) {
				return 0;
			} else {
				return 2;
			}

		} else {
			if (topLength > rightLength) {
				return 2;
			} else {
				return 0;
			}
		}
	}

}
