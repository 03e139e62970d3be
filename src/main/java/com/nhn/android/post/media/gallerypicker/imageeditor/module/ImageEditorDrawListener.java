/*
 * Callback that ImageEditorView calls with its canvas at the end of every onDraw.
 */
package com.nhn.android.post.media.gallerypicker.imageeditor.module;

import android.graphics.Canvas;

public interface ImageEditorDrawListener {
  void onDrawImageEditor(Canvas canvas);
}
