/*
 * Contract for views that can be marked draggable. onTouchEvent matches the View method, so View
 * subclasses already satisfy it.
 */
package com.nhn.android.post.write.draggableview;

import android.view.MotionEvent;

public interface IDraggableItem {
    public boolean onTouchEvent(MotionEvent event);

    public boolean isDraggable();

    public void setDraggable(boolean draggable);
}
