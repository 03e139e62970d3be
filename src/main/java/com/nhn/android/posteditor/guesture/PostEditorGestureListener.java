/*
 * Callbacks for a long press on a child view, each move while dragging it, and its drop.
 */
package com.nhn.android.posteditor.guesture;

import android.view.MotionEvent;
import android.view.View;

public interface PostEditorGestureListener {
    void onLongPress(View v, float lastX, float lastY);
    void onDragging(View v, MotionEvent event, boolean firstDragging);
    void onDrop(View v, MotionEvent event);
}
