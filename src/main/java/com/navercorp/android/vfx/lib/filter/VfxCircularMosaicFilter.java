/*
 * Drives the circular mosaic shader pair by passing the source image's size and one intensity
 * value as uniforms before each draw. The size is read from the sprite at key 0 of the targets map
 * on every draw, so a source whose size changes needs no extra call.
 */
package com.navercorp.android.vfx.lib.filter;

import android.graphics.Rect;
import android.opengl.GLES20;

import com.navercorp.android.vfx.lib.VfxContext;
import com.navercorp.android.vfx.lib.sprite.VfxSprite;

import java.util.Map;

public class VfxCircularMosaicFilter extends VfxFilter {
    private int mImageSizeLocation = -1;
    private int mIntensityLocation = -1;

    private float mIntensity = 1.0f;

    public VfxCircularMosaicFilter() {
        super();
        this.mFilterName = "CircularMosaicFilter";
    }

    @Override
    public void create(VfxContext context) {
        super.createFromAsset(context, "glsl/mosaic_vs.glsl", "glsl/mosaic_circular_fs.glsl");
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        mImageSizeLocation = getProgram().getUniformLocation("uValue0");
        mIntensityLocation = getProgram().getUniformLocation("uValue1");
    }

    @Override
    protected void onPreDrawArrays(VfxSprite sprite, Map<Integer, VfxSprite> targets, Rect region) {
        super.onPreDrawArrays(sprite, targets, region);

        // The map must hold a sprite under key 0. Otherwise image is null, and the getWidth call
        // below throws whenever the size uniform location is non-negative.
        VfxSprite image = targets.get(0);

        if (mImageSizeLocation >= 0) {
            GLES20.glUniform2f(mImageSizeLocation, image.getWidth(), image.getHeight());
        }

        if (mIntensityLocation >= 0) {
            GLES20.glUniform1f(mIntensityLocation, mIntensity);
        }
    }

    public float getIntensity() {
        return mIntensity;
    }

    public void setIntensity(float mIntensity) {
        this.mIntensity = mIntensity;
    }
}
