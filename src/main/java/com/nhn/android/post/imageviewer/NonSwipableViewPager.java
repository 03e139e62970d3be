/*
 * Lets a caller freeze swiping on a support ViewPager. While the flag is off, the pager neither
 * intercepts touches from its pages nor handles them itself, so every gesture reaches the child
 * views untouched.
 */
package com.nhn.android.post.imageviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose swiping can be switched off, e.g. while a zoomed image is being panned.
 */
public class NonSwipableViewPager extends ViewPager {

	private boolean pagingEnabled = true;

	public NonSwipableViewPager(Context context) {
		super(context);
	}

	public NonSwipableViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPagingEnabled(boolean pagingEnabled) {
		this.pagingEnabled = pagingEnabled;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Short-circuits, so the superclass never sees the event while paging is off.
		return pagingEnabled && super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return pagingEnabled && super.onTouchEvent(event);
	}
}
