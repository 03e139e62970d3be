/*
 * A ViewPager that can stop paging on request and reports single taps to a listener. Every touch
 * that reaches onInterceptTouchEvent is also fed to a GestureDetector, so taps are seen even when
 * child views go on to handle the touch. While scrollable is false, both intercept and touch
 * handling return false, so the pager neither pages nor consumes events.
 */
package com.navercorp.android.smarteditorextends.imageeditor.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose paging can be switched off, and which reports single taps.
 */
public class LockableViewPager extends ViewPager {

    public interface OnTapGestureEventListener {
        void onTap(MotionEvent event);
    }

    /**
     * Starts true, so the pager behaves as a plain ViewPager until setScrollable(false) is called.
     */
    private boolean scrollable = true;
    private OnTapGestureEventListener onTapGestureEventListener;
    private final GestureDetector tapDetector;

    public LockableViewPager(Context context) {
        this(context, null);
    }

    public LockableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (onTapGestureEventListener != null) {
                    onTapGestureEventListener.onTap(e);
                }
                // The detector's result is ignored in onInterceptTouchEvent, so tap reporting
                // never consumes the event.
                return false;
            }
        });
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    public void setOnTapGestureEventListener(OnTapGestureEventListener listener) {
        this.onTapGestureEventListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Fed before the scrollable check, so taps are still reported while paging is locked.
        tapDetector.onTouchEvent(ev);
        return scrollable && super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // While locked this returns false, so the touch is left unconsumed rather than paging.
        return scrollable && super.onTouchEvent(ev);
    }
}
