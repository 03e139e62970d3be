/*
 * Frame layout holding the draggable flag that IDraggableItem requires, true by default. It leaves
 * touch handling unchanged; its subclass AbstractClipView reads the flag to decide whether to
 * handle touches.
 */
package com.nhn.android.post.write.draggableview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class DraggableFrameLayout extends FrameLayout implements IDraggableItem {
    private boolean draggable = true;

    public DraggableFrameLayout(Context context) {
        super(context);
    }

    public DraggableFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DraggableFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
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
