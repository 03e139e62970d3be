/*
 * Draws the source through delay_color_filter_fs.glsl. A second texture, the delayed frame, goes
 * to uSampler1, and a three-component weight chosen by the effect type goes to uActiveDelay. The
 * delayed frame is only referenced: setDelayFrame stores the sprite given, and each onPreDraw
 * binds it if it is created.
 */
package com.navercorp.android.vgx.lib.filter;

import android.graphics.Rect;
import android.opengl.GLES20;

import com.navercorp.android.vgx.lib.VgxSprite;
import com.navercorp.android.vgx.lib.resource.manager.VgxResourceManager;

import java.util.Map;

public class VgxDelayedFilter extends VgxFilter {

    // Shader variables
    //----------------------------------------------------------------------------------------------
    private int activeDelayLocation = -1;
    private int sampler1Location = -1;

    public enum MOVIE_EFFECT_TYPE {
        YELLOW_BLUE,
        RED_BLUE
    }

    /**
     * Uploaded as a vec3: YELLOW_BLUE gives (0, 0, 1) and RED_BLUE gives (1, 0, 0).
     */
    private float[] colorWeights = {0.f, 0.f, 0.f};

    private VgxSprite delayFrame = null;


    // Constructor
    //----------------------------------------------------------------------------------------------
    public VgxDelayedFilter() {
        super();

        this.filterName = "DelayedFilter";

        this.setActiveDelay(MOVIE_EFFECT_TYPE.YELLOW_BLUE);
    }

    // Override
    //----------------------------------------------------------------------------------------------
    @Override
    protected void onProgramLinked() {
        super.onProgramLinked();

        this.activeDelayLocation = this.getProgram().getUniformLocation("uActiveDelay");

        this.sampler1Location = this.getProgram().getUniformLocation("uSampler1");
    }

    @Override
    protected void onPreDraw(VgxSprite dstSprite, Map<Integer, VgxSprite> srcSprites, Rect roi) {
        super.onPreDraw(dstSprite, srcSprites, roi);

        if (this.activeDelayLocation >= 0) {
            // Sent on every draw, so a type change takes effect on the next frame.
            GLES20.glUniform3f(this.activeDelayLocation, this.colorWeights[0], this.colorWeights[1], this.colorWeights[2]);
        }

        if (this.sampler1Location >= 0) {
            // A null or not yet created frame leaves uSampler1 unbound for this draw.
            if (this.delayFrame != null && this.delayFrame.isCreated()) {
                this.useTexture(this.sampler1Location, this.delayFrame);
            }
        }
    }

    // Override
    //----------------------------------------------------------------------------------------------
    @Override
    public void create(VgxResourceManager vgxResourceManager) {
        super.createProgram(vgxResourceManager,
                VgxResourceManager.getVgxShaderAssetPath() + "default_vs.glsl",
                VgxResourceManager.getVgxShaderAssetPath() + "delay_color_filter_fs.glsl");
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    public void setActiveDelay(MOVIE_EFFECT_TYPE type) {
        // Any other value, such as null, leaves the weights unchanged.
        if (type == MOVIE_EFFECT_TYPE.YELLOW_BLUE) {
            this.colorWeights[0] = 0.f;
            this.colorWeights[1] = 0.f;
            this.colorWeights[2] = 1.f;
        }
        if (type == MOVIE_EFFECT_TYPE.RED_BLUE) {
            this.colorWeights[0] = 1.f;
            this.colorWeights[1] = 0.f;
            this.colorWeights[2] = 0.f;
        }
    }

    // Getter / Setter
    //----------------------------------------------------------------------------------------------
    public void setDelayFrame(VgxSprite sprite) {
        // Stored by reference, so the caller must keep the sprite alive while this filter draws.
        this.delayFrame = sprite;
    }
}
