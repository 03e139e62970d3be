/*
 * Fills a polygon either with its texture bitmap clipped to the outline, or with a solid color.
 */
package com.nhn.android.post.media.gallerypicker.imageeditor.module.collage.gridview.graphics.canvas;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class CNPolygon extends CNShapeBase {
    /**
     * draw the shape onto the drawable's canvas.
     *
     * @param drawer
     */
    @Override
    public synchronized void draw(CNDrawable drawer) {
        Canvas canvas = drawer.mCanvas;
        Paint paint = drawer.mCachePaint;

        canvas.save();
        paint.setAlpha(mAlpha);
        if(mTextureRegion != null) {
            CNTexture texture = (CNTexture)mTextureRegion.mTexture;
            // Clipping happens before the translate, so the path applies in canvas coordinates,
            // and the texture matrix then works relative to the shape's top-left.
            canvas.clipPath(mVertexPath);
            // Translate to shape region.
            canvas.translate(mShapeRegion.left, mShapeRegion.top);
            canvas.drawBitmap(texture.get(), mTextureMatrix, paint);
        } else {
            paint.setColor(mColor);
            // setColor replaced the alpha set above, so both are combined here: color alpha 255
            // with mAlpha 128 gives 128.
            paint.setAlpha(Color.alpha(mColor) * mAlpha / 255);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawPath(mVertexPath, paint);
        }
        canvas.restore();
    }
}
