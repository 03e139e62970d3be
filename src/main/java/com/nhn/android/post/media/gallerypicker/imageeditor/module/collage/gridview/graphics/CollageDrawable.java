package com.nhn.android.post.media.gallerypicker.imageeditor.module.collage.gridview.graphics;

/**
 * Drawable 객체 Interface 이다.
 */
public interface CollageDrawable {
}
