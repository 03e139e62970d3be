package com.nhn.android.soundplatform.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.HorizontalScrollView;

/**
 * 기본 Scroll 관련이 필요한 기능들이 추가 된 HorizontalScrollView
 * <ul>
 * <li>스크롤 변경시 리스너</li>
 * <li>스크롤 불가 기능</li>
 * <li>ScaleGesture 적용</li>
 * </ul>
 */
public class ObservableHorizontalScrollView extends HorizontalScrollView {
    private OnScrollChangedListener mOnScrollChangedListener;

    private boolean mEnableScrolling = true;

    private ScrollToListener scrollToListener;

    private ScaleGestureDetector scaleGestureDetector;

    public ObservableHorizontalScrollView(Context context) {
        super(context);
    }

    public ObservableHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        if (mOnScrollChangedListener != null) {
            mOnScrollChangedListener.onScrollChanged(this, l, t);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While scrolling is disabled this never intercepts, so children keep their drags, and the
        // short-circuit skips the superclass's intercept tracking.
        return mEnableScrolling && super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // Runs once after the next layout, when child sizes are known, then clears itself. A later
        // scroll needs a new listener.
        if (scrollToListener != null) {
            scrollToListener.scrollImediatlyAfterOnLayout();
            scrollToListener = null;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The superclass always sees the event first. This returns true when either the
        // superclass or the scale detector reports handling the event.
        boolean handled = super.dispatchTouchEvent(ev);

        if (scaleGestureDetector != null && scaleGestureDetector.onTouchEvent(ev)) {
            return true;
        }

        return handled;
    }

    // 스크롤 변경시 리스너를 설정한다.
    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        mOnScrollChangedListener = listener;
    }

    // 스케일 제스쳐 디텍터를 설정한다.
    public void setScaleGestureDetector(ScaleGestureDetector scaleGestureDetector) {
        this.scaleGestureDetector = scaleGestureDetector;
    }

    // 스크롤 enable/disable 처리
    public void setScrollEnabled(boolean isEnable) {
        mEnableScrolling = isEnable;
    }

    // 다음 onLayout 직후 한 번 호출될 리스너를 설정한다.
    public void setScrollToListener(ScrollToListener scrollToListener) {
        this.scrollToListener = scrollToListener;
    }

    /**
     * onScrollChanged가 발생될 때 등록된 listener를 호출한다.
     */
    public interface OnScrollChangedListener {
        /**
         * l and t are the new horizontal and vertical scroll offsets. The old offsets are not
         * passed on.
         */
        void onScrollChanged(ObservableHorizontalScrollView scrollView, int l, int t);
    }

    public interface ScrollToListener {
        public void scrollImediatlyAfterOnLayout();
    }
}
