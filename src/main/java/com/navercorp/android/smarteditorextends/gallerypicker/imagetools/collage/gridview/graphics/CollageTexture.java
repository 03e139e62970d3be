package com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.gridview.graphics;

import android.graphics.Rect;

/**
 * Texture unit abstract interface
 */
public interface CollageTexture<T> {
	
	/**
	 * Set your image filter method by pointed value
	 * @param filterMax
	 * @param filterMin
	 */
	public void setFilters(int filterMax, int filterMin);

	/**
	 * Texture binding
	 */
	public void bind();

	/**
	 * Return pure texture object
	 * @return
	 */
	public T get();

	/**
	 * reload texture object
	 */
	public void reload();

	/**
	 * dispose texture object 
	 */
	public void dispose();
	
	/**
	 * Return texture size
	 * @return
	 */
	public Rect getTextureSize();
	
}
