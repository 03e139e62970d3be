package com.navercorp.vtech.opengl;

import android.opengl.GLES20;

/** A 2D texture with its size and pixel format. */
public class GLTextureImage2D implements GLObject {
    public final GLTexture texture;
    public final int width;
    public final int height;
    public final int format;

    public GLTextureImage2D(GLTexture texture, int width, int height, int format) {
        this.texture = texture;
        this.width = width;
        this.height = height;
        this.format = format;
    }

    /** Allocates an RGBA texture of the given size; needs a current context. */
    public static GLTextureImage2D create(final int width, final int height) {
        final GLTexture texture = GLTexture.createTexture2D();
        texture.bind(() -> GLES20.glTexImage2D(texture.getTarget(), 0, GLES20.GL_RGBA, width, height, 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null));
        return new GLTextureImage2D(texture, width, height, GLES20.GL_RGBA);
    }

    @Override
    public int getHandle() {
        return texture.getHandle();
    }

    @Override
    public void release() {
        texture.release();
    }
}
