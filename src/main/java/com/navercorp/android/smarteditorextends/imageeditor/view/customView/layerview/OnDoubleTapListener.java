/*
 * Called on a double tap with a rectangle given as its four edges.
 */
package com.navercorp.android.smarteditorextends.imageeditor.view.customView.layerview;

/** Listener of a LayerView. */
public interface OnDoubleTapListener {
    void onDoubleTap(int left, int top, int right, int bottom);
}
