package com.nhn.android.soundplatform.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The one-side pager that drops the touch events the platform pager cannot handle (a pointer
 * index out of range during multi-touch) instead of crashing.
 */
public class SafeOneSideSwipableOnlyViewPager extends OneSideSwipableOnlyViewPager {
    public SafeOneSideSwipableOnlyViewPager(Context context) {
        super(context);
    }

    public SafeOneSideSwipableOnlyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
