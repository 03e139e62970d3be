/*
 * Drop-target callback: onDrop receives the dropped view and an index, and visibility changes are
 * reported separately.
 */
package com.nhn.android.post.write.draggableview;

import android.view.View;

public interface OnDropAreaListener {
    boolean onDrop(View view, int index);

    void onChangeVisiblilty(int visibillity);
}
