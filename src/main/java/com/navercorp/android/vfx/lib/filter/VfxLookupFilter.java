package com.navercorp.android.vfx.lib.filter;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.util.Log;

import com.navercorp.android.vfx.lib.VfxContext;
import com.navercorp.android.vfx.lib.sprite.VfxSprite;

import java.util.Map;

/**
 * An VfxFilter for change color.
 * To use this filter, a lut image must be set before rendering.
 */
public class VfxLookupFilter extends VfxFilter {
    /**
     * The lut image always lives in image slot 0. The setters and both draw hooks go through this
     * index.
     */
    private final int mLutImageIndex = 0;

    private float mIntensity;
    private int mLutLocation = -1;
    private int mIntensityLocation = -1;

    /**
     * Constructor of VfxLookupFilter
     */
    public VfxLookupFilter() {
        // Defaults to full intensity, 1.0.
        this(1.0f);
    }

    /**
     * Constructor of VfxLookupFilter
     * @param intensity intensity The intensity of Lookup filter
     */
    public VfxLookupFilter(float intensity) {
        super();

        setIntensity(intensity);

        mFilterName = "Lookup";
    }

    @Override
    public void create(VfxContext vc) {
        super.createFromAsset(vc, "glsl/default_vs.glsl", "glsl/lookup_fs.glsl");
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        mLutLocation       = getProgram().getUniformLocation("uSampler1");
        mIntensityLocation = getProgram().getUniformLocation("uValue0");
    }

    @Override
    protected void onPreDrawArrays(VfxSprite srcSprite, Map<Integer, VfxSprite> rImageSpriteMap, Rect viewport) {
        super.onPreDrawArrays(srcSprite, rImageSpriteMap, viewport);

        final VfxSprite lutSprite = getImage(mLutImageIndex);
        // The lut counts as present only if its sprite exists and reports isCreated. An image that
        // is set but not yet created also takes the bypass path.
        if (lutSprite != null && lutSprite.isCreated()) {
            mDrawable = true;
        } else {
            // without a lut image the source is drawn unchanged
            final VfxFilter bypassFilter = new VfxFilter();
            // A fresh bypass filter is created, drawn and released within this one call, so
            // nothing of it outlives the frame.
            bypassFilter.create(mVfxContext);
            bypassFilter.drawFrame(srcSprite, rImageSpriteMap, viewport);
            bypassFilter.release();
            Log.w("Vfx", "Lut image is not exist!!!");
            // Cleared so that the lut texture and intensity below are skipped, and so is the
            // matching disuseTexture after the draw.
            mDrawable = false;
        }

        if (mDrawable) {
            if (mLutLocation >= 0) {
                useTexture(mLutLocation, getImage(mLutImageIndex));
            }

            if (mIntensityLocation >= 0) {
                GLES20.glUniform1f(mIntensityLocation, mIntensity);
            }
        }
    }

    @Override
    protected void onPostDrawArrays(VfxSprite srcSprite, Map<Integer, VfxSprite> rImageSpriteMap, Rect viewport) {
        super.onPostDrawArrays(srcSprite, rImageSpriteMap, viewport);

        // Gated by the same flag as onPreDrawArrays, so disuseTexture runs only after useTexture
        // ran in this frame.
        if (mDrawable) {
            if (mLutLocation >= 0) {
                disuseTexture(getImage(mLutImageIndex));
            }
        }
    }

    @Override
    protected void onRelease() {
        super.onRelease();
    }

    /**
     *
     * Set the Lut image
     * @param filepath The file path of the lut image.
     */
    public void setLutFile(String filepath) {
        setImageFile(mLutImageIndex, filepath);
    }

    /**
     *
     * Set the Lut image
     * @param filename Asset file name.
     */
    public void setLutAsset(String filename) {
        setImageAsset(mLutImageIndex, filename);
    }

    /**
     *
     * Set the lut image using Bitmap instance.
     *
     * @param bitmap Bitmap instance.
     * @param recycle If this variable is true, bitmap will be recycled automatically.
     */
    public void setLutBitmap(Bitmap bitmap, boolean recycle) {
        setImageBitmap(mLutImageIndex, bitmap, recycle);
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
}
