package com.navercorp.android.vfx.lib.filter;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.opengl.GLES20;

import com.navercorp.android.vfx.lib.VfxContext;
import com.navercorp.android.vfx.lib.sprite.VfxSprite;

import java.util.Map;

/**
 * An VfxFilter for change color using one lut out of an image of several luts.
 * To use this filter, a lut image must be set before rendering.
 */
public class VfxMultiLutFilter extends VfxFilter {
    private final int LUT_IMG_INDEX = 0;

    private int mLutLocation;

    private int mLutIndexLocation = -1;
    private int mMultipleLutImageSizeLocation = -1;
    private int mSingleLutImageSizeLocation = -1;
    private int mColorDepthLocation = -1;
    private int mIntensityLocation = -1;

    private int mColorDepth = 16;
    private float mIntensity = 1.0f;

    /**
     * Column and row of the lut to use within the sheet, sent as two ints on each draw.
     */
    private int mLutIndexX;
    private int mLutIndexY;

    private int[] mMultipleLutImageSize;
    private int[] mSingleLutImageSize;

    /**
     * Constructor of VfxMultiLutFilter
     */
    public VfxMultiLutFilter() {
        super();

        mFilterName = "Multi-Lut";

        mLutIndexX = 0;
        mLutIndexY = 0;
        mColorDepth = 16;
        // The default sheet is 512 x 512 and one lut is 256 x 16. If the sheet is tiled evenly,
        // 512 / 256 = 2 luts fit across and 512 / 16 = 32 fit down.
        mMultipleLutImageSize = new int[] {512, 512};
        mSingleLutImageSize = new int[] {256, 16};
    }

    @Override
    public void create(VfxContext vc) {
        super.createFromAsset(vc, "glsl/default_vs.glsl", "glsl/multiple_lookup_fs.glsl");
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        mMultipleLutImageSizeLocation = getProgram().getUniformLocation("uValue0");
        mSingleLutImageSizeLocation   = getProgram().getUniformLocation("uValue1");
        mColorDepthLocation           = getProgram().getUniformLocation("uValue2");
        mLutIndexLocation             = getProgram().getUniformLocation("uValue3");
        mLutLocation                  = getProgram().getUniformLocation("uSampler1");
        mIntensityLocation            = getProgram().getUniformLocation("uValue4");
    }

    @Override
    protected void onPreDrawArrays(VfxSprite srcSprite, Map<Integer, VfxSprite> rImageSpriteMap, Rect viewport) {
        super.onPreDrawArrays(srcSprite, rImageSpriteMap, viewport);

        if (mLutIndexLocation >= 0) {
            GLES20.glUniform2i(mLutIndexLocation, mLutIndexX, mLutIndexY);
        }

        if (mMultipleLutImageSizeLocation >= 0) {
            // The sizes are stored as ints but uploaded as floats, so 512 arrives as 512.0. Only
            // the lut index goes up as ints.
            GLES20.glUniform2f(mMultipleLutImageSizeLocation, mMultipleLutImageSize[0], mMultipleLutImageSize[1]);
        }

        if (mSingleLutImageSizeLocation >= 0) {
            GLES20.glUniform2f(mSingleLutImageSizeLocation, mSingleLutImageSize[0], mSingleLutImageSize[1]);
        }

        if (mColorDepthLocation >= 0) {
            // Color depth is also an int field uploaded as a float, so the default 16 arrives as
            // 16.0.
            GLES20.glUniform1f(mColorDepthLocation, mColorDepth);
        }

        if (mLutLocation >= 0) {
            // Bound here and released in onPostDrawArrays under the same guard, so each bind is
            // matched by one release.
            useTexture(mLutLocation, getImage(LUT_IMG_INDEX));
        }

        if (mIntensityLocation >= 0) {
            GLES20.glUniform1f(mIntensityLocation, mIntensity);
        }
    }

    @Override
    protected void onPostDrawArrays(VfxSprite srcSprite, Map<Integer, VfxSprite> rImageSpriteMap, Rect viewport) {
        super.onPostDrawArrays(srcSprite, rImageSpriteMap, viewport);

        if (mLutLocation >= 0) {
            disuseTexture(getImage(LUT_IMG_INDEX));
        }
    }

    /**
     *
     * Set the Lut image
     * @param filepath The file path of the lut image.
     */
    public void setLutFile(String filepath) {
        setImageFile(LUT_IMG_INDEX, filepath);
    }

    /**
     *
     * Set the Lut image
     * @param filename Asset file name.
     */
    public void setLutAsset(String filename) {
        setImageAsset(LUT_IMG_INDEX, filename);
    }

    /**
     *
     * Set the lut image using Bitmap instance.
     *
     * @param bitmap Bitmap instance.
     * @param recycle If this variable is true, bitmap will be recycled automatically.
     */
    public void setLutBitmap(Bitmap bitmap, boolean recycle) {
        setImageBitmap(LUT_IMG_INDEX, bitmap, recycle);
    }


    @Override
    public void setProgress(float progress) {
        // Progress drives intensity directly, so a progress of 0.5 sets intensity to 0.5.
        setIntensity(progress);
    }

    /**
     *
     * @return color depth
     */
    public int getColorDepth() {
        return mColorDepth;
    }

    /** Get the intensity of filter
     * @return intensity The intensity of filter
     */
    public float getIntensity() {
        return mIntensity;
    }

    /**
     *
     * @return x index of the lut
     */
    public int getLutIndexX() {
        return mLutIndexX;
    }

    /**
     *
     * @return y index of the lut
     */
    public int getLutIndexY() {
        return mLutIndexY;
    }

    /**
     *
     * @return width and height of lut image
     */
    public int[] getMultipleLutImageSize() {
        // Returns the live array. The setter replaces the array rather than writing into it, so an
        // array fetched earlier keeps the old size.
        return mMultipleLutImageSize;
    }

    /**
     *
     * @return width and height of single lut
     */
    public int[] getSingleLutImageSize() {
        return mSingleLutImageSize;
    }

    /**
     * Set the color depth of lut image.
     *
     * @param depth color depth
     */
    public void setColorDepth(int depth) {
        mColorDepth = depth;
    }

    /** Set the intensity of filter
     * @param intensity The intensity of filter
     */
    public void setIntensity(float intensity) {
        this.mIntensity = intensity;
    }

    /**
     * Set the index of the lut to use within the lut image.
     *
     * @param indexX x index
     * @param indexY y index
     */
    public void setLutIndex(int indexX, int indexY) {
        mLutIndexX = indexX;
        mLutIndexY = indexY;
    }

    /**
     *
     * Set the width and height of the lut image
     *
     * @param width width of lut image
     * @param height height of lut image
     */
    public void setMultipleLutImageSize(int width, int height) {
        // Builds a new array on each call, so arrays handed out earlier by the getter are left
        // unchanged.
        mMultipleLutImageSize = new int[]{ width, height };
    }

    /**
     * Set the width and height of the each lut
     *
     * @param width width of each lut
     * @param height height of each lut
     */
    public void setSingleLutImageSize(int width, int height) {
        mSingleLutImageSize = new int[]{ width, height };
    }
}
