package com.navercorp.android.vfx.lib.filter;

import android.graphics.Rect;
import android.opengl.GLES20;

import com.navercorp.android.vfx.lib.VfxContext;
import com.navercorp.android.vfx.lib.sprite.VfxSprite;

import java.util.Map;

/**
 * @brief This class is for adjusting saturation
 *
 */
public class VfxSaturationFilter extends VfxFilter {

    private float mSaturation;
    /**
     * Stays -1 until onCreate, or if the shader has no such uniform; the upload is then skipped.
     */
    private int mSaturationLocation = -1;

    /**
     * @brief Constructor
     */
    public VfxSaturationFilter() {
        this(1.0f);
    }

    /**
     * @brief Constructor with saturation value
     * @param saturation Saturation value
     */
    public VfxSaturationFilter(float saturation) {
        mFilterName = "Saturation";
        setSaturation(saturation);
    }

    /**
     * @brief Create the filter
     * @param vfxContext Vfx context to use
     */
    @Override
    public void create(VfxContext vfxContext) {
        super.createFromAsset(vfxContext, "glsl/default_vs.glsl", "glsl/saturation_fs.glsl");
    }

    /**
     * @brief Invoked when the filter is created
     */
    @Override
    protected void onCreate() {
        super.onCreate();

        // Saturation is passed in the generic uniform uValue0.
        mSaturationLocation = getProgram().getUniformLocation("uValue0");
    }

    /**
     * @brief Set the saturation uniform before drawing
     * @param vfxOutSprite Output image buffer
     * @param inSprites Map containing images
     * @param mvpMatrix Region to draw
     */
    @Override
    protected void onPreDrawArrays(VfxSprite vfxOutSprite, Map<Integer, VfxSprite> inSprites, Rect mvpMatrix) {
        super.onPreDrawArrays(vfxOutSprite, inSprites, mvpMatrix);

        // Uploaded on every draw, so setSaturation takes effect at the next draw without
        // re-creating the filter.
        if (mSaturationLocation >= 0)
            GLES20.glUniform1f(mSaturationLocation, mSaturation);
    }

    /**
     * @brief Get the saturation value
     * @return Saturation value
     */
    public float getSaturation() {
        return mSaturation;
    }

    /**
     * @brief Set the saturation value
     * @param saturation Saturation value
     */
    public void setSaturation(float saturation) {
        this.mSaturation = saturation;
    }
}
