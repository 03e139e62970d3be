/*
 * Draws an iris transition between two inputs: one input is drawn full-frame into the destination,
 * the other is passed through a vignette filter set to a fully transparent colour, then
 * alpha-blended on top. The vignette distance is scaled by a linear signal sampled either at the
 * timestamp the base class records in drawFrame or at progress times length. create must run
 * before drawFrame so the vignette filter and context exist. Each frame allocates and releases its
 * own pass-through filter and two scratch sprites.
 */
package com.navercorp.android.vfx.lib.filter.transition;

import android.graphics.PointF;
import android.graphics.Rect;
import android.opengl.GLES20;

import com.navercorp.android.vfx.lib.Utils.signal.VfxLinearSignal;
import com.navercorp.android.vfx.lib.Utils.signal.VfxSignal;
import com.navercorp.android.vfx.lib.VfxContext;
import com.navercorp.android.vfx.lib.filter.VfxBaseFilter;
import com.navercorp.android.vfx.lib.filter.VfxFilter;
import com.navercorp.android.vfx.lib.filter.VfxVignetteFilter;
import com.navercorp.android.vfx.lib.listener.VfxTransitionListener;
import com.navercorp.android.vfx.lib.resource.VfxVBuffer;
import com.navercorp.android.vfx.lib.sprite.VfxSprite;

import java.util.Map;

/*
IRIS 효과는 Expand 모드와 Contract 모드 2개가 존재한다

1. Expand
작은 원에서부터 큰 원으로 화면이 변하는 효과

2. Contract
큰 원에서부터 사라지면서 화면이 변하는 효과

특징
1. 사전에 효과 적용 시간이 필요하다.
 */

public class VfxIrisTransitionFilter extends VfxBaseTransitionFilter {
    public enum IRIS_MODE {
        EXPAND,
        CONTRACT
    }

    private IRIS_MODE mIrisMode;

    private VfxSignal mIrisSignal;
    private VfxVignetteFilter mVignetteFilter;

    public VfxIrisTransitionFilter(VfxBaseFilter beforeInputFilter, VfxBaseFilter afterInputFilter, long irisLengthMillis, IRIS_MODE irisMode, VfxTransitionListener transitionListener) {
        super(beforeInputFilter, afterInputFilter, irisLengthMillis, transitionListener);

        // The signal points are in seconds, so 1500 ms becomes 1.5.
        final float lengthSeconds = ((float) irisLengthMillis) / 1000f;

        // 입력된 IRIS 모드에 따라서 signal 을 결정한다.
        mIrisMode = irisMode;
        // EXPAND ramps the signal from 0 to 1 and any other mode, including null, ramps from 1 to
        // 0; CLAMP_TO_EDGE is passed for times outside the range.
        if( mIrisMode == IRIS_MODE.EXPAND ) {
            mIrisSignal = new VfxLinearSignal(new PointF(0f, 0f), new PointF(lengthSeconds, 1f), 0f, lengthSeconds, VfxSignal.OutRangedValueMode.CLAMP_TO_EDGE);
        } else {
            mIrisSignal = new VfxLinearSignal(new PointF(0f, 1f), new PointF(lengthSeconds, 0f), 0f, lengthSeconds, VfxSignal.OutRangedValueMode.CLAMP_TO_EDGE);
        }

        mVignetteFilter = new VfxVignetteFilter();
        mVignetteFilter.setIsEllipse(false);
    }

    @Override
    public void create(VfxContext context) {
        super.create(context);

        mVignetteFilter.create(mVfxContext);
    }

    @Override
    public void drawFrame(VfxSprite destSprite, Map<Integer, VfxSprite> sprites, VfxVBuffer vbo, Rect rect) {
        super.drawFrame(destSprite, sprites, vbo, rect);

        // 1. 이펙트에 들어가야 하는 셋팅 파라미터들을 구해 공급한다.

        // 1.1. 입력 스프라이트 : after 스프라이트가 없을 경우 before 스프라이트를 사용한다.
        final VfxSprite inputBeforeSprite = sprites.get(0);
        final VfxSprite inputAfterSprite = sprites.get(1);

        VfxSprite beforeSprite = inputBeforeSprite;
        VfxSprite afterSprite = (inputAfterSprite != null) ? inputAfterSprite : inputBeforeSprite;

        final int imageWidth = beforeSprite.getWidth();
        final int imageHeight = beforeSprite.getHeight();
        // The base distance is the short side over the long side, e.g. 1920x1080 gives 0.5625 and
        // a square image gives 1, before the signal scales it.
        float radius = (float) Math.min(imageWidth, imageHeight) / Math.max(imageWidth, imageHeight);

        // 2. signal 에 전달할 timestamp(millis) 를 구한다.
        //    클래스 자체 타이머를 사용하지 않으면 진행율로부터 timestamp 를 구한다.
        long timestampMillis = mTimestampMillis;
        // Without the own timer the signal's base timestamp is reset to 0 and time comes from
        // progress, e.g. progress 0.5 with length 2000 gives 1000 ms.
        if(!isUseOwnTimer()) {
            mIrisSignal.setBaseTimestampMillis(0);
            timestampMillis = (long) (getProgress() * getLengthMillis());
        }

        radius *= (float) mIrisSignal.getValue(timestampMillis);

        VfxBaseFilter frameBufferFilter, topFilter;
        VfxSprite frameBufferSprite, topSprite;

        // EXPAND keeps the before image underneath and draws the after image on top through the
        // vignette; CONTRACT swaps both the sprites and the filters.
        if(mIrisMode == IRIS_MODE.EXPAND) {
            frameBufferFilter = getBeforeFilter();
            topFilter        = getAfterFilter();

            frameBufferSprite = beforeSprite;
            topSprite = afterSprite;
        } else if (mIrisMode == IRIS_MODE.CONTRACT) {
            frameBufferFilter = getAfterFilter();
            topFilter        = getBeforeFilter();

            frameBufferSprite = afterSprite;
            topSprite = beforeSprite;
        }
        else {
            // 잘못된 입력값 처리는 일단 버린다.
            frameBufferFilter = null;
            topFilter        = null;

            frameBufferSprite = null;
            topSprite = null;
        }

        // 3. Iris 효과 렌더링 처리
        // 3.1. 프레임 버퍼에 적용 필터를 적용하여 렌더링.
        VfxFilter stackedFilter = new VfxFilter();
        stackedFilter.create(mVfxContext);

        // With no filter for the bottom layer, the freshly created VfxFilter draws the sprite
        // instead.
        if(frameBufferFilter != null)
            frameBufferFilter.drawFrame(destSprite, frameBufferSprite, vbo, rect);
        else
            stackedFilter.drawFrame(destSprite, frameBufferSprite, vbo, rect);

        // 최대 2개까지 필요함.
        VfxSprite[] spriteBuffers = new VfxSprite[2];
        // Both scratch sprites take the before sprite's size and start fully transparent; index 1
        // holds the filtered top layer and index 0 the vignette output.
        for(int i = 0; i < 2; i++) {
            spriteBuffers[i] = new VfxSprite();
            spriteBuffers[i].create(mVfxContext, imageWidth, imageHeight);
            spriteBuffers[i].clear(0f, 0f, 0f, 0f);
        }

        // The colour has zero alpha and only the alpha channel is weighted, so the vignette
        // changes only alpha.
        mVignetteFilter.setDistances(radius, radius);
        mVignetteFilter.setColor(0, 0, 0, 0f);
        mVignetteFilter.setChannelWeights(0f, 0f, 0f, 1f);

        if(topFilter != null) {
            // VignetteFilter 의 앞에 Top filter를 프로세스를 적용한다.
            topFilter.drawFrame(spriteBuffers[1], topSprite, spriteBuffers[1].getRoi());

            mVignetteFilter.drawFrame(spriteBuffers[0], spriteBuffers[1], spriteBuffers[0].getRoi());
        } else {
            mVignetteFilter.drawFrame(spriteBuffers[0], topSprite, spriteBuffers[0].getRoi());
        }

        // 3.2. 이미지적으로 오려진 텍스처를 렌더버퍼에 알파 블렌딩한다.
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        GLES20.glBlendEquation(GLES20.GL_FUNC_ADD);
        stackedFilter.drawFrame(destSprite, spriteBuffers[0], vbo, rect);
        GLES20.glDisable(GLES20.GL_BLEND);

        // 4. 필요한 필터들을 삭제한다.
        stackedFilter.release();
        for(int i = 0; i < 2; i++) {
            spriteBuffers[i].release();
        }

        // The listener is called on every frame once the elapsed signal time reaches the length,
        // not just once.
        if(isSignalFinished(mIrisSignal, timestampMillis) && mTransitionListener != null) mTransitionListener.onTransitionDone();
    }

    @Override
    public void prepareRelease() {
        super.prepareRelease();
        // The vignette filter is created in create, so it is torn down together with this filter.
        mVignetteFilter.prepareRelease();
    }

    @Override
    public void release() {
        super.release();
        mVignetteFilter.release();
    }
}
