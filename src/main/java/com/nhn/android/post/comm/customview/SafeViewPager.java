/*
 * Only IllegalArgumentException is caught; any other exception from ViewPager's touch handling
 * still propagates.
 */
package com.nhn.android.post.comm.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager that returns false instead of letting touch handling throw IllegalArgumentException.
 */
public class SafeViewPager extends ViewPager {

    public SafeViewPager(Context context) {
        super(context);
    }

    public SafeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returning false reports the event as unhandled, so the pager drops that gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        try {
            return super.onTouchEvent(e);
        } catch (IllegalArgumentException exception) {
            return false;
        }
    }

    /**
     * Returning false leaves the gesture with the child views instead of the pager.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        try {
            return super.onInterceptTouchEvent(e);
        } catch (IllegalArgumentException exception) {
            return false;
        }
    }
}
