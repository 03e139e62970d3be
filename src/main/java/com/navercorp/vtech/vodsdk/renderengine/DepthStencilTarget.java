/*
 * Allocates depth, or depth plus stencil, renderbuffers of a given size on the current GL context.
 * create first asks for a combined 24-bit depth and 8-bit stencil buffer. If the driver rejects
 * it, create falls back to a depth-only buffer and, for DEPTH_STENCIL, adds a separate 8-bit
 * stencil buffer. isPacked tells whether the single depth buffer also carries stencil, and release
 * deletes whichever names were generated.
 */
package com.navercorp.vtech.vodsdk.renderengine;

import android.opengl.GLES20;
import android.opengl.GLES30;

import com.navercorp.vtech.opengl.GLUtils;

/**
 * wrapper of depth stencil render buffers
 */
public class DepthStencilTarget {
    private static final String TAG = "DepthStencilTarget";

    public enum Format {
        DEPTH,
        DEPTH_STENCIL,
    };

    private String targetId;

    private Format format;

    private int width;

    private int height;

    /**
     * Renderbuffer name holding depth, and stencil as well when packed is true; it is 0 after
     * release.
     */
    private int depthBuffer;

    /**
     * Separate stencil renderbuffer, generated only when packing failed and the format is
     * DEPTH_STENCIL; otherwise it stays 0.
     */
    private int stencilBuffer;

    private boolean packed;

    private DepthStencilTarget(String targetId, Format format, int width, int height) {
        this.targetId = targetId;
        this.format = format;
        this.width = width;
        this.height = height;
    }


    public void release() {
        // Each name is checked for > 0 and then reset to 0, so a second release deletes nothing.
        if (depthBuffer > 0) {
            int[] depthBufferHolder = {depthBuffer};
            GLES20.glDeleteRenderbuffers(1, depthBufferHolder, 0);
            GLUtils.checkGlError("glDeleteRenderbuffers");
            depthBuffer = 0;
        }
        if (stencilBuffer > 0) {
            int[] stencilBufferHolder = {stencilBuffer};
            GLES20.glDeleteRenderbuffers(1, stencilBufferHolder, 0);
            GLUtils.checkGlError("glDeleteRenderbuffers");
            stencilBuffer = 0;
        }
    }

    /**
     * Must run with a GL context current, and the last renderbuffer allocated stays bound to
     * GL_RENDERBUFFER on return. For example, DEPTH_STENCIL on a driver that rejects the packed
     * format and lists neither extension yields a 16-bit depth buffer, a separate 8-bit stencil
     * buffer and isPacked false.
     */
    public static DepthStencilTarget create(String targetId, Format format, int width, int height) {
        DepthStencilTarget target = new DepthStencilTarget(targetId, format, width, height);

        int[] buf = new int[1];
        GLES20.glGenRenderbuffers(1, buf, 0);
        GLUtils.checkGlError("glGenRenderbuffers");

        target.depthBuffer = buf[0];
        GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, target.depthBuffer);
        GLUtils.checkGlError("glBindRenderbuffer");
        // try with depth stencil first
        GLES20.glRenderbufferStorage(GLES20.GL_RENDERBUFFER, GLES30.GL_DEPTH24_STENCIL8, width, height);
        // The error is read right after the storage call so that it reflects that request alone.
        int storageError = GLES20.glGetError();
        GLUtils.checkGlError("glRenderbufferStorage");

        // An error here is taken to mean the packed-format request was rejected.
        if (storageError != GLES20.GL_NO_ERROR) {
            String extension = GLES20.glGetString(GLES20.GL_EXTENSIONS);
            // If the extension is advertised, the same packed format is requested again and the
            // target is marked packed only when that request succeeds.
            if (extension.contains("GL_OES_packed_depth_stencil")) {
                GLES20.glRenderbufferStorage(GLES20.GL_RENDERBUFFER, GLES30.GL_DEPTH24_STENCIL8, width, height);
                int retryError = GLES20.glGetError();
                GLUtils.checkGlError("glRenderbufferStorage");

                target.packed = retryError == GLES20.GL_NO_ERROR;
            }
            // The fallback depth precision is 24-bit when GL_OES_depth24 is listed and 16-bit
            // otherwise.
            if (!target.packed) {
                if (extension.contains("GL_OES_depth24")) {
                    GLES20.glRenderbufferStorage(GLES20.GL_RENDERBUFFER, GLES30.GL_DEPTH_COMPONENT24, width, height);
                    GLUtils.checkGlError("glRenderbufferStorage");
                } else {
                    GLES20.glRenderbufferStorage(GLES20.GL_RENDERBUFFER, GLES20.GL_DEPTH_COMPONENT16, width, height);
                    GLUtils.checkGlError("glRenderbufferStorage");
                }

                if (format == Format.DEPTH_STENCIL) {
                    // if packed format is not supported generate separate
                    GLES20.glGenRenderbuffers(1, buf, 0);
                    target.stencilBuffer = buf[0];
                    GLUtils.checkGlError("glGenRenderbuffers");
                    GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, target.stencilBuffer);
                    GLUtils.checkGlError("glBindRenderbuffer");
                    GLES20.glRenderbufferStorage(GLES20.GL_RENDERBUFFER, GLES20.GL_STENCIL_INDEX8, width, height);
                    GLUtils.checkGlError("glRenderbufferStorage");
                }
            }
        } else {
            // The packed request succeeds even for Format.DEPTH, so the depth buffer then carries
            // stencil bits too and isPacked reports true.
            target.packed = true;
        }

        return target;
    }

    int getDepthBuffer() {
        return depthBuffer;
    }

    int getStencilBuffer() {
        return stencilBuffer;
    }

    public Format getFormat() {
        return format;
    }

    public int getHeight() {
        return height;
    }

    public String getId() {
        return targetId;
    }

    public int getWidth() {
        return width;
    }

    public boolean isPacked() {
        return packed;
    }
}
