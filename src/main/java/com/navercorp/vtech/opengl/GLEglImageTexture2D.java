/*
 * Wraps an EGLImageKHR made from a 2D texture of the current context so the image can back another
 * texture through glEGLImageTargetTexture2DOES. create takes the display and context current on
 * the calling thread and keeps the display to destroy the image later. Methods are synchronized on
 * the instance, and the volatile released flag stops binding after release.
 */
package com.navercorp.vtech.opengl;

import android.opengl.EGL14;
import android.opengl.EGL14Ext;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLImageKHR;
import android.opengl.GLES20Ext;

public class GLEglImageTexture2D implements GLObject {
    public final EGLDisplay display;
    public final EGLImageKHR image;

    public volatile boolean released = false;

    public GLEglImageTexture2D(EGLDisplay display, EGLImageKHR image) {
        this.display = display;
        this.image = image;
    }

    public static GLEglImageTexture2D create(int textureHandle) {
        return create(textureHandle, false);
    }

    public static GLEglImageTexture2D create(int textureHandle, boolean preserved) {
        EGLDisplay display = EGL14.eglGetCurrentDisplay();
        EGLContext context = EGL14.eglGetCurrentContext();
        if (display == EGL14.EGL_NO_DISPLAY || context == EGL14.EGL_NO_CONTEXT) throw new IllegalStateException("No current display/context");
        // Three slots keep the list terminated either way: unpreserved it reads EGL_NONE first,
        // preserved it becomes key, EGL_TRUE, EGL_NONE.
        int[] attrs = {EGL14.EGL_NONE, EGL14.EGL_NONE, EGL14.EGL_NONE};
        if (preserved) {
            attrs[0] = 12498; // EGL_IMAGE_PRESERVED_KHR
            attrs[1] = EGL14.EGL_TRUE;
        }
        // The GL texture name is passed as the client buffer the image is made from.
        EGLImageKHR image = EGL14Ext.eglCreateImageKHR(display, context, 12465 /* EGL_GL_TEXTURE_2D_KHR */,
                textureHandle, attrs, 0);
        EglUtils.checkEglError("eglCreateImageKHR");

        return new GLEglImageTexture2D(display, image);
    }

    @Override
    public synchronized int getHandle() {
        // Returns the EGL image's native handle cast to int, not a GL texture name.
        return (int) image.getNativeHandle();
    }

    public synchronized void bindToTargetTexture(int target) {
        if (released) throw new IllegalStateException("This object has been released");
        // Makes this image the storage of the texture bound to target in the current context.
        GLES20Ext.glEGLImageTargetTexture2DOES(target, image);
        GLUtils.checkGlError("glEGLImageTargetTexture2DOES");
    }

    public synchronized void release() {
        // Destroys the image once; later calls only keep released true.
        if (!released) {
            EGL14Ext.eglDestroyImageKHR(display, image);
        }
        released = true;
    }
}
