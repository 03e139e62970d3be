/*
 * Wraps a GL framebuffer name with the EGL context that generated it and refuses most operations
 * unless that context is current on the calling thread. The attach methods set a 2D texture as
 * colour attachment 0 of the framebuffer bound to GL_FRAMEBUFFER and throw GLException when it is
 * incomplete. bind and enable bind this framebuffer; bind restores the previous one afterwards.
 */
package com.navercorp.vtech.opengl;

import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.GLES20;

public class GLFramebuffer implements GLObject {
    public final int handle;
    public final EGLContext ownerContext;

    public volatile boolean released = false;

    public GLFramebuffer(EGLContext ownerContext, int handle) {
        this.ownerContext = ownerContext;
        this.handle = handle;
    }

    public static GLFramebuffer create() {
        EGLContext context = EGL14.eglGetCurrentContext();
        if (context == EGL14.EGL_NO_CONTEXT) throw new IllegalStateException("No current context");
        int[] handle = new int[1];
        GLES20.glGenFramebuffers(1, handle, 0);
        GLUtils.checkGlError("glGenFramebuffers");
        return new GLFramebuffer(context, handle[0]);
    }

    /**
     * Acts on whichever framebuffer is bound, so call it after enable or inside bind; completeness
     * is checked right after attaching.
     */
    public void attachColorTexture2D(int texture) {
        checkOwnerContext();
        checkNotReleased();
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER,
                GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D,
                texture, 0);
        int status = GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER);
        if (status != GLES20.GL_FRAMEBUFFER_COMPLETE) throw new GLException(0, "Framebuffer status incomplete: " + GLUtils.getFramebufferStatusString(status));
    }

    public void attachColorTexture2D(int texture, Runnable runnable) {
        checkOwnerContext();
        checkNotReleased();
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER,
                GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D,
                texture, 0);
        int status = GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER);
        if (status != GLES20.GL_FRAMEBUFFER_COMPLETE) throw new GLException(0, "Framebuffer status incomplete: " + GLUtils.getFramebufferStatusString(status));
        try {
            // The finally detaches the texture even if the runnable throws, so the attachment
            // never outlives the call.
            runnable.run();
        } finally {
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER,
                    GLES20.GL_COLOR_ATTACHMENT0,
                    GLES20.GL_TEXTURE_2D,
                    0, 0);
        }
    }

    public void detachColorTexture2D() {
        // Clears colour attachment 0 of the bound framebuffer by attaching texture 0.
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER,
                GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D,
                0, 0);
    }

    public void disable() {
        // Binds the default framebuffer, not the one enable replaced; to restore that, bind the
        // value enable returned.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0); //zero means the default framebuffer
    }

    public int enable() {
        checkOwnerContext();
        checkNotReleased();
        int originalFramebuffer = GLUtils.getCurrentFramebuffer();
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.handle);
        return originalFramebuffer; //returns the previously bound framebuffer
    }

    @Override
    public int getHandle() {
        checkOwnerContext();
        checkNotReleased();
        return this.handle;
    }

    public void release() {
        checkOwnerContext();
        // The owner check runs first, so even a repeat call needs the owner context current; the
        // name is deleted only once.
        if (!released) {
            GLES20.glDeleteFramebuffers(1, new int[]{this.handle}, 0);
        }
        released = true;
    }

    public final void checkOwnerContext() {
        EGLContext context = EGL14.eglGetCurrentContext();
        // The owner check uses equals, not reference identity.
        if (!this.ownerContext.equals(context)) throw new IllegalStateException("Not owner context");
    }

    public final void checkNotReleased() {
        if (released) throw new IllegalStateException("This object has been released");
    }

    public void bind(Runnable runnable) {
        checkOwnerContext();
        checkNotReleased();
        int previousFb = GLUtils.getCurrentFramebuffer();
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.handle);
        try {
            runnable.run();
        } finally {
            // Restored in finally so nested bind calls unwind correctly even when the runnable
            // throws.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, previousFb);
        }
    }
}
