/*
 * Wraps the GL10 handle so shapes can receive it through the CollageDrawable type; each draw reads
 * mDrawable to issue its GL calls.
 */
package com.nhn.android.post.media.gallerypicker.imageeditor.module.collage.gridview.graphics.gl;

import com.nhn.android.post.media.gallerypicker.imageeditor.module.collage.gridview.graphics.CollageDrawable;

import javax.microedition.khronos.opengles.GL10;

public class GLDrawable implements CollageDrawable {
    public final GL10 mDrawable;

    public GLDrawable(final GL10 drawable) {
        this.mDrawable = drawable;
    }
}
