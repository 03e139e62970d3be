/*
 * Adds random noise with the random_noise fragment shader, passing size, amount and a per-draw
 * seed as uniforms. Uniform locations are looked up in onCreate, and each uniform is set before
 * drawing only if the shader exposes it.
 */
package com.navercorp.android.vfx.lib.filter;

import android.graphics.Rect;
import android.opengl.GLES20;

import com.navercorp.android.vfx.lib.Utils.MathUtils;
import com.navercorp.android.vfx.lib.VfxContext;
import com.navercorp.android.vfx.lib.sprite.VfxSprite;

import java.util.Map;

/**
 * Random Noise
 */

public class VfxRandomNoiseFilter extends VfxFilter {
    /**
     * Stays -1 until onCreate finds the uniform; the >= 0 checks skip a uniform the program lacks.
     */
    private int mSizeLocation = -1;
    private float mSize = 1.0f;

    private int mAmountLocation = -1;
    private float mAmount = 0.05f;

    private int mSeedLocation = -1;

    /**
     * Stores size and amount as given, without the scaling the setters apply.
     */
    public VfxRandomNoiseFilter(float size, float amount) {
        super();
        mFilterName = "Random Noise";

        mSize = size;
        mAmount = amount;
    }

    @Override
    public void create(VfxContext context) {
        super.createFromAsset(context, "glsl/default_vs.glsl", "glsl/random_noise_fs.glsl");
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        mSizeLocation = getProgram().getUniformLocation("uSize");
        mAmountLocation = getProgram().getUniformLocation("uAmount");
        mSeedLocation = getProgram().getUniformLocation("uSeed");
    }

    @Override
    protected void onPreDrawArrays(VfxSprite out, Map<Integer, VfxSprite> in, Rect roi) {
        super.onPreDrawArrays(out, in, roi);

        if (mSizeLocation >= 0) {
            GLES20.glUniform1f(mSizeLocation, mSize);
        }

        if (mAmountLocation >= 0) {
            GLES20.glUniform1f(mAmountLocation, mAmount);
        }

        if (mSeedLocation >= 0) {
            // A new random seed on every draw, so the noise pattern changes each frame.
            GLES20.glUniform1f(mSeedLocation, MathUtils.random());
        }
    }

    /**
     * Divides by 10: setAmount(0.5f) stores 0.05f, the default amount.
     */
    public void setAmount(float amount) {
        this.mAmount = amount / 10.0f;
    }

    /**
     * Doubles the value: setSize(0.5f) stores 1.0f, the default size.
     */
    public void setSize(float size) {
        this.mSize = size * 2.0f;
    }
}
