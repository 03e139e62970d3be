/*
 * Wraps the pager's touch handling so that an IllegalArgumentException from it returns false. It
 * can also be told to let swipes start in only one direction. dispatchTouchEvent marks whether the
 * latest event was a down. onInterceptTouchEvent, which runs inside that dispatch, records the
 * starting raw X while the mark is set and compares later events with it.
 */
package com.nhn.android.post.comm.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.view.OrigViewPager;

public class SafeOrigViewPager extends OrigViewPager {
    private static final int FIRST_PAGE = 0;
    private static final int LAST_PAGE = 1;

    private boolean isEnableScroll = true;
    private int pageType = FIRST_PAGE;
    private float beforeAxisX;

    private boolean isTouchDown;

    public SafeOrigViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SafeOrigViewPager(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        try {
            return super.onTouchEvent(e);
        }
        catch (IllegalArgumentException exception) {
            return false;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only DOWN and MOVE change the mark; other actions leave it as it was.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isTouchDown = true;
                break;
            case MotionEvent.ACTION_MOVE:
                isTouchDown = false;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (isEnableScroll) {
            try {
                return super.onInterceptTouchEvent(e);
            }
            catch (IllegalArgumentException exception) {
                return false;
            }
        }
        else {
            if (isTouchDown) {
                beforeAxisX = e.getRawX();
            }

            if (pageType == FIRST_PAGE) {
                // Starting at raw X 100, a move to 140 is not intercepted here, while a move to 60
                // goes on to the pager.
                if (beforeAxisX < e.getRawX()) {
                    return false;
                }

                try {
                    return super.onInterceptTouchEvent(e);
                }
                catch (IllegalArgumentException exception) {
                    return false;
                }
            }
            else {
                // This mirrors the first-page rule: moves to the left of the start are not
                // intercepted.
                if (beforeAxisX > e.getRawX()) {
                    return false;
                }

                try {
                    return super.onInterceptTouchEvent(e);
                }
                catch (IllegalArgumentException exception) {
                    return false;
                }
            }
        }
    }

    public void setPagingDisabled(int pageNumber) {
        isEnableScroll = false;

        // Any page number other than 0 selects the last-page rule.
        if (pageNumber == 0) {
            pageType = FIRST_PAGE;
        }
        else {
            pageType = LAST_PAGE;
        }
    }

    public void setPagingEnabled() {
        isEnableScroll = true;
    }

}
