/*
 * Lets a caller paint extra content on the editor view's canvas after the image and sign are
 * drawn.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.imagetools.imageeditor.module;

import android.graphics.Canvas;

public interface ImageEditorDrawListener {
    void onDrawImageEditor(Canvas canvas);
}
