/*
 * Exposure adjustment: runs exposure_fs.glsl and uploads one float as uValue0 before each draw.
 * The value defaults to 1.0, and setExposure stores it without any range check, so a change shows
 * on the next draw after create.
 */
package com.navercorp.android.vfx.lib.filter;

import android.graphics.Rect;
import android.opengl.GLES20;

import com.navercorp.android.vfx.lib.VfxContext;
import com.navercorp.android.vfx.lib.sprite.VfxSprite;

import java.util.Map;

public class VfxExposureFilter extends VfxFilter {

    private float mExposure;
    /**
     * Stays -1 until onCreate, and remains -1 if the shader has no uValue0, which skips the
     * upload.
     */
    private int mExposureLocation = -1;

    public VfxExposureFilter() {
        this(1.f);
    }

    public VfxExposureFilter(float value) {
        mFilterName = "Exposure";
        setExposure(value);
    }

    @Override
    public void create(VfxContext vfxContext) {
        super.createFromAsset(vfxContext, "glsl/default_vs.glsl", "glsl/exposure_fs.glsl");
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        mExposureLocation = getProgram().getUniformLocation("uValue0");
    }

    @Override
    protected void onPreDrawArrays(VfxSprite canvas, Map<Integer, VfxSprite> input, Rect roi) {
        super.onPreDrawArrays(canvas, input, roi);
        if (mExposureLocation >= 0) {
            GLES20.glUniform1f(mExposureLocation, mExposure);
        }
    }

    public float getExposure() {
        return mExposure;
    }

    public void setExposure(final float exposure) {
        mExposure = exposure;
    }
}
