/*
 * Two-delay color filter: runs delay_color_filter_seperate_fs.glsl with the input frame and two
 * extra frames on uSampler1 and uSampler2, plus one three-component vector each for uActiveDelay
 * and uActiveDelay2. The caller sets the frames through one of the setDelayFrame overloads and the
 * effect type through setActiveDelay. onPreDrawArrays uploads the vectors and binds the frames on
 * every draw, as VfxDelayColorEffectSeperateFilter does once per frame.
 */
package com.navercorp.android.vfx.lib.filter;

import android.graphics.Rect;
import android.opengl.GLES20;

import com.navercorp.android.vfx.lib.VfxContext;
import com.navercorp.android.vfx.lib.sprite.VfxSprite;

import java.util.Map;

public class VfxDelayedSeperateFilter extends VfxFilter {

    /**
     * Frame bound to uSampler1.
     */
    private VfxSprite mBuffers = null;

    /**
     * Frame bound to uSampler2.
     */
    private VfxSprite mBuffersSecond = null;

    public VfxDelayedSeperateFilter() {
        mFilterName = "DelayedSeparateFilter";
        setActiveDelay(MOVIE_EFFECT_TYPE.CYAN_RED);
    }

    public enum MOVIE_EFFECT_TYPE {
        YELLOW_BLUE,
        RED_BLUE,
        CYAN_RED,
    }

    /**
     * Found in onCreate; a location of -1 skips its upload.
     */
    private int mActiveDelayLoc = -1;
    private int mActiveDelaySecondLoc = -1;

    private int mDelayFrameLoc = -1;
    private int mDelayFrame2Loc = -1;

    /**
     * 지연할 색차 설정
     */
    private float[] mActiveDelayFirst = new float[]{0.0f, 0.0f, 0.0f};

    /**
     * Uploaded as uActiveDelay2.
     */
    private float[] mActiveDelaySecond = new float[]{0.0f, 0.0f, 0.0f};

    @Override
    public void create(VfxContext vfxContext) {
        super.createFromAsset(vfxContext, "glsl/default_vs.glsl", "glsl/delay_color_filter_seperate_fs.glsl");
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        mActiveDelayLoc = getProgram().getUniformLocation("uActiveDelay");
        mActiveDelaySecondLoc = getProgram().getUniformLocation("uActiveDelay2");
        mDelayFrameLoc = getProgram().getUniformLocation("uSampler1");
        mDelayFrame2Loc = getProgram().getUniformLocation("uSampler2");
    }

    @Override
    protected void onPreDrawArrays(VfxSprite canvas, Map<Integer, VfxSprite> input, Rect roi) {
        super.onPreDrawArrays(canvas, input, roi);
        if (mActiveDelayLoc >= 0) {
            GLES20.glUniform3f(mActiveDelayLoc, mActiveDelayFirst[0], mActiveDelayFirst[1], mActiveDelayFirst[2]);
        }

        if (mActiveDelaySecondLoc >= 0) {
            GLES20.glUniform3f(mActiveDelaySecondLoc, mActiveDelaySecond[0], mActiveDelaySecond[1], mActiveDelaySecond[2]);
        }

        // Each sampler is bound only when its sprite is set and created.
        if (mDelayFrameLoc >= 0 && mBuffers != null && mBuffers.isCreated()) {
            useTexture(mDelayFrameLoc, mBuffers);
        }

        if (mDelayFrame2Loc >= 0 && mBuffersSecond != null && mBuffersSecond.isCreated()) {
            useTexture(mDelayFrame2Loc, mBuffersSecond);
        }
    }

    /**
     * 색차 이펙트만 남기고 잔상 지연을 할 색차 픽셀 설정.
     */
    public void setActiveDelay(MOVIE_EFFECT_TYPE type) {
        // Only CYAN_RED changes the vectors, to (1,0,0) and (0,1,0). YELLOW_BLUE, RED_BLUE and
        // null keep what was set before, which from the constructor is this CYAN_RED pair.
        if (type == MOVIE_EFFECT_TYPE.CYAN_RED) {
            mActiveDelayFirst[0] = 1;
            mActiveDelayFirst[1] = 0;
            mActiveDelayFirst[2] = 0;

            mActiveDelaySecond[0] = 0;
            mActiveDelaySecond[1] = 1;
            mActiveDelaySecond[2] = 0;
        }
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    public void setDelayFrame(VfxSprite source) {
        // Both samplers get the same sprite, as during the first delay cycle of
        // VfxDelayColorEffectSeperateFilter.
        mBuffers = source;
        mBuffersSecond = source;
    }

    public void setDelayFrame(VfxSprite delayBuffer, VfxSprite source) {
        // delayBuffer goes to uSampler1 and source goes to uSampler2.
        mBuffers = delayBuffer;
        mBuffersSecond = source;
    }
}
