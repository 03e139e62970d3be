/*
 * Defines a polygon-shaped view on the collage canvas that keeps CNView's single-tap handling but
 * ignores double taps, long presses, drags, pinch scaling and cancels.
 */
package com.nhn.android.post.media.gallerypicker.imageeditor.module.collage.gridview.view.canvas;

import android.view.MotionEvent;

import com.nhn.android.post.media.gallerypicker.imageeditor.module.collage.gridview.CollageGridViewInfo;
import com.nhn.android.post.media.gallerypicker.imageeditor.module.collage.gridview.graphics.canvas.CNDrawable;
import com.nhn.android.post.media.gallerypicker.imageeditor.module.collage.gridview.view.CollagePolygon;
import com.nhn.android.post.media.gallerypicker.imageeditor.module.collage.gridview.view.GridChildView;

public class CNButton extends CNView {
	public CNButton(CollageGridViewInfo<CNDrawable> grid, GridChildView<CNDrawable> mainCanvas, CollagePolygon polygon, int position) {
		super(grid, mainCanvas, polygon, position);
	}
	
	@Override
	public boolean getSnap(CNDrawable prev) {
		// The previous drawable is ignored, so snapping is reported for every call.
		return true;
	}
	
	@Override
	public void onClick(MotionEvent e) {
		// Single taps are the only gesture still passed on to CNView.
		super.onClick(e);
	}
	
	/**
	 * Empty overrides stop these gestures from reaching CNView's own handlers.
	 */
	@Override
	public void onDoubleClick(MotionEvent e) {
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public void onMove(MotionEvent e1, MotionEvent e2, boolean isPlurality, boolean isLast) {
	}

	@Override
	public void onScale(MotionEvent e, boolean isPlurality, float scale) {
	}
	
	/**
	 * Cancel is also dropped, so CNView gets no cancel notice from this view.
	 */
	@Override
	public void onCancel() {}
}
