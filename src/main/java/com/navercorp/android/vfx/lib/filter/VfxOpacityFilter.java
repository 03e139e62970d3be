/*
 * Draws the input at a constant opacity. The value goes to the shader's uValue0 uniform, and
 * standard alpha blending (source alpha over one minus source alpha, added) is switched on only
 * for this draw.
 */
package com.navercorp.android.vfx.lib.filter;

import android.graphics.Rect;
import android.opengl.GLES20;

import com.navercorp.android.vfx.lib.VfxContext;
import com.navercorp.android.vfx.lib.sprite.VfxSprite;

import java.util.Map;

public class VfxOpacityFilter extends VfxFilter {
    private int mOpacityLocation = -1;
    private float mOpacity;

    public VfxOpacityFilter() {
        this(1.0f);
    }

    public VfxOpacityFilter(float opacity) {
        mFilterName = "Opacity";
        setOpacity(opacity);
    }

    @Override
    public void create(VfxContext vfxContext) {
        super.createFromAsset(vfxContext, "glsl/default_vs.glsl", "glsl/opacity_fs.glsl");
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        // Stays -1 if the shader has no such uniform, and in that case the opacity is never
        // uploaded.
        mOpacityLocation = getProgram().getUniformLocation("uValue0");
    }

    @Override
    protected void onPreDrawArrays(VfxSprite screen, Map<Integer, VfxSprite> imageList, Rect roi) {
        super.onPreDrawArrays(screen, imageList, roi);

        if (mOpacityLocation >= 0){
            // Load opacity
            GLES20.glUniform1f(mOpacityLocation, mOpacity);
        }

        // Enable Blending
        GLES20.glEnable(GLES20.GL_BLEND);
        // Opaque Alpha ratio
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        // Plus results between blending effect
        GLES20.glBlendEquation(GLES20.GL_FUNC_ADD);
    }

    @Override
    protected void onPostDrawArrays(VfxSprite screen, Map<Integer, VfxSprite> imageList, Rect roi) {
        super.onPostDrawArrays(screen, imageList, roi);
        // Blending is turned off again here so it does not carry over into later draws that expect
        // it to be off.
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    public float getOpacity() {
        return mOpacity;
    }

    public void setOpacity(float opacity) {
        this.mOpacity = opacity;
    }
}
