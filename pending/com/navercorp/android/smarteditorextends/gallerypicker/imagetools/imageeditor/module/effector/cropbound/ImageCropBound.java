/*
 * Maps a touch on the crop rectangle to one of nine handles and moves the crop through the finders
 * tied to that handle. getCropBound places the nine plain handles with boundPoints and picks the
 * one closest to the touch. getRateCropBound turns that pick into its RATE_ counterpart.
 * setMoveRectFree then runs the chosen constant's finders. The handle points are stored on the
 * enum constants themselves, so the points are shared by every caller and replaced on each
 * boundPoints call.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.imagetools.imageeditor.module.effector.cropbound;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

public enum ImageCropBound {
	TOP_LEFT(false, new CropLeftBoundFinder(), new CropTopBoundFinder()),
	TOP(false, new CropTopBoundFinder()),
	TOP_RIGHT(false, new CropRightBoundFinder(), new CropTopBoundFinder()),
	LEFT(false, new CropLeftBoundFinder()),
	MIDDLE(false, new CropCenterBoundFinder()),
	RIGHT(false, new CropRightBoundFinder()),
	BOTTOM_LEFT(false, new CropLeftBoundFinder(), new CropBottomBoundFinder()),
	BOTTOM(false, new CropBottomBoundFinder()),
	BOTTOM_RIGHT(false, new CropBottomBoundFinder(), new CropRightBoundFinder()),
	
	RATE_MIDDLE(true, new CropCenterBoundFinder()),
	RATE_BOTTOM_RIGHT(true, new CropRateBottomRightBoundFinder()),
	RATE_BOTTOM_LEFT(true, new CropRateBottomLeftBoundFinder()),
	
	RATE_TOP_RIGHT(true, new CropRateTopRightBoundFinder()),
	RATE_TOP_LEFT(true, new CropRateTopLeftBoundFinder()),
	RATE_LEFT(true, new CropRateLeftBoundFinder()),
	RATE_RIGHT(true, new CropRateRightBoundFinder()),
	RATE_TOP(true, new CropRateTopBoundFinder()),
	RATE_BOTTOM(true, new CropRateBottomBoundFinder());
	
	/**
	 * Finders are kept in the order given, and setMoveRectFree runs them in that order; for
	 * example, BOTTOM_RIGHT runs the bottom finder before the right one.
	 */
	ImageCropBound(Boolean isRate, CropBoundFinder... findeies) {
		this.isRateBound = isRate;
		this.boundFinders = findeies;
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
	 * Returns the constant itself so boundPoints can set a point and collect the constant in one
	 * expression.
	 */
	public ImageCropBound setPoint(PointF point) {
		this.point = point;
		return this;
	}

	// 각각의 핸들러와 연결될 Point
	private PointF point = new PointF();
	
	private CropBoundFinder[] boundFinders;
	private boolean isRateBound;
	
	/**
	 * Builds the nine plain handles row by row; RATE_ constants get no point here. For rect
	 * (0,0,100,50), TOP sits at (50,0) and MIDDLE at (50,25).
	 */
	public static ImageCropBound[] boundPoints(Rect rect) {
		return new ImageCropBound[] { 
									TOP_LEFT.setPoint(new PointF(rect.left, rect.top)), 
									TOP.setPoint(new PointF(rect.centerX(), rect.top)),
									TOP_RIGHT.setPoint(new PointF(rect.right, rect.top)),
									LEFT.setPoint(new PointF(rect.left, rect.centerY())),
									MIDDLE.setPoint(new PointF(rect.centerX(), rect.centerY())),
									RIGHT.setPoint(new PointF(rect.right, rect.centerY())),
									BOTTOM_LEFT.setPoint(new PointF(rect.left, rect.bottom)),
									BOTTOM.setPoint(new PointF(rect.centerX(), rect.bottom)),
									BOTTOM_RIGHT.setPoint(new PointF(rect.right, rect.bottom))
									};
				
	}
	
	/**
	 * Picks the handle nearest the touch that is strictly within touchDimension; on a tie the
	 * earlier handle in boundPoints order wins. With rect (0,0,100,50), touchDimension 30 and a
	 * touch at (95,48), BOTTOM_RIGHT at about 5.4 beats RIGHT at about 23.5.
	 */
	public static ImageCropBound getCropBound(float x, float y, Rect rect, int touchDimension) {
		ImageCropBound selected = MIDDLE;
		ImageCropBound[] dots = boundPoints(rect);
		float minDistance = touchDimension;
		
		PointF target = new PointF(x, y);
		for (int i = 0; i < dots.length; i++) {
			float thisDistance = getDistance(dots[i].getPoint(), target);
			if(thisDistance < minDistance) {
				minDistance = thisDistance;
				selected = dots[i];
			}
		}
		
		// Reached when no handle came closer than touchDimension; selected is then still MIDDLE,
		// so both branches give the same answer.
		if(minDistance >= touchDimension) {
			return ImageCropBound.MIDDLE;
		} else {
			return selected;
		}
	}
	
	/**
	 * Plain Euclidean distance between the two points.
	 */
	private static float getDistance(PointF dotPoint, PointF targetPoint) {
		float distance = (float) Math.sqrt((targetPoint.x - dotPoint.x) * (targetPoint.x - dotPoint.x) 
							+ (targetPoint.y - dotPoint.y) * (targetPoint.y - dotPoint.y));
		return distance;
	}
	
	/**
	 * getCropBound only ever returns one of the nine plain handles, so the default branch is never
	 * reached.
	 */
	public static ImageCropBound getRateCropBound(float x, float y, Rect rect, int touchDimension) {
		ImageCropBound selected = MIDDLE;
		ImageCropBound dotPoint = ImageCropBound.getCropBound(x, y, rect, touchDimension);
		switch (dotPoint) {
			case TOP_LEFT:
				selected = RATE_TOP_LEFT;
				break;
			case TOP:
				selected = RATE_TOP;
				break;
			case TOP_RIGHT:
				selected = RATE_TOP_RIGHT;
				break;
			case LEFT:
				selected = RATE_LEFT;
				break;
			case MIDDLE:
				selected = RATE_MIDDLE;
				break;
			case RIGHT:
				selected = RATE_RIGHT;
				break;
			case BOTTOM_LEFT:
				selected = RATE_BOTTOM_LEFT;
				break;
			case BOTTOM:
				selected = RATE_BOTTOM;
				break;
			case BOTTOM_RIGHT:
				selected = RATE_BOTTOM_RIGHT;
				break;
			default:
				break;
		}
		
		return selected;
	}
	
	/**
	 * A null direction does nothing; otherwise each finder gets the same arguments in declared
	 * order.
	 */
	public static void setMoveRectFree(ImageCropBound direction, MotionEvent event, Rect prevRect, Rect result, RectF rateSize, Rect parentRect, PointF baseRatio, float scale) {
		if(direction != null && direction.getBoundFinders() != null) {
			for(CropBoundFinder finder : direction.getBoundFinders()) {
				finder.find(event, prevRect, result, rateSize, parentRect, baseRatio, scale);
			}
		}
	}
	
}
