/*
 * An image sign particle whose picture comes from a file path. The picture is decoded downsampled
 * within a 400 by 200 bound, and it is measured against that same bound. The size getters read the
 * file again on every call and store the result in fields. If the file cannot be opened, the stack
 * trace is printed and the last stored size is returned, or 0 before any read has succeeded. A
 * copy carries over only the path and the location.
 */
package com.navercorp.android.smarteditorextends.imageeditor.model.particle.sign;

import android.graphics.Bitmap;

import com.navercorp.android.smarteditorextends.imageeditor.model.particle.ParticleWithDatumPoint;
import com.navercorp.android.smarteditorextends.imageeditor.utils.ImageUtils;

import java.io.FileNotFoundException;

public class ImageSignParticle extends SignParticle {
    /**
     * The same bound goes to both decoding and measuring.
     */
    private static final int MAX_WIDTH = 400;
    private static final int MAX_HEIGHT = 200;
    /**
     * These hold the most recently measured size, so a failed read returns the previous value
     * instead of throwing.
     */
    private int mWidth;
    private int mHeight;

    private String mImagePath;

    public ImageSignParticle(String mImagePath) {
        this.mImagePath = mImagePath;
    }

    @Override
    public ParticleWithDatumPoint copy() {
        ImageSignParticle copy = new ImageSignParticle(this.mImagePath);
        copy.setLocation(this.getLocation(), this.getHorizontalCriterion(), this.getVerticalCriterion());
        return copy;
    }

    @Override
    public Bitmap toBitmap() {
        Bitmap bitmap = null;

        try {
            // The bitmap stays null when the file is missing, so callers receive null in that
            // case.
            bitmap = ImageUtils.decodeSampledBitmap(mImagePath, MAX_WIDTH, MAX_HEIGHT);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    @Override
    public int getWidth() {
        // The resize scale held by SignParticle is not applied here, so width and height are
        // always the sampled image size.
        return getWidthWithoutResizing();
    }

    @Override
    public int getHeight() {
        return getHeightWithoutResizing();
    }

    @Override
    public int getWidthWithoutResizing() {
        try {
            // The file is measured again on each call rather than once at construction, so a path
            // changed through setImage takes effect.
            mWidth = ImageUtils.sampledImageOutRect(mImagePath, MAX_WIDTH, MAX_HEIGHT).width();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return mWidth;
    }

    @Override
    public int getHeightWithoutResizing() {
        try {
            mHeight = ImageUtils.sampledImageOutRect(mImagePath, MAX_WIDTH, MAX_HEIGHT).height();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return mHeight;
    }

    public String getImagePath() {
        return mImagePath;
    }

    public void setImage(String imagePath) {
        this.mImagePath = imagePath;
    }
}
