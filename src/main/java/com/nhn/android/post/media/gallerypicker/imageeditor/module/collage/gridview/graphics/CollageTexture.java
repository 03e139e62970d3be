/*
 * Texture contract over an image object of type T: access, pixel size, binding, reload and
 * release.
 */
package com.nhn.android.post.media.gallerypicker.imageeditor.module.collage.gridview.graphics;

import android.graphics.Rect;

public interface CollageTexture<T> {
    public T get();
    public Rect getTextureSize();
    public void bind();
    public void reload();
    public void dispose();
}
