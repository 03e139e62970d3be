/*
 * Draws a polygon's outline as a stroke of the set width, white by default; a width of zero or
 * less draws nothing.
 */
package com.nhn.android.post.media.gallerypicker.imageeditor.module.collage.gridview.graphics.canvas;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class CNBorder extends CNPolygon {
    private float mBorderWidth = 0;

    public CNBorder() {
        setColor(Color.WHITE);
    }

    @Override
    public void draw(CNDrawable drawer) {
        if(mBorderWidth <= 0) return;
        Canvas canvas = drawer.mCanvas;
        Paint paint = drawer.mCachePaint;
        // These settings stay on the paint that CNDrawable shares among all shapes after this call
        // returns.
        paint.setColor(mColor);
        paint.setStrokeWidth(mBorderWidth);
        paint.setStyle(Paint.Style.STROKE);

        canvas.save();
        canvas.drawPath(mVertexPath, paint);
        canvas.restore();
    }

    public float getWidth() {
        return mBorderWidth;
    }

    public void setWidth(float width) {
        this.mBorderWidth = width;
    }
}
