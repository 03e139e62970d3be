/*
 * Applies a mosaic effect by building a shader program from the mosaic vertex and fragment shader
 * assets. Uniform locations are looked up once after the program is built, and before each draw
 * the size of the image stored under key 0 and the intensity are uploaded.
 */
package com.navercorp.android.vfx.lib.filter;

import android.graphics.Rect;
import android.opengl.GLES20;

import com.navercorp.android.vfx.lib.VfxContext;
import com.navercorp.android.vfx.lib.sprite.VfxSprite;

import java.util.Map;

/**
 * An VfxFilter for create mosaic effect.
 */
public class VfxMosaicFilter extends VfxFilter {
    private int mImageSizeLocation = -1;

    private int mIntensityLocation = -1;
    private float mIntensity = 1.0f;

    /**
     * Constructor of VfxMosaicFilter
     */
    public VfxMosaicFilter() {
        super();

        mFilterName = "MosaicFilter";
    }

    @Override
    public void create(VfxContext vc) {
        super.createFromAsset(vc, "glsl/mosaic_vs.glsl", "glsl/mosaic_fs.glsl");
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        // A location stays -1 when the shader lacks that uniform, and the draw step then skips
        // uploading it.
        mImageSizeLocation  = getProgram().getUniformLocation("uValue0");
        mIntensityLocation  = getProgram().getUniformLocation("uValue1");
    }

    @Override
    protected void onPreDrawArrays(VfxSprite srcSprite, Map<Integer, VfxSprite> rImageSpriteMap, Rect viewport) {
        super.onPreDrawArrays(srcSprite, rImageSpriteMap, viewport);
        // The size comes from the map entry at key 0, not from srcSprite, so that entry must exist
        // whenever uValue0 does.
        final VfxSprite sprite = rImageSpriteMap.get(0);

        if (mImageSizeLocation >= 0) {
            GLES20.glUniform2f(mImageSizeLocation, sprite.getWidth(), sprite.getHeight());
        }

        if (mIntensityLocation >= 0) {
            GLES20.glUniform1f(mIntensityLocation, mIntensity);
        }
    }

    /**
     * Get the intensity of filter
     *
     * @return Intensity
     */
    public float getIntensity() {
        return mIntensity;
    }

    /**
     * Set the intensity of filter
     *
     * @param intensity Intensity
     */
    public void setIntensity(float intensity) {
        // The new value reaches the shader at the next draw.
        mIntensity = intensity;
    }
}
