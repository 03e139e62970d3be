/*
 * Wraps a Bitmap as a CollageTexture, either taken directly or decoded from a drawable resource
 * through the grid info's Context. The bitmap's width and height are captured once at construction
 * and reported by getTextureSize. bind and reload do nothing here, and dispose recycles the bitmap
 * and zeroes the size.
 */
package com.nhn.android.post.media.gallerypicker.imageeditor.module.collage.gridview.graphics.canvas;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import com.nhn.android.post.media.gallerypicker.imageeditor.module.collage.gridview.CollageGridViewInfo;
import com.nhn.android.post.media.gallerypicker.imageeditor.module.collage.gridview.graphics.CollageTexture;

/**
 * Bitmap 이미지를 Texture 로 사용한다.
 */
public class CNTexture implements CollageTexture<Bitmap> {
    private int mImageWidth = 0;
    private int mImageHeight = 0;
    private Bitmap mTexture = null;
    private CollageGridViewInfo<CNDrawable> mGridViewInfo;


    public CNTexture(CollageGridViewInfo<CNDrawable> gridInfo, Bitmap image) {
        // Only the bitmap is checked here; gridInfo is simply stored.
        if(image == null)
            throw new IllegalArgumentException("CNTexture(CollageGridViewInfo gridInfo, Bitmap image) : argument is null");
        mGridViewInfo = gridInfo;
        initTexture(image);
    }

    public CNTexture(CollageGridViewInfo<CNDrawable> gridInfo, int resourceId) {
        if(gridInfo == null)
            throw new IllegalArgumentException("CNTexture(CollageGridViewInfo gridInfo, Bitmap image) : argument is null");
        mGridViewInfo = gridInfo;

        // decodeResource returns null when the resource cannot be decoded as a bitmap, and that
        // case becomes an exception below.
        Bitmap image = BitmapFactory.decodeResource(gridInfo.getContext().getResources(), resourceId);

        if(image == null)
            throw new IllegalArgumentException("a drawable resource load fail");

        initTexture(image);
    }

    private void initTexture(final Bitmap image) {
        mTexture = image;
        mImageWidth = mTexture.getWidth();
        mImageHeight = mTexture.getHeight();
    }

    @Override
    public void bind() {
    }

    @Override
    public Bitmap get() {
        return mTexture;
    }

    @Override
    public Rect getTextureSize() {
        // Returns a fresh Rect on each call; after dispose it is 0 by 0.
        return new Rect(0, 0, mImageWidth, mImageHeight);
    }

    @Override
    public void reload() {

    }

    @Override
    public void dispose() {
        if(mTexture != null) {
            // Recycling frees the pixels for every holder of this bitmap, including shapes still
            // drawing it through a texture region.
            mTexture.recycle();
            mTexture = null;
        }
        mImageWidth = 0;
        mImageHeight = 0;
    }

    @Override
    public String toString() {
        return String.format("texture width = %d, height = %d", mImageWidth, mImageHeight);
    }
}
