package com.navercorp.android.vfx.lib.filter.transition;

import android.graphics.PointF;
import android.graphics.Rect;

import com.navercorp.android.vfx.lib.Utils.signal.VfxLinearSignal;
import com.navercorp.android.vfx.lib.Utils.signal.VfxSignal;
import com.navercorp.android.vfx.lib.VfxContext;
import com.navercorp.android.vfx.lib.filter.VfxBaseFilter;
import com.navercorp.android.vfx.lib.listener.VfxTransitionListener;
import com.navercorp.android.vfx.lib.resource.VfxVBuffer;
import com.navercorp.android.vfx.lib.sprite.VfxSprite;

import java.util.Map;

/**
 * Thin wrapper: every lifecycle, timer and progress call is forwarded to one
 * VfxTransformTransitionFilter that this class owns.
 */
public class VfxDissolveTransitionFilter extends VfxBaseFilter {
    private VfxTransformTransitionFilter mVfxTransformTransitionFilter;

    //----------------------------------------------------------------------------------------------
    //! @brief  VfxDissolveTransitionFilter 생성자
    //! @param beforeInputFilter "before" 영상에 설정할 필터 객체
    //! @param afterInputFilter  "after" 영상에 설정할 필터 객체
    //! @param dissolveLengthMillis 디졸브 이펙트 유지시간 (ex. 1000 = 1초)
    //! @param transitionListener 디졸브 이펙트가 종료되었을 때 수신받을 콜백 메소드.
    //----------------------------------------------------------------------------------------------
    public VfxDissolveTransitionFilter(VfxBaseFilter beforeInputFilter, VfxBaseFilter afterInputFilter, long dissolveLengthMillis, VfxTransitionListener transitionListener) {
        // A null signal selects the default linear dissolve signal built in the other constructor.
        this(beforeInputFilter, afterInputFilter, dissolveLengthMillis, null, transitionListener);
    }

    //----------------------------------------------------------------------------------------------
    //! @brief  VfxDissolveTransitionFilter 생성자
    //! @param beforeInputFilter "before" 영상에 설정할 필터 객체
    //! @param afterInputFilter  "after" 영상에 설정할 필터 객체
    //! @param dissolveLengthMillis 디졸브 이펙트 유지시간 (ex. 1000 = 1초)
    //! @param signal   디졸브 이펙트가 적용될때 Signal 객체 상속하여 사용자 입맛에 맞게 수정가능 (null값 넣을시 기본 dissolve 설정으로 돌아감)
    //! @param transitionListener 디졸브 이펙트가 종료되었을 때 수신받을 콜백 메소드.
    //----------------------------------------------------------------------------------------------
    public VfxDissolveTransitionFilter(VfxBaseFilter beforeInputFilter, VfxBaseFilter afterInputFilter, long dissolveLengthMillis, VfxSignal signal, VfxTransitionListener transitionListener) {
        if( signal == null )
        {
            // Alpha 값을 변화시켜야 하기 때문에 Signal 을 만들어서 Transform 필터에 공급한다.
            // 디졸브 이펙트를 위하여 VfxDissolveTransitionFilter 에서 사용자에게 dissolveLength 를 공급 받지만, 비교 및 변화의 기준은 초 단위로 공급하기 때문에 값을 초단위로 변환하여 줌
            final float lengthInSec = dissolveLengthMillis / 1000f;
            // A linear ramp from value 0 at time 0 to value 1 at lengthInSec.
            VfxLinearSignal signal2 = new VfxLinearSignal(new PointF(0f, 0f), new PointF(lengthInSec, 1f), 0f, lengthInSec, VfxSignal.OutRangedValueMode.CLAMP_TO_EDGE);
            // The signal takes the same argument position that VfxFadeTransitionFilter uses for
            // its after-image fade-in. All other transform signals stay null.
            mVfxTransformTransitionFilter = new VfxTransformTransitionFilter(beforeInputFilter, afterInputFilter, dissolveLengthMillis, null, null, null,null, null, null, null, null, null, null, null, signal2, transitionListener);
        }
        else
            mVfxTransformTransitionFilter = new VfxTransformTransitionFilter(beforeInputFilter, afterInputFilter, dissolveLengthMillis, null, null, null,null, null, null, null, null, null, null, null, signal, transitionListener);
    }

    @Override
    public void create(VfxContext context) {
        super.create(context);

        // The wrapped filter shares this filter's context, so create() must run before
        // drawFrame().
        mVfxTransformTransitionFilter.create(mVfxContext);
    }

    @Override
    public void drawFrame(VfxSprite destSprite, Map<Integer, VfxSprite> sprites, VfxVBuffer vbo, Rect rect) {
        super.drawFrame(destSprite, sprites, vbo, rect);

        mVfxTransformTransitionFilter.drawFrame(destSprite, sprites, vbo, rect);
    }

    @Override
    public void prepareRelease() {
        super.prepareRelease();
        mVfxTransformTransitionFilter.prepareRelease();
    }

    @Override
    public void release() {
        super.release();
        // The wrapped filter is created only in this class, so it is always released here.
        mVfxTransformTransitionFilter.release();
    }

    /**
     * 클래스 자체 타이머 사용 여부를 설정한다. 외부에서 별도의 타이머를 리셋 하지 않아도 된다.
     * default는 false
     * @param use 타이머 사용 여부
     */
    public void setUseOwnTimer(boolean use) {
        mVfxTransformTransitionFilter.setUseOwnTimer(use);
    }

    /**
     * 클래스 자체의 타이머 사용 여부를 반환한다.
     * @return 타이머 사용 여부
     */
    public boolean isUseOwnTimer() {
        return mVfxTransformTransitionFilter.isUseOwnTimer();
    }

    /**
     * Transition 클래스의 이펙트 진행율을 세팅한다.
     * 입력된 값에 단순 비례하여 진행된다.
     * 단 isUseOwnTimer()가 false를 리턴하는 경우에만 유효하다.
     * @param progress 이펙트 진행율
     */
    @Override
    public void setProgress(float progress) {
        mVfxTransformTransitionFilter.setProgress(progress);
    }

    /**
     * Transition 클래스의 이펙트 진행율을 반환한다.
     * 단 isUseOwnTimer()가 false를 리턴하는 경우에만 유효하다.
     * @return 이펙트 진행율
     */
    public float getProgress() {
        return mVfxTransformTransitionFilter.getProgress();
    }

    /**
     * 이펙트 진행을 시작 시점으로 되돌린다.
     */
    public void rewind() {
        mVfxTransformTransitionFilter.rewind();
    }

}
