/*
 * Changes brightness with the default vertex shader and the brightness fragment shader, both
 * loaded from assets. onCreate looks up the uValue0 uniform, and each draw uploads mBrightness to
 * it as a float. The default brightness is 0.0.
 */
package com.navercorp.android.vfx.lib.filter;

import android.graphics.Rect;
import android.opengl.GLES20;

import com.navercorp.android.vfx.lib.VfxContext;
import com.navercorp.android.vfx.lib.sprite.VfxSprite;

import java.util.Map;

public class VfxBrightnessFilter extends VfxFilter {
    private float mBrightness;

    /**
     * Stays -1 if the shader lacks uValue0, in which case nothing is uploaded.
     */
    private int mBrightnessLocation = -1;

    public VfxBrightnessFilter() {
        this(0.0f);
    }

    public VfxBrightnessFilter(float brightness) {
        super();
        mFilterName = "Brightness";

        setBrightness(brightness);
    }

    @Override
    public void create(VfxContext vfxContext) {
        super.createFromAsset(vfxContext, "glsl/default_vs.glsl", "glsl/brightness_fs.glsl");
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        mBrightnessLocation = getProgram().getUniformLocation("uValue0");
    }

    @Override
    protected void onPreDrawArrays(VfxSprite src, Map<Integer, VfxSprite> overlays, Rect roi) {
        super.onPreDrawArrays(src, overlays, roi);
        if (mBrightnessLocation >= 0) {
            GLES20.glUniform1f(mBrightnessLocation, mBrightness);
        }
    }

    public float getBrightness() {
        return mBrightness;
    }

    public void setBrightness(float brightness) {
        // The value is not clamped and takes effect on the next draw.
        mBrightness = brightness;
    }
}
