package com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.gridview.graphics;

import android.graphics.Rect;

/**
 * texture data object 
 */
public class CollageTextureRegion {
	
	// coordinate of texture's x of start point
	public final float mTextureStartPosX;
	
	// coordinate of texture's y of start point
	public final float mTextureStartPosY;
	
	// coordinate of texture's x of end point
	public final float mTextureEndPosX;

	// coordinate of texture's y of end point
	public final float mTextureEndPosY;
	
	// a pixel width of texture 
	public final int mTexturePixelWidth;
	
	// a pixel height of texture 
	public final int mTexturePixelHeight;
	
	// a instance of texture
	public final CollageTexture<?> mTexture;
	
	/**
	 * custom constructor 
	 * @param texture	a instance of CollageTexture
	 * @param startPosX coordinate of texture's x of start point
	 * @param startPosY coordinate of texture's y of start point
	 * @param textureWidth texture's bound of width
	 * @param textureHeight	texture's bound of height
	 */
	public CollageTextureRegion(CollageTexture<?> texture, int startPosX, int startPosY, int textureWidth, int textureHeight) {
		// store texture object
		mTexture = texture;
        // Coordinates are normalized to 0..1 of the full texture. For example, start 50 and width
        // 100 on a 200-pixel-wide texture give 0.25 to 0.75.
        Rect textureSize = texture.getTextureSize();
        // A texture of zero width or height yields Infinity or NaN here, not an exception.
        mTextureStartPosX = ((float)startPosX)/((float)textureSize.width());
        mTextureStartPosY = ((float)startPosY)/((float)textureSize.height());
        mTextureEndPosX = ((float)(startPosX + textureWidth))/((float)textureSize.width());
        mTextureEndPosY = ((float)(startPosY + textureHeight))/((float)textureSize.height());
        mTexturePixelWidth = textureWidth;
        mTexturePixelHeight = textureHeight;
	}

	public CollageTextureRegion(CollageTexture<?> texture, Rect region) {
		// store texture object
		mTexture = texture;
		Rect textureSize = texture.getTextureSize();
		mTextureStartPosX = ((float)region.left)/((float)textureSize.width());
		mTextureStartPosY = ((float)region.top)/((float)textureSize.height());
		// region.left + region.width() equals region.right, so this is the same mapping as the int
		// constructor.
		mTextureEndPosX = ((float)(region.left + region.width()))/((float)textureSize.width());
		mTextureEndPosY = ((float)(region.top + region.height()))/((float)textureSize.height());
		mTexturePixelWidth = region.width();
		mTexturePixelHeight = region.height();
	}
	
	/**
	 * This disposes the underlying texture itself. Any other region built on the same texture
	 * object is affected as well.
	 */
	public void dispose() {
		if (mTexture!=null)
			mTexture.dispose();
	}
	
}
