/*
 * Callbacks for dragging a view: one when the drag starts at a point, one for each move event, and
 * one for the drop, each with a scale rate.
 */
package com.nhn.android.posteditor.dragdrop;

import android.view.MotionEvent;
import android.view.View;

public interface PostEditorDragDropListener {
    void onDragStart(View v, float startX, float startY, boolean isFirstDragging, float currentScaleRate);
    void onDragging(View v, MotionEvent event, boolean isFirstDragging, float currentScaleRate);
    void onDrop(View v, MotionEvent event, float currentImageScaleRate);
}
