package com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.gridview.graphics;

import android.graphics.RectF;

/**
 * a base interface for displaying a shape
 *
 * @param <T>
 */

public interface ShapeBase<T extends CollageDrawable> {
	
	/**
	 * Channel masks for a packed ARGB int, with alpha in the top byte.
	 */
	public final static int COLOR_RED 	= 0x00FF0000;
	public final static int COLOR_GREEN = 0x0000FF00;
	public final static int COLOR_BLUE 	= 0x000000FF;
	public final static int COLOR_ALPHA = 0xFF000000;
	/**
	 * One step of an 8-bit channel as a float: 1/256 = 0.00390625.
	 */
	public final static float  COLOR_GAP 	= (float) (1.0f/256.0f);
	
	/**
	 * Polygon fills the entire rectangle of a texture when true if it is FIT_CENTER center according to a short side of texture size.
	 * Polygon fills from (0, 0) of the rectangle of a texture when true if it is FIT_START start in longside.
	 */
	public enum ScaleToFit { 
	    /**
	     * Polygon fills from (0, 0) of the rectangle of a texture
	     */
	    FIT_START    (1),
	    /**
	     * Polygon fills the entire rectangle of a texture according to a short side of texture size.
	     */
	    FIT_CENTER   (2);
	    
	    /**
	     * Each constant stores 1 or 2 in nativeInt.
	     */
	    ScaleToFit(int value){this.nativeInt = value;} 
	    
        /**
         * No access modifier, so only code in this package can read the stored value.
         */
        final int nativeInt;
	}
	
	/**
	 * set texture
	 * @param texture
	 */
	public void setTexture(CollageTextureRegion texture);
	
	/**
	 * set texture
	 * @param texture
	 */
	public void setTexture(CollageTextureRegion texture, ScaleToFit scaleType);
	
	/**
	 * set color of polygon.
	 * @param color - all bits of color follow RGB format.
	 */
	public void setColor(int color);
	
	/**
	 * set color of polygon
	 * @param r
	 * @param g
	 * @param b
	 * @param a
	 */
	public void setColor4f(float r, float g, float b, float a);
	
	/**
	 * set alpha. it follow 0~255 value.
	 * @param alpha
	 */
	public void setAlpha(int alpha);
	
	/**
	 * draw shape
	 * @param obj
	 */
	public void draw(T obj);
	
	/**
	 * polygon translate by translateX, translateY
	 * @param translateX 
	 * @param translateY
	 */
	public void postShapeTranslate(float translateX, float translateY);
	
	/**
	 * polygon scale 
	 * @param scale scale factor
	 */
	public void postShapeSclae(float scale);
	
	/**
	 * apply translate transform to tx and ty
	 * @param translateX
	 * @param translateY
	 */
	public void postTextureTranslate(float translateX, float translateY);
	
	/**
	 * apply scale transform around centerX and centerY
	 * @param scale
	 * @param centerX
	 * @param centerY
	 */
	public void postTextureScale(float scale, float centerX, float centerY);
	
	/**
	 * method for resetting polygon for translate
	 */
	public void saveStatus();
	
	/**
	 * Set polygon's vertices
	 * @param vertices
	 */
	public void setVertices(float[] vertices);
	
	/**
	 * return polygon area
	 * @return
	 */
	public RectF getRegion();
	
	/**
	 * return alpha value
	 * @return
	 */
	public int getAlpha();
	
	/**
	 * return color
	 * @return
	 */
	public int getColor();
	
	/**
	 * return vertices
	 * @return
	 */
	public float[] getVertices();
	
	/**
	 * return textureregion
	 * @return
	 */
	public CollageTextureRegion getTextureRegion();
	
	/**
	 * clear data
	 */
	void clear();
	
}
