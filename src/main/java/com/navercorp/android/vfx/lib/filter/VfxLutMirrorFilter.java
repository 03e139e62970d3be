package com.navercorp.android.vfx.lib.filter;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.opengl.GLES20;

import com.navercorp.android.vfx.lib.VfxContext;
import com.navercorp.android.vfx.lib.sprite.VfxSprite;

import java.util.Map;

/**
 * VfxFilter for lookup with mirror effect.
 */
public class VfxLutMirrorFilter extends VfxFilter {
    /**
     * The lut image always lives in image slot 0, for the setters and both draw hooks alike.
     */
    private final int LUT_IMG_INDEX = 0;

    private int mLutLocation = -1;
    private int mIntensityLocation = -1;
    private int mMirrorsLocation = -1;

    /**
     * Mirror position, x then y, sent as one vec2 on each draw. It defaults to x 0.5 and y 1.0.
     */
    private float[] mMirrors;
    private float mIntensity;

    public VfxLutMirrorFilter() {
        super();

        mFilterName = "LutMirror";
        mMirrors = new float[] { 0.5f, 1.0f };
        mIntensity = 1.0f;
    }

    @Override
    public void create(VfxContext vc) {
        super.createFromAsset(vc, "glsl/default_vs.glsl", "glsl/lookup_mirror_fs.glsl");
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        mLutLocation       = getProgram().getUniformLocation("uSampler1");
        mIntensityLocation = getProgram().getUniformLocation("uValue0");
        mMirrorsLocation =  getProgram().getUniformLocation("uValue1");
    }

    @Override
    protected void onPreDrawArrays(VfxSprite srcSprite, Map<Integer, VfxSprite> rImageSpriteMap, Rect viewport) {
        super.onPreDrawArrays(srcSprite, rImageSpriteMap, viewport);

        if (mMirrorsLocation >= 0) {
            // Needs mMirrors to hold at least two values. Only the first two are sent.
            GLES20.glUniform2f(mMirrorsLocation, mMirrors[0], mMirrors[1]);
        }

        if (mLutLocation >= 0) {
            // useTexture here and disuseTexture in onPostDrawArrays share the same guard, so each
            // bind is matched by one release.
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
     * Set the x-axis position of the mirror.
     *
     * @param x X-axis position of the mirror.
     */
    public void setMirrorPositionX(float x) {
        // Writes into the current array in place, which may be one the caller handed to
        // setMirrorsPosition.
        mMirrors[0] = x;
    }

    /**
     * Set the y-axis position of the mirror.
     *
     * @param y Y-axis position of the mirror.
     */
    public void setMirrorPositionY(float y) {
        mMirrors[1] = y;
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

    /** Get the intensity of filter
     * @return intensity The intensity of filter
     */
    public float getIntensity() {
        return mIntensity;
    }

    /** Set the intensity of filter
     * @param intensity The intensity of filter
     */
    public void setIntensity(float intensity) {
        this.mIntensity = intensity;
    }

    /**
     * Set the position of mirror axis.
     *
     * @param mirrors {x, y}
     */
    public void setMirrorsPosition(float[] mirrors) {
        // The array is kept as given, not copied. Later writes to it by the caller, or through
        // setMirrorPositionX and setMirrorPositionY, change the values sent on the next draw.
        mMirrors = mirrors;
    }
}
