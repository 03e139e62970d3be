/*
 * Draws one polygon onto a CNDrawable: with a texture region set, the bitmap is clipped to the
 * vertex path and placed by the texture matrix; otherwise the path is filled with the shape's
 * colour. save and restore undo the clip and translation before the next shape draws.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.gridview.graphics.canvas;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class CNPolygon extends CNShapeBase {

	/******************************************************
	 * public method
	 ******************************************************/
	@Override
	public synchronized void draw(CNDrawable drawable) {
		Canvas canvas = drawable.mCanvas;
		Paint  paint = drawable.mCachePaint;
		canvas.save();
		
		// create advance drawing
		paint.setAlpha(mAlpha);

		// start drawing
		if (mTextureRegion!=null) {
			CNTexture texture = (CNTexture) mTextureRegion.mTexture;
			canvas.clipPath(mVertexPath);
			canvas.translate(mShapeRegion.left, mShapeRegion.top);
			canvas.drawBitmap(texture.get(), mTextureMatrix, paint);
		} else {
			paint.setColor(mColor);
			// Combines the colour's own alpha with mAlpha, so colour alpha 128 with mAlpha 127
			// gives 63.
			paint.setAlpha(Color.alpha(mColor) * mAlpha / 255);
			paint.setStyle(Paint.Style.FILL);
			canvas.drawPath(mVertexPath, paint);
		}
		
        canvas.restore();
	} // end of draw()
}
