/*
 * Reports a changed rectangle as four edges, together with a rotation value.
 */
package com.navercorp.android.smarteditorextends.imageeditor.view.customView.layerview;

/** Listener of a LayerView. */
public interface OnTouchToResizeMoveListener {
    void onChanged(int left, int top, int right, int bottom, float rotation);
}
