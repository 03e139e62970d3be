/*
 * Button that swallows touches while its draggable flag is set, which is the default. It acts as a
 * normal button once setDraggable(false) is called.
 */
package com.nhn.android.post.write.draggableview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

public class DraggabeButton extends Button implements IDraggableItem {
    private boolean draggable = true;

    public DraggabeButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DraggabeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DraggabeButton(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false without calling super lets the touch pass on and suppresses press and
        // click handling while draggable.
        return !draggable && super.onTouchEvent(event);
    }

    @Override
    public boolean isDraggable() {
        return draggable;
    }

    @Override
    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }
}
