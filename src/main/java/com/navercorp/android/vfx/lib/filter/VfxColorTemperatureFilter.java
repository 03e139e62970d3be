/*
 * Keeps one temperature value and uploads it as the float uniform uValue0 of the color temperature
 * fragment shader just before each draw.
 */
package com.navercorp.android.vfx.lib.filter;

import android.graphics.Rect;
import android.opengl.GLES20;

import com.navercorp.android.vfx.lib.VfxContext;
import com.navercorp.android.vfx.lib.sprite.VfxSprite;

import java.util.Map;

/**
 * This filter changes temperature of input color.
 */
public class VfxColorTemperatureFilter extends VfxFilter {
    /**
     * Starts at 0.0 with the no-argument constructor. The setter applies no range check, so any
     * float reaches the shader unchanged.
     */
    private float mTemperature;
    private int mTemperatureLocation = -1;

    public VfxColorTemperatureFilter() {
        this(0.0f);
    }

    public VfxColorTemperatureFilter(float temperature) {
        super();
        mFilterName = "ColorTemperature";
        setTemperature(temperature);
    }

    @Override
    public void create(VfxContext context) {
        super.createFromAsset(context, "glsl/default_vs.glsl", "glsl/color_temperature_fs.glsl");
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        mTemperatureLocation = getProgram().getUniformLocation("uValue0");
    }

    @Override
    protected void onPreDrawArrays(VfxSprite sprite, Map<Integer, VfxSprite> targets, Rect region) {
        super.onPreDrawArrays(sprite, targets, region);

        // Skipped while the location is still -1, which is the case until onCreate has looked it
        // up.
        if (mTemperatureLocation >= 0) {
            GLES20.glUniform1f(mTemperatureLocation, mTemperature);
        }
    }

    public float getTemperature() {
        return mTemperature;
    }

    /**
     * Can be called before or after create, because the value is read only at draw time.
     */
    public void setTemperature(float mTemperature) {
        this.mTemperature = mTemperature;
    }
}
