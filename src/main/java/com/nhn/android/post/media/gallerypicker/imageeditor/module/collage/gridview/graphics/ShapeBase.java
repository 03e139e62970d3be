/*
 * Drawing contract for one collage shape, generic over the drawable it paints into. It covers a
 * vertex outline, a fill color and alpha, an optional texture region with a fit mode, and moves or
 * scales of the shape and its texture. postTextureScale works against the state captured by
 * saveStatus.
 */
package com.nhn.android.post.media.gallerypicker.imageeditor.module.collage.gridview.graphics;

import android.graphics.RectF;

/*
    OpenES의 vertex buffer의 좌측 하단이 (0, 0) 이라고 했을 때 이 클래스에서 다루는 Vertex는 좌측 상단이 (0, 0) 이 기준이다.
 */
public interface ShapeBase<T extends CollageDrawable> {
    /**
     * Chooses whether a fitted texture is aligned to the start of the shape or centered in it.
     */
    public enum ScaleToFit {
        FIT_START   (1),
        FIT_CENTER  (2);
        ScaleToFit(int nativeInt) {this.nativeInt = nativeInt;}
        final int nativeInt;
    }

    /* color define */
    public static final float COLOR_GAP = (1f/256f);
    /**
     * Each mask selects one byte of a packed ARGB int, with blue lowest and alpha highest.
     */
    public static final int COLOR_BLUE  = 0xFF;
    public static final int COLOR_GREEN = (0xFF << 8);
    public static final int COLOR_RED   = (0xFF << 16);
    public static final int COLOR_ALPHA = 0xFF << 24;

    void draw(T drawable);
    void setVertices(float[] vertices);
    void setTexture(CollageTextureRegion textureRegion);
    void setColor(int color);
    void setAlpha(int alpha);
    void setTexture(CollageTextureRegion textureRegion, ScaleToFit scaleType);
    void postShapeTranslate(float tx, float ty);
    void postTextureScale(float scale, float px, float py);
    void postTextureTranslate(float tx, float ty);
    RectF getRegion();
    int getAlpha();
    int getColor();
    float[] getVertices();
    CollageTextureRegion getTextureRegion();
    void saveStatus();
    void clear();
}
