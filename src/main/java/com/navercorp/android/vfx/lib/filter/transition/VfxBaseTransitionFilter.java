package com.navercorp.android.vfx.lib.filter.transition;

import android.graphics.Rect;

import com.navercorp.android.vfx.lib.Utils.signal.VfxSignal;
import com.navercorp.android.vfx.lib.VfxContext;
import com.navercorp.android.vfx.lib.filter.VfxBaseFilter;
import com.navercorp.android.vfx.lib.listener.VfxTransitionListener;
import com.navercorp.android.vfx.lib.resource.VfxVBuffer;
import com.navercorp.android.vfx.lib.sprite.VfxSprite;

import java.util.Map;

/**
 * Base for transitions between a "before" and an "after" filter over mLengthMillis. It records the
 * frame timestamp and the progress, and it creates and releases the inner filters only when they
 * arrived uncreated.
 */
public class VfxBaseTransitionFilter extends VfxBaseFilter {

    private VfxBaseFilter mBeforeFilter;
    private VfxBaseFilter mAfterFilter;
    private long mLengthMillis;      //!<! Transition 이펙트가 지속되는 시간
    protected long mTimestampMillis; //!<! 타임스탬프 (ms)
    protected VfxTransitionListener mTransitionListener; //!<! Transition 이 종료 되었음을 통보하기 위한 리스너
    private float mProgress;                             //!<! 이펙트 진행율

    private boolean mIsBeforeFilterCreatedHere = false;  //!< mBeforeFilter 가 create() 를 필요로 하는지, 이 VfxBaseTransitionFilter가 호출해야 하는지 여부를 표시하는 플래그
    private boolean mIsAfterFilterCreatedHere  = false;  //!< mAfterFilter 가 create() 를 필요로 하는지, 이 VfxBaseTransitionFilter가 호출해야 하는지 여부를 표시하는 플래그

    private boolean mUseOwnTimer; //! <! 클래스 자체 타이머 사용 여부

    public VfxBaseTransitionFilter(VfxBaseFilter beforeInputFilter, VfxBaseFilter afterInputFilter, long dissolveLengthMillis, VfxTransitionListener transitionListener) {
        mBeforeFilter    = beforeInputFilter;
        mAfterFilter     = afterInputFilter;
        mLengthMillis    = dissolveLengthMillis;
        // Stays -1 until the first drawFrame() replaces it with the context timestamp.
        mTimestampMillis = -1;
        mTransitionListener = transitionListener;
        mUseOwnTimer     = false;
    }

    @Override
    public void create(VfxContext context) {
        super.create(context);
    }

    @Override
    public void drawFrame(VfxSprite destSprite, Map<Integer, VfxSprite> srcSprites, VfxVBuffer vbo, Rect rect) {
        super.drawFrame(destSprite, srcSprites, vbo, rect);

        // mBeforeFilter, mAfterFilter 는 제 3자에서 공급 받는 필터일 수 있기 때문에 create() 가 호출되지 않았다면 여기서
        // 호출하여 준다.
        if(mBeforeFilter != null && !mBeforeFilter.isCreated()) {
            // The flag is set only when create() is called here. prepareRelease() and release()
            // then tear down only the filters this class created, and filters the caller created
            // stay with the caller.
            mBeforeFilter.create(mVfxContext);
            mIsBeforeFilterCreatedHere = true;
        }
        if(mAfterFilter != null && !mAfterFilter.isCreated()) {
            mAfterFilter.create(mVfxContext);
            mIsAfterFilterCreatedHere = true;
        }

        // Divides by 1,000,000 to get milliseconds, so 1,500,000,000 becomes 1500. Integer
        // division drops the remainder.
        mTimestampMillis = mVfxContext.getTimestamp() / 1000000L;
    }

    @Override
    public void prepareRelease() {
        super.prepareRelease();
        // Filters that were already created by someone else are left alone here.
        if(mBeforeFilter != null && mIsBeforeFilterCreatedHere) mBeforeFilter.prepareRelease();
        if(mAfterFilter != null && mIsAfterFilterCreatedHere) mAfterFilter.prepareRelease();

    }

    @Override
    public void release() {
        super.release();

        if(mBeforeFilter != null && mIsBeforeFilterCreatedHere) {
            mBeforeFilter.release();
            // Clearing the flag means a second release() does not release the same filter again.
            mIsBeforeFilterCreatedHere  = false;
        }
        if(mAfterFilter != null && mIsAfterFilterCreatedHere) {
            mAfterFilter.release();
            mIsAfterFilterCreatedHere  = false;
        }
    }


    //----------------------------------------------------------------------------------------------
    //! @brief          Transition 이펙트가 종료되었는지 여부를 구한다.
    //! @param signal   Transition 에 사용된 Signal
    //! @param timestampMillis  DrawFrame 을 호출한 타임스탬프
    //! @return         signal 이 없거나 경과 시간이 이펙트 지속 시간 이상이면 true
    //----------------------------------------------------------------------------------------------
    protected boolean isSignalFinished(VfxSignal signal, long timestampMillis) {
        // A missing signal counts as finished, so callers see the transition as done.
        if(signal == null) return true;

        // The check uses >=, so elapsed time equal to the length counts as finished. A length of 0
        // finishes on any non-negative delta.
        return signal.getDeltaTimeMillis(timestampMillis) >= getLengthMillis();
    }

    //----------------------------------------------------------------------------------------------
    //! @brief  내부용 인터페이스
    //! @return
    //!         null    해당 필터가 없음.
    //!         VfxBaseFilter   필터 객체
    //----------------------------------------------------------------------------------------------
    protected VfxBaseFilter getAfterFilter() {
        return mAfterFilter != null ? mAfterFilter : null;
    }

    //----------------------------------------------------------------------------------------------
    //! @brief  내부용 인터페이스
    //! @return
    //!         null    해당 필터가 없음.
    //!         VfxBaseFilter   필터 객체
    //----------------------------------------------------------------------------------------------
    protected VfxBaseFilter getBeforeFilter() {
        return mBeforeFilter != null ? mBeforeFilter : null;
    }

    //----------------------------------------------------------------------------------------------
    //! @brief  내부용 인터페이스
    //! @return 이펙트 지속 시간 (ms)
    //----------------------------------------------------------------------------------------------
    protected long getLengthMillis() {
        return mLengthMillis;
    }

    /**
     * Transition 클래스의 이펙트 진행율을 반환한다.
     * 단 isUseOwnTimer()가 false를 리턴하는 경우에만 유효하다.
     * @return 이펙트 진행율
     */
    public float getProgress() {
        // Returns the value exactly as set. Nothing here clamps it to 0..1.
        return mProgress;
    }

    /**
     * 클래스 자체의 타이머 사용 여부를 반환한다.
     * @return 타이머 사용 여부
     */
    public boolean isUseOwnTimer() {
        return mUseOwnTimer;
    }

    /**
     * 이펙트 진행을 시작 시점으로 되돌린다.
     */
    public void rewind() {
        // Only the progress is reset. mTimestampMillis and any signal state are not touched.
        mProgress = 0f;
    }

    /**
     * Transition 클래스의 이펙트 진행율을 세팅한다.
     * 입력된 값에 단순 비례하여 진행된다.
     * 단 isUseOwnTimer()가 false를 리턴하는 경우에만 유효하다.
     * @param progress 이펙트 진행율
     */
    @Override
    public void setProgress(float progress) {
        mProgress = progress;
    }

    /**
     * 클래스 자체 타이머 사용 여부를 설정한다. 외부에서 별도의 타이머를 리셋 하지 않아도 된다.
     * default는 false
     * @param use 타이머 사용 여부
     */
    public void setUseOwnTimer(boolean use) {
        mUseOwnTimer= use;
    }

}
