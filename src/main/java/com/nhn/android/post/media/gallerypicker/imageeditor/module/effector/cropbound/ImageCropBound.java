/*
 * Crop-handle model with nine free handles (four corners, four edge midpoints and the center) and
 * nine RATE_ counterparts marked isRateBound. Each handle holds the CropBoundFinder objects to run
 * for it. boundPoints writes each free handle's screen position from the crop Rect onto its enum
 * constant. getCropBound picks the handle nearest a touch within a radius, and getRateCropBound
 * maps that choice to its RATE_ twin. setMoveRectFree runs every finder of the chosen handle on a
 * motion event. Because the points live on enum singletons, all callers share them.
 */
package com.nhn.android.post.media.gallerypicker.imageeditor.module.effector.cropbound;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

public enum ImageCropBound {
	TOP_LEFT(Boolean.FALSE, new CropLeftBoundFinder(), new CropTopBoundFinder()),
	TOP(Boolean.FALSE, new CropTopBoundFinder()),
	TOP_RIGHT(Boolean.FALSE,	new CropRightBoundFinder(), new CropTopBoundFinder()),
	LEFT(Boolean.FALSE, new CropLeftBoundFinder()),
	MIDDLE(Boolean.FALSE, new CropCenterBoundFinder()),
	RIGHT(Boolean.FALSE, new CropRightBoundFinder()),
	BOTTOM_LEFT(Boolean.FALSE, new CropLeftBoundFinder(), new CropBottomBoundFinder()),
	BOTTOM(Boolean.FALSE, new CropBottomBoundFinder()),
	BOTTOM_RIGHT(Boolean.FALSE, new CropBottomBoundFinder(), new CropRightBoundFinder()),

	
	RATE_MIDDLE(Boolean.TRUE, new CropCenterBoundFinder()),
	RATE_BOTTOM_RIGHT(Boolean.TRUE, new CropRateBottomRightBoundFinder()),
	RATE_BOTTOM_LEFT(Boolean.TRUE, new CropRateBottomLeftBoundFinder()),
	RATE_TOP_RIGHT(Boolean.TRUE, new CropRateTopRightBoundFinder()),
	RATE_TOP_LEFT(Boolean.TRUE, new CropRateTopLeftBoundFinder()),
	RATE_LEFT(Boolean.TRUE, new CropRateLeftBoundFinder()),
	RATE_RIGHT(Boolean.TRUE, new CropRateRightBoundFinder()),
	RATE_TOP(Boolean.TRUE, new CropRateTopBoundFinder()),
	RATE_BOTTOM(Boolean.TRUE, new CropRateBottomBoundFinder()),
	;
	private CropBoundFinder[] boundFinders;
	/**
	 * Written by boundPoints on every call; boundPoints never writes the RATE_ constants, so their
	 * points stay at (0,0) unless setPoint is called.
	 */
	private PointF point = new PointF();

	private boolean isRateBound = false;
	/**
	 * Corner handles list two finders, one per axis, while edges and the center list one.
	 * setMoveRectFree runs them in the order given here.
	 */
	ImageCropBound(Boolean isRate, CropBoundFinder... boundFinders) {
		this.isRateBound = isRate;
		this.boundFinders = boundFinders;
	}

	public static ImageCropBound[] boundPoints(Rect cropRect) {
		// Slots run row by row from top-left to bottom-right. getCropBound scans them in this
		// order with a strict less-than, so on an exact tie in distance the earlier slot wins.
		ImageCropBound[] bounds = new ImageCropBound[9];
		bounds[0] = TOP_LEFT.setPoint(new PointF(cropRect.left, cropRect.top));
		bounds[1] = TOP.setPoint(new PointF(cropRect.centerX(), cropRect.top));
		bounds[2] = TOP_RIGHT.setPoint(new PointF(cropRect.right, cropRect.top));
		bounds[3] = LEFT.setPoint(new PointF(cropRect.left, cropRect.centerY()));
		bounds[4] = MIDDLE.setPoint(new PointF(cropRect.centerX(), cropRect.centerY()));
		bounds[5] = RIGHT.setPoint(new PointF(cropRect.right, cropRect.centerY()));
		bounds[6] = BOTTOM_LEFT.setPoint(new PointF(cropRect.left, cropRect.bottom));
		bounds[7] = BOTTOM.setPoint(new PointF(cropRect.centerX(), cropRect.bottom));
		bounds[8] = BOTTOM_RIGHT.setPoint(new PointF(cropRect.right, cropRect.bottom));
		return bounds;
	}

	public static ImageCropBound getCropBound(float x, float y, Rect cropRect,
			int touchRadius) {
		ImageCropBound[] bounds = ImageCropBound.boundPoints(cropRect);

		ImageCropBound currentCropSide = ImageCropBound.MIDDLE;
		PointF currentPoint = new PointF(x, y);
		// Starting the minimum at touchRadius means only a handle strictly closer than the radius
		// can be chosen; with a radius of 0 or less, every touch gives MIDDLE.
		float minDistance = touchRadius;

		for (int i = 0; i < bounds.length; i++) {
			final ImageCropBound circle = bounds[i];
			final PointF center = circle.getPoint();
			final float dx = currentPoint.x - center.x;
			final float dy = currentPoint.y - center.y;
			// For example, with the crop rect (100,100)-(300,200), a touch at (110,104) and a
			// radius of 20: TOP_LEFT at (100,100) is sqrt(100+16), about 10.8 away, and wins,
			// while TOP at (200,100) is 90 away.
			final float distance = (float) Math.sqrt(dy * dy + dx * dx);

			if (distance < minDistance) {
				minDistance = distance;
				currentCropSide = circle;
			}
		}

		// A touch that is not within the radius of any handle, inside or outside the crop rect,
		// resolves to MIDDLE.
		if (minDistance >= touchRadius) {
			currentCropSide = ImageCropBound.MIDDLE;
		}
		return currentCropSide;
	}
	
	public static ImageCropBound getRateCropBound(float x, float y, Rect cropRect,
			int touchRadius) {
		ImageCropBound currentCrop = getCropBound(x, y, cropRect, touchRadius);
		ImageCropBound result = ImageCropBound.MIDDLE;
		// Each free handle maps to the RATE_ constant at the same position, and MIDDLE maps to
		// RATE_MIDDLE, so the result is always a RATE_ constant.
		switch(currentCrop) {
		case TOP_LEFT: result = RATE_TOP_LEFT; break;
		case TOP_RIGHT: result = RATE_TOP_RIGHT; break;
		case BOTTOM_LEFT: result = RATE_BOTTOM_LEFT; break;
		case BOTTOM_RIGHT: result = RATE_BOTTOM_RIGHT; break;
		case LEFT: result = RATE_LEFT; break;
		case RIGHT: result = RATE_RIGHT; break;
		case TOP: result = RATE_TOP; break;
		case BOTTOM: result = RATE_BOTTOM; break;
		case MIDDLE: result = RATE_MIDDLE; break;
		default: break;
		}
		
		return result;
		
	}
	

	public static void setMoveRectFree(ImageCropBound edge, MotionEvent ev, Rect screenRect, Rect cropRect, RectF cropRectf,
			Rect maxRect, PointF dp, float freeScale) {
		// A null handle is ignored, so callers can pass a selection that was never made.
		if (edge == null || edge.getBoundFinders() == null) {
			return;
		}

		// Each finder receives the same arguments, in the order given to the constructor.
		for (CropBoundFinder finder : edge.getBoundFinders()) {
			finder.find(ev, screenRect, cropRect, cropRectf, maxRect, dp, freeScale);
		}
	}

	public CropBoundFinder[] getBoundFinders() {
		return boundFinders;
	}

	public PointF getPoint() {
		return point;
	}
	
	public boolean isRateBound() {
		return isRateBound;
	}

	/**
	 * Replaces the stored point and returns this constant for chaining, as boundPoints does; every
	 * holder of the constant sees the change.
	 */
	public ImageCropBound setPoint(PointF point) {
		this.point = point;
		return this;
	}
}
