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
 * Wraps a VfxTransformTransitionFilter with two alpha signals: the before image fades out and the
 * after image fades in, each on its own time window.
 */
public class VfxFadeTransitionFilter extends VfxBaseFilter {
    private VfxTransformTransitionFilter mTransformTransitionFilter;
    /**
     * Divisor for converting millisecond inputs to the seconds that the signals use.
     */
    final float MILLIS_TO_SECONDS = 1000f; //!< 시간 설정을 밀리세컨이 아닌 초로 환산시키는 상수

    /**
     * @param fadeOutStartTime    before 영상이 fade out 되기 시작하는 시간 -> Millis 단위
     * @param fadeOutEndTime      before 영상의 fade out 이 끝나는 시간 -> Millis 단위
     *                            예: fadeOutStartTime = 500, fadeOutEndTime = 700 일경우
     *                                0 ~ 500ms, before 영상이 그대로 유지됨
     *                                500ms ~ 700ms, before 영상 fade out
     * @param fadeInStartTime     after 영상이 fade in 되기 시작하는 시간 -> Millis 단위
     * @param fadeInEndTime       after 영상의 fade in 이 끝나는 시간 -> Millis 단위
     *                            예: fadeInStartTime = 800, fadeInEndTime = 900일 경우
     *                                800ms ~ 900ms, after 영상 fade in
     *                                900ms ~ x, after 영상이 그대로 유지됨.
     * @param transitionListener  이펙트가 종료되었을 때 수신받을 콜백 메소드.
     */
    public VfxFadeTransitionFilter(VfxBaseFilter beforeInputFilter, VfxBaseFilter afterInputFilter, long fadeOutStartTime, long fadeOutEndTime, long fadeInStartTime, long fadeInEndTime, VfxTransitionListener transitionListener) {
        //! Milisec -> Sec 변수 처리를 위한 상수 변수들 정의
        final float fadeOutStart = fadeOutStartTime / MILLIS_TO_SECONDS;    //!< fade out 이 시작되는 시간
        // For example, 700 ms becomes 0.7f.
        final float fadeOutEnd = fadeOutEndTime / MILLIS_TO_SECONDS;     //!< fade out 이 끝나는 시간
        final float fadeInStart = fadeInStartTime / MILLIS_TO_SECONDS;     //!< fade in 이 시작되는 시간
        final float fadeInEnd = fadeInEndTime / MILLIS_TO_SECONDS;        //!< fade in 이 끝나는 시간

        // 전체 이펙트 지속 시간은 입력된 시간 중 가장 큰 값
        final long fadeDurationTime   = Math.max(Math.max(fadeOutStartTime, fadeOutEndTime), Math.max(fadeInStartTime, fadeInEndTime));

        //! 전환 이펙트 객체 생성
        final VfxLinearSignal alpha1 = new VfxLinearSignal(new PointF(fadeOutStart, 1f), new PointF(fadeOutEnd, 0f), fadeOutStart, fadeOutEnd, VfxSignal.OutRangedValueMode.CLAMP_TO_EDGE);
        // alpha1 falls from 1 to 0 over the fade-out window, and alpha2 rises from 0 to 1 over the
        // fade-in window. With the 500/700/800/900 example, both alphas are 0 between 700 and 800
        // ms.
        final VfxLinearSignal alpha2 = new VfxLinearSignal(new PointF(fadeInStart, 0f), new PointF(fadeInEnd, 1f), fadeInStart, fadeInEnd, VfxSignal.OutRangedValueMode.CLAMP_TO_EDGE);
        // The duration is the largest of the four millisecond inputs, so 500, 700, 800 and 900
        // give 900. Start and end are not ordered, so a reversed pair still counts.
        mTransformTransitionFilter = new VfxTransformTransitionFilter(beforeInputFilter, afterInputFilter, fadeDurationTime, null, null, null, null, null, alpha1, null, null, null, null, null, alpha2, transitionListener);
    }

    @Override
    public void create(VfxContext context) {
        super.create(context);
        // The inner filter uses this filter's context, so create() must precede drawFrame().
        mTransformTransitionFilter.create(mVfxContext);
    }

    @Override
    public void drawFrame(VfxSprite destSprite, Map<Integer, VfxSprite> sprites, VfxVBuffer vbo, Rect rect) {
        super.drawFrame(destSprite, sprites, vbo, rect);

        mTransformTransitionFilter.drawFrame(destSprite, sprites, vbo, rect);
    }

    @Override
    public void prepareRelease() {
        super.prepareRelease();
        mTransformTransitionFilter.prepareRelease();
    }

    @Override
    public void release() {
        super.release();
        mTransformTransitionFilter.release();
    }

    /**
     * 클래스 자체 타이머 사용 여부를 설정한다. 외부에서 별도의 타이머를 리셋 하지 않아도 된다.
     * default는 false
     * @param use 타이머 사용 여부
     */
    public void setUseOwnTimer(boolean use) {
        mTransformTransitionFilter.setUseOwnTimer(use);
    }

    /**
     * 클래스 자체의 타이머 사용 여부를 반환한다.
     * @return 타이머 사용 여부
     */
    public boolean isUseOwnTimer() {
        return mTransformTransitionFilter.isUseOwnTimer();
    }

    /**
     * Transition 클래스의 이펙트 진행율을 세팅한다.
     * 입력된 값에 단순 비례하여 진행된다.
     * 단 isUseOwnTimer()가 false를 리턴하는 경우에만 유효하다.
     * @param progress 이펙트 진행율
     */
    @Override
    public void setProgress(float progress) {
        mTransformTransitionFilter.setProgress(progress);
    }

    /**
     * Transition 클래스의 이펙트 진행율을 반환한다.
     * 단 isUseOwnTimer()가 false를 리턴하는 경우에만 유효하다.
     * @return 이펙트 진행율
     */
    public float getProgress() {
        return mTransformTransitionFilter.getProgress();
    }

    /**
     * 이펙트 진행을 시작 시점으로 되돌린다.
     */
    public void rewind() {
        mTransformTransitionFilter.rewind();
    }
}
