package com.navercorp.android.vfx.lib.filter;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.opengl.GLES20;

import com.navercorp.android.vfx.lib.VfxContext;
import com.navercorp.android.vfx.lib.sprite.VfxSprite;

import java.util.Map;

/**
 * VfxFilter for color tone conversion.
 */
public class VfxLutToneFilter extends VfxFilter {
    private final int LUT_IMG_INDEX = 0;

    private int mLutLocation = -1;

    private int mWidthLocation = -1;
    private int mHeightLocation = -1;
    private int mDotSizeLocation = -1;
    private int mDotColorLocation = -1;

    /**
     * Besides the lut, the shader gets the lut image's width and height, a dot size and a dot
     * color. The defaults are size 18 and black, {0, 0, 0}.
     */
    private float mDotSize;
    private float[] mDotColor;

    public VfxLutToneFilter() {
        super();

        mFilterName = "LutMirror";
        mDotSize = 18.0f;
        mDotColor = new float[] {0.0f, 0.0f, 0.0f };
    }

    @Override
    public void create(VfxContext vc) {
        super.createFromAsset(vc, "glsl/default_vs.glsl", "glsl/lookup_tone_fs.glsl");
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        mLutLocation = getProgram().getUniformLocation("uSampler1");
        mWidthLocation = getProgram().getUniformLocation("uValue0");
        mHeightLocation = getProgram().getUniformLocation("uValue1");
        mDotSizeLocation = getProgram().getUniformLocation("uValue2");
        mDotColorLocation = getProgram().getUniformLocation("uValue3");
    }

    @Override
    protected void onPreDrawArrays(VfxSprite srcSprite, Map<Integer, VfxSprite> rImageSpriteMap, Rect viewport) {
        super.onPreDrawArrays(srcSprite, rImageSpriteMap, viewport);

        // Read from rImageSpriteMap, not through getImage. A sprite must be stored under index 0
        // in that map whenever the width or height uniform is in use.
        final VfxSprite lutSprite = rImageSpriteMap.get(LUT_IMG_INDEX);

        if (mDotSizeLocation >= 0) {
            GLES20.glUniform1f(mDotSizeLocation, mDotSize);
        }

        if (mLutLocation >= 0) {
            useTexture(mLutLocation, getImage(LUT_IMG_INDEX));
        }

        if (mWidthLocation >= 0) {
            // Width and height come from the lut sprite, not from the source sprite or the
            // viewport.
            GLES20.glUniform1f(mWidthLocation, lutSprite.getWidth());
        }

        if (mHeightLocation >= 0) {
            GLES20.glUniform1f(mHeightLocation, lutSprite.getHeight());
        }

        if (mDotColorLocation >= 0) {
            // Needs mDotColor to hold three values, red, green and blue, sent as one vec3.
            GLES20.glUniform3f(mDotColorLocation, mDotColor[0], mDotColor[1], mDotColor[2]);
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

    /**
     * Set the color of the dots.
     *
     * @param r Red
     * @param g Green
     * @param b Blue
     */
    public void setDotColor(float r, float g, float b) {
        mDotColor[0] = r;
        mDotColor[1] = g;
        mDotColor[2] = b;
    }

    /**
     * Get the color of the dots.
     *
     * @return The dot color {r, g, b}.
     */
    public float[] getDotColor() {
        // Returns the live array. Writing into it changes the color sent on the next draw, just as
        // setDotColor does.
        return mDotColor;
    }

    /**
     *
     * @return The dot size.
     */
    public float getDotSize() {
        return mDotSize;
    }

    /**
     * Set the size of dots
     *
     * @param size Dot size
     */
    public void setDotSize(float size) {
        mDotSize = size;
    }
}
