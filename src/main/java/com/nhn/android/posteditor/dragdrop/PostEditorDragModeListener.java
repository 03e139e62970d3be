/*
 * Callbacks fired when the editor enters and leaves drag mode.
 */
package com.nhn.android.posteditor.dragdrop;

public interface PostEditorDragModeListener {
    void onStartDragMode();
    void onEndDragMode();
}
