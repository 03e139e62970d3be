/*
 * Contract for views that draw a GIF badge from one shared drawable resource onto a canvas and
 * release its bitmap.
 */
package com.navercorp.android.smarteditor.customview;

import android.graphics.Canvas;

import com.navercorp.android.smarteditor.R;

public interface GifIconEnableView {
    int gifIconResourceId = R.drawable.se_editor_gif;
    void setGifIconEnable();
    void drawIconIfNeeded(Canvas canvas);
    void releaseIconBitmap();
}
