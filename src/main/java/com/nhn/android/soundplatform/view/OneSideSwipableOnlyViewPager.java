package com.nhn.android.soundplatform.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

/**
 * Pager of the sound screens: swiping can be turned off, or limited to the next page (right to
 * left) while a page is being recorded; page changes can be animated over a given time.
 */
public class OneSideSwipableOnlyViewPager extends ViewPager {

    public abstract static class OnPageChangeListener implements ViewPager.OnPageChangeListener {
    }

    private boolean disableSwipe;
    private boolean oneSideSwipingOnly;
    private float downX;
    private final DurationScroller scroller;

    public OneSideSwipableOnlyViewPager(Context context) {
        this(context, null);
    }

    public OneSideSwipableOnlyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new DurationScroller(context);
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(this, scroller);
        } catch (ReflectiveOperationException ignored) {
        }
    }

    public void setDisableSwipe(boolean disableSwipe) {
        this.disableSwipe = disableSwipe;
    }

    public void setOneSideSwipingOnly(boolean oneSideSwipingOnly) {
        this.oneSideSwipingOnly = oneSideSwipingOnly;
    }

    /**
     * Moves to the item, taking durationMs for the smooth scroll.
     */
    public void setCurrentItem(int item, boolean smoothScroll, int durationMs) {
        scroller.fixedDuration = durationMs;
        try {
            setCurrentItem(item, smoothScroll);
        } finally {
            scroller.fixedDuration = -1;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isSwipeAllowed(ev)) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isSwipeAllowed(ev)) {
            return false;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * In one-side mode a drag to the right (towards the previous page) is not allowed.
     */
    private boolean isSwipeAllowed(MotionEvent ev) {
        if (disableSwipe) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
        }
        return !(oneSideSwipingOnly && ev.getActionMasked() == MotionEvent.ACTION_MOVE && ev.getX() > downX);
    }

    private static class DurationScroller extends Scroller {
        int fixedDuration = -1;

        DurationScroller(Context context) {
            super(context, new DecelerateInterpolator());
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, fixedDuration >= 0 ? fixedDuration : duration);
        }
    }
}
