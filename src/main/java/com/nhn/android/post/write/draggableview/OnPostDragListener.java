/*
 * Callback reporting the start of a drag, with position and view, and an item's move from one
 * index to another.
 */
package com.nhn.android.post.write.draggableview;

import android.view.View;

public interface OnPostDragListener {

    public void onDragStart(int position, View clipView);

    public void onRearrange(int from, int to);

}
