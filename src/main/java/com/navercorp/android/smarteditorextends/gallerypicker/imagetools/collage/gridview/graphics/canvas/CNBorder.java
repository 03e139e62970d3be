package com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.gridview.graphics.canvas;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * Draws only the outline of the polygon path in the current color, white by default. Nothing is
 * drawn until a positive width is set.
 */
public class CNBorder extends CNPolygon {

	/******************************************************
	 * object attribute
	 ******************************************************/

	// The horizontal width of border 
	private float mBorderWidth = 0;

	/******************************************************
	 * public method
	 ******************************************************/
	public CNBorder() {
		super();
		setColor(Color.WHITE);
	}

	@Override
	public void draw(CNDrawable drawable) {
		// 1.check parameters and change run state
		if (mBorderWidth<=0) 
			return;
		Canvas canvas = drawable.mCanvas;
		Paint paint = drawable.mCachePaint;
		// 2.create advance drawing
		paint.setColor(mColor);
		// The stroke is centered on the path, so half the width falls outside the polygon.
		paint.setStrokeWidth(mBorderWidth);
		// The paint is shared, so the style and width stay set after drawing. The next user of
		// mCachePaint must set its own.
		paint.setStyle(Paint.Style.STROKE);

		// 3.start canvas drawing
		canvas.save();
		canvas.drawPath(mVertexPath, paint);
		canvas.restore();
	}

	/******************************************************
	 * object public getter / setter
	 ******************************************************/

	/**
	 * Return border width
	 * @return	pixel value of border width 
	 */
	public float getWidth() {
		return mBorderWidth;
	}

	/**
	 * Set width value of border
	 * @param width	pixel value of border width
	 */
	public void setWidth(float width) {
		mBorderWidth = width;
	}
}
