/*
 * Keeps touch events from reaching child views by always intercepting them, so every gesture
 * within the bounds goes to this layout's own touch handling.
 */
package com.nhn.android.post.media.gallerypicker.imageeditor.module.collage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class InterceptTouchEventLinearLayout extends LinearLayout {

    public InterceptTouchEventLinearLayout(Context context) {
        super(context);
    }

    public InterceptTouchEventLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The superclass call runs for its side effects only; its result is ignored, and returning
        // true claims the whole gesture.
        super.onInterceptTouchEvent(ev);
        // gesturehandler 보다 해당 레이아웃의 이벤트가 먼처 받아지도록함
        return true;
    }

}
