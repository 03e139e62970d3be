/*
 * Single-delay color filter: runs delay_color_filter_fs.glsl with the input frame plus one extra
 * frame bound to uSampler1, and a three-component uActiveDelay vector chosen by effect type.
 * setDelayFrame stores the extra sprite and setActiveDelay fills the vector. Both are read during
 * each draw in onPreDrawArrays, so they may change between frames after create has run.
 */
package com.navercorp.android.vfx.lib.filter;

import android.graphics.Rect;
import android.opengl.GLES20;

import com.navercorp.android.vfx.lib.VfxContext;
import com.navercorp.android.vfx.lib.sprite.VfxSprite;

import java.util.Map;

public class VfxDelayedFilter extends VfxFilter {

    /**
     * Extra frame for uSampler1; this class never releases it.
     */
    private VfxSprite mBuffers = null;

    public VfxDelayedFilter() {
        mFilterName = "DelayedFilter";
        setActiveDelay(MOVIE_EFFECT_TYPE.YELLOW_BLUE);
    }

    public enum MOVIE_EFFECT_TYPE {
        YELLOW_BLUE,
        RED_BLUE
    }

    /**
     * Uniform locations stay -1 until onCreate finds them, and remain -1 if the shader lacks them,
     * which skips that upload.
     */
    private int mActiveDelayLoc = -1;
    private int mDelayFrameLoc = -1;
    /**
     * 지연할 색차 설정
     */
    private float[] mActiveDelay = new float[]{0.0f, 0.0f, 0.0f};

    @Override
    public void create(VfxContext vfxContext) {
        super.createFromAsset(vfxContext, "glsl/default_vs.glsl", "glsl/delay_color_filter_fs.glsl");
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        mActiveDelayLoc = getProgram().getUniformLocation("uActiveDelay");
        mDelayFrameLoc = getProgram().getUniformLocation("uSampler1");
    }

    @Override
    protected void onPreDrawArrays(VfxSprite canvas, Map<Integer, VfxSprite> input, Rect roi) {
        super.onPreDrawArrays(canvas, input, roi);
        if (mActiveDelayLoc >= 0) {
            GLES20.glUniform3f(mActiveDelayLoc, mActiveDelay[0], mActiveDelay[1], mActiveDelay[2]);
        }

        // Bound only once set and created; otherwise this filter binds nothing to uSampler1.
        if (mDelayFrameLoc >= 0 && mBuffers != null && mBuffers.isCreated()) {
            useTexture(mDelayFrameLoc, mBuffers);
        }
    }

    /**
     * 색차 이펙트만 남기고 잔상 지연을 할 색차 픽셀 설정.
     */
    public void setActiveDelay(MOVIE_EFFECT_TYPE type) {
        // YELLOW_BLUE selects (0,0,1) and RED_BLUE selects (1,0,0); a null type leaves the vector
        // unchanged.
        if (type == MOVIE_EFFECT_TYPE.YELLOW_BLUE) {
            mActiveDelay[0] = 0;
            mActiveDelay[1] = 0;
            mActiveDelay[2] = 1;
        }
        if (type == MOVIE_EFFECT_TYPE.RED_BLUE) {
            mActiveDelay[0] = 1;
            mActiveDelay[1] = 0;
            mActiveDelay[2] = 0;
        }
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    public void setDelayFrame(VfxSprite source) {
        mBuffers = source;
    }
}
