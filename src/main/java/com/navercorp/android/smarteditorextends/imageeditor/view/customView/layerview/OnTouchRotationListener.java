package com.navercorp.android.smarteditorextends.imageeditor.view.customView.layerview;

/** Listener of a LayerView. */
public interface OnTouchRotationListener {
    void onTouchedDown();
}
