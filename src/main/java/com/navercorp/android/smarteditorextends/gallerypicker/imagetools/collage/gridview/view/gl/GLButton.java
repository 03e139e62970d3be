/*
 * A GL view for collage buttons that keeps GLView's drawing, texture and click handling but
 * ignores pinch and drag gestures, so only the double-click and long-press paths inherited from
 * GLView reach onClick.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.gridview.view.gl;

import android.view.MotionEvent;

import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.gridview.CollageGridViewInfo;
import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.gridview.graphics.gl.GLDrawable;
import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.gridview.view.CollagePolygon;
import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.gridview.view.GridChildView;
import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.gridview.xml.xmlbean.GView;

public class GLButton extends GLView{
	public GLButton(CollageGridViewInfo<GLDrawable> context, GridChildView<GLDrawable> parent, CollagePolygon defaultViewPolygon, int tag){
		super(context, parent, defaultViewPolygon, tag);
	}

	public GLButton(CollageGridViewInfo<GLDrawable> context, GridChildView<GLDrawable> parent, GView gView){
		super(context, parent, gView);
	}

	/**
	 * Empty override: pinch gestures reach neither the superclass scaling nor anything else, so
	 * the button never changes size.
	 */
	@Override
	public void onScale(MotionEvent e, boolean focusChanged, float scaleFactor) {}

	/**
	 * Empty override drops drags entirely, including the onClick that GLView.onMove issues when
	 * focus did not change.
	 */
	@Override
	public void onMove(MotionEvent e1, MotionEvent e2, boolean focusChanged, boolean flag) {}
}
