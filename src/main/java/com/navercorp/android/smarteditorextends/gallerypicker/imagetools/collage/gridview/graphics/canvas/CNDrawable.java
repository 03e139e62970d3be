/*
 * Holds the Canvas, shared Paint and optional backing Bitmap that the Canvas-based shapes draw
 * into. One constructor builds a Canvas over a bitmap and scales all drawing by displacementScale;
 * the other wraps a given Canvas and leaves the frame buffer null. Shapes change the shared
 * Paint's colour, alpha and style inside their draw calls.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.gridview.graphics.canvas;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.gridview.graphics.CollageDrawable;

public class CNDrawable implements CollageDrawable {

	public final Canvas mCanvas;
	public final Paint  mCachePaint;
	public final Bitmap mFrameBuffer;
	
	public CNDrawable(Bitmap canvasBitmap, float displacementScale ) {
        mCanvas = new Canvas(canvasBitmap);
        mCachePaint = new Paint();
        mFrameBuffer = canvasBitmap;
        mCachePaint.setStyle(Paint.Style.STROKE);
        mCachePaint.setAntiAlias(true);
        Matrix matrix = new Matrix();
        // With displacementScale 2, a vertex at (10, 10) lands on bitmap pixel (20, 20).
        matrix.postScale(displacementScale, displacementScale);
        mCanvas.setMatrix(matrix);
	}
	
	public CNDrawable(Canvas canvas) {
		mCanvas = canvas;
		mCachePaint = new Paint();
		mFrameBuffer = null;
		mCachePaint.setStyle(Paint.Style.STROKE);
		mCachePaint.setAntiAlias(true);
	}
	
}
