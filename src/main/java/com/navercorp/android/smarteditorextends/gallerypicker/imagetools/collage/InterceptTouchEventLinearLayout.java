package com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * 
 * 자식 View 의 Touch Event 를 모두 가로채는 LinearLayout
 * 
 */
public class InterceptTouchEventLinearLayout extends LinearLayout{
	Context mContext;
	public InterceptTouchEventLinearLayout(Context context) {
		super(context);
		this.mContext = context;
	}
	
	/**
	 * mContext is set only by the one-argument constructor, so it stays null when the layout is
	 * inflated from XML.
	 */
	public InterceptTouchEventLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	};
	/**
	 * 모든 Touch Event 를 가로챈다
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning true even on ACTION_DOWN sends every event to this layout's onTouchEvent, so
		// children never receive touches.
		super.onInterceptTouchEvent(ev);
		return true;
	}


}
