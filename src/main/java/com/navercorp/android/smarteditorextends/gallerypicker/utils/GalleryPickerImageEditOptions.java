/*
 * Holds two mutable settings for image resizing: whether an image with fewer pixels than the
 * target box is kept at its own size instead of being scaled up, and a bitmap config.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.utils;

import android.graphics.Bitmap;

public class GalleryPickerImageEditOptions {
    /**
     * Defaults to true, so options built with the no-argument constructor keep small originals
     * unscaled.
     */
    private boolean showSmallOriginalImage = true;
    private Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;

    public GalleryPickerImageEditOptions() {
    }

    public GalleryPickerImageEditOptions(boolean showSmallOriginalImage) {
        this.showSmallOriginalImage = showSmallOriginalImage;
    }

    public Bitmap.Config getBitmapConfig() {
        return bitmapConfig;
    }

    public boolean isShowSmallOriginalImage() {
        return showSmallOriginalImage;
    }

    public void setBitmapConfig(Bitmap.Config bitmapConfig) {
        this.bitmapConfig = bitmapConfig;
    }

    public void setShowSmallOriginalImage(boolean showSmallOriginalImage) {
        this.showSmallOriginalImage = showSmallOriginalImage;
    }
}
