/*
 * Shader filter that samples the input plus two delay textures and uploads two RGB masks as
 * uActiveDelay and uActiveDelay2. onProgramLinked looks up uniform locations, and onPreDraw
 * uploads masks and binds delay textures before each draw. setActiveDelay chooses the masks, and
 * setDelayFrame supplies the textures.
 */
package com.navercorp.android.vgx.lib.filter;

import android.graphics.Rect;
import android.opengl.GLES20;

import com.navercorp.android.vgx.lib.VgxSprite;
import com.navercorp.android.vgx.lib.resource.manager.VgxResourceManager;

import java.util.Map;

/**
 * 2장의 delay 이미지를 셰이더에 전달해 색상별 딜레이를 적용하는 필터.
 */
public class VfxDelayedSeperateFilter extends VgxFilter {
    public enum MOVIE_EFFECT_TYPE {
        YELLOW_BLUE,
        RED_BLUE,
        CYAN_RED,
    }

    /**
     * Masks uploaded as vec3 uniforms; they stay zero until setActiveDelay sets them.
     */
    private float[] delayColor1 = {0f, 0f, 0f};
    private float[] delayColor2 = {0f, 0f, 0f};

    /**
     * References only; this filter never releases these sprites, so the caller keeps ownership and
     * must keep them alive while drawing.
     */
    private VgxSprite delayFrame1 = null;
    private VgxSprite delayFrame2 = null;

    // UNIFORM location
    private int activeDelay2Location = -1;

    /**
     * Each location stays -1 until linking and remains -1 if the shader lacks that uniform.
     */
    private int sampler1Location = -1;
    private int sampler2Location = -1;

    private int activeDelayLocation = -1;

    public VfxDelayedSeperateFilter() {
        this.filterName = "DelayedSeparateFilter";
        setActiveDelay(MOVIE_EFFECT_TYPE.CYAN_RED);
    }

    @Override
    protected void onProgramLinked() {
        super.onProgramLinked();
        this.activeDelayLocation = getProgram().getUniformLocation("uActiveDelay");
        this.activeDelay2Location = getProgram().getUniformLocation("uActiveDelay2");

        this.sampler1Location = getProgram().getUniformLocation("uSampler1");
        this.sampler2Location = getProgram().getUniformLocation("uSampler2");
    }

    @Override
    protected void onPreDraw(VgxSprite targetSprite, Map<Integer, VgxSprite> inputs, Rect rect) {
        super.onPreDraw(targetSprite, inputs, rect);

        // Uploads are skipped for absent uniforms, because their location is negative.
        if (activeDelayLocation >= 0) {
            GLES20.glUniform3f(activeDelayLocation, delayColor1[0], delayColor1[1], delayColor1[2]);
        }

        if (activeDelay2Location >= 0) {
            GLES20.glUniform3f(activeDelay2Location, delayColor2[0], delayColor2[1], delayColor2[2]);
        }

        // A delay texture is bound only if set and created, so a released sprite is not sampled.
        if (sampler1Location >= 0) {
            if (delayFrame1 != null && delayFrame1.isCreated()) {
                useTexture(sampler1Location, delayFrame1);
            }
        }

        if (sampler2Location >= 0) {
            if (delayFrame2 != null && delayFrame2.isCreated()) {
                useTexture(sampler2Location, delayFrame2);
            }
        }
    }

    @Override
    public void create(VgxResourceManager resourceManager) {
        super.createProgram(resourceManager,
                VgxResourceManager.getVgxShaderAssetPath() + "default_vs.glsl",
                VgxResourceManager.getVgxShaderAssetPath() + "delay_color_filter_seperate_fs.glsl");
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    public void setActiveDelay(MOVIE_EFFECT_TYPE mode) {
        // CYAN_RED puts red (1,0,0) in the first mask and green (0,1,0) in the second.
        if (mode == MOVIE_EFFECT_TYPE.CYAN_RED) {
            delayColor1[0] = 1f;
            delayColor1[1] = 0f;
            delayColor1[2] = 0f;

            delayColor2[0] = 0f;
            delayColor2[1] = 1f;
            delayColor2[2] = 0f;
        }
    }

    public void setDelayFrame(VgxSprite delayFrame) {
        // Both samplers read the same sprite, as during the warm-up phase of the delay effect.
        this.delayFrame1 = this.delayFrame2 = delayFrame;
    }

    public void setDelayFrame(VgxSprite delayFrame1, VgxSprite delayFrame2) {
        this.delayFrame1 = delayFrame1;
        this.delayFrame2 = delayFrame2;
    }
}
