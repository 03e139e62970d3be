package com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.gridview.graphics.canvas;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.gridview.CollageGridViewInfo;
import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.gridview.graphics.CollageTexture;

/**
 * Bitmap-backed texture. bind, reload and setFilters do nothing for canvas drawing.
 */
public class CNTexture implements CollageTexture<Bitmap> {

	/******************************************************
	 * object attribute
	 ******************************************************/

	// a instance of GridViewInfo
	private CollageGridViewInfo<CNDrawable> 	mGridViewInfo = null;

	// width of image
	private int    mImageWidth  = 0;

	// height of image
	private int    mImageHeight = 0;

	// store target Texture data
	private Bitmap mTexture  = null;

	/******************************************************
	 * public method
	 ******************************************************/

	/**
	 * generate texture buffer from resource id
	 * @param	info info object of grid view  
	 * @param	resId image resource
	 */
	public CNTexture(CollageGridViewInfo<CNDrawable> info, int resId) {
		// check parameter
		if (info==null) throw new IllegalArgumentException("CNTexture(CollageGridViewInfo gridInfo, Bitmap image) : argument is null");
		mGridViewInfo = info;
		// The view info must already have a view set, because its context supplies the resources.
		Bitmap img = BitmapFactory.decodeResource(info.getContext().getResources(), resId);

		if (img==null) {
			// decodeResource returns null for a missing or undecodable resource.
			throw new IllegalArgumentException("a drawable resource load fail");
		}
		initTexture(img);
	}

	public CNTexture(CollageGridViewInfo<CNDrawable> info, String path) {
		mGridViewInfo = info;
	}

	/**
	 * generate texture buffer from image. image and mTexture is the same object  
	 * @param	info	a grid info object of view
	 * @param	image	a texture image object
	 */
	public CNTexture(CollageGridViewInfo<CNDrawable> info, Bitmap image) {
		// check parameter
		if (image==null) throw new IllegalArgumentException("CNTexture(CollageGridViewInfo gridInfo, Bitmap image) : argument is null");
		mGridViewInfo = info;
		initTexture(image);
	}

	/**
	 * Make mTexture of Bitmap class from image.
	 * @param image	a texture image object
	 */
	private void initTexture(Bitmap image) {
		// Keeps the given bitmap without copying. dispose recycles it, so the caller must not draw
		// it afterwards.
		mTexture = image;
		mImageWidth = image.getWidth();
		mImageHeight = mTexture.getHeight();
	}

	/******************************************************
	 * override by CollageTexture interface 
	 ******************************************************/
	@Override
	public void bind() {}

	@Override
	public Bitmap get() {	
		return mTexture;
	}

	@Override
	public void reload() {}

	@Override
	public void dispose() {
		// if mTextture is not null. recycle bitmap and exit method.
		if (mTexture!=null) {
			// After recycle the bitmap cannot be drawn, and getTextureSize reports 0x0.
			mTexture.recycle();
			mTexture = null;
		}
		mImageWidth  =0;
		mImageHeight =0;
	}

	/**
	 * Return image size to match texture size and image. 
	 * @return image size of rectangle
	 */
	@Override
	public Rect getTextureSize() {
		// A new Rect is built on each call, so callers may modify it.
		return new Rect(0,0,mImageWidth, mImageHeight);
	}

	/*****************************************************
	 * Describe current texture informations. 
	 *****************************************************/
	@Override
	public String toString(){
		return String.format("texture width = %d, height = %d", mImageWidth, mImageHeight);
	}

	@Override
	public void setFilters(int filterMin, int filterMax) {}
}
