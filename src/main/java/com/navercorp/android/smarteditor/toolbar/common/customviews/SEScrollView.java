/*
 * Provides a ScrollView whose touch interception can be switched off with setScrollable.
 */
package com.navercorp.android.smarteditor.toolbar.common.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class SEScrollView extends ScrollView {
    /**
     * Starts true, so the view behaves like a plain ScrollView until told otherwise.
     */
    private boolean isScrollable = true;

    public SEScrollView(Context context) {
        super(context);
    }

    public SEScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SEScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * With scrolling off it never intercepts, so touches keep flowing to child views instead of
     * being taken over as drags.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        if(!isScrollable)
            return false;

        return super.onInterceptTouchEvent(event);
    }

    public void setScrollable(boolean scrollable){
        this.isScrollable = scrollable;
    }
}
