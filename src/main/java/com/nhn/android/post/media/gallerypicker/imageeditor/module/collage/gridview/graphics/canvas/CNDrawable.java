/*
 * Bundles the Canvas that shapes draw on with one Paint reused by every shape, and, when built
 * from a bitmap, that bitmap as the frame buffer.
 */
package com.nhn.android.post.media.gallerypicker.imageeditor.module.collage.gridview.graphics.canvas;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.nhn.android.post.media.gallerypicker.imageeditor.module.collage.gridview.graphics.CollageDrawable;

public class CNDrawable implements CollageDrawable {
    public final Canvas mCanvas;
    public final Paint  mCachePaint;
    public final Bitmap mFrameBuffer;

    public CNDrawable(Bitmap bitmap, float ratio) {
        mCanvas = new Canvas(bitmap);
        mCachePaint = new Paint();
        mFrameBuffer = bitmap;

        mCachePaint.setStyle(Paint.Style.STROKE);
        mCachePaint.setAntiAlias(true);
        Matrix matrix = new Matrix();
        // A uniform scale lets shapes given in view coordinates render into a bitmap of another
        // size: with ratio 2, point (10, 20) lands on pixel (20, 40).
        matrix.postScale(ratio, ratio);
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
