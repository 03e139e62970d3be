/*
 * Pairs one EGLSurface with the EglCtx that made it and forwards binding, swapping, presentation
 * time and pixel readback to that context. The base constructor only stores the context; the
 * surface is then set through createSurface or createPbufferSurface, each of which refuses to run
 * once a surface exists. releaseSurface destroys the EGL surface and drops the context reference,
 * after which checkReleased makes the guarded methods throw.
 */
package com.navercorp.vtech.opengl;

import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.util.Log;
import android.view.Surface;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class EglSurface {
    public EglCtx eglCtx;
    public EGLSurface surface = EGL14.EGL_NO_SURFACE;
    /**
     * -1 means unknown; the getters then query EGL. Only the pbuffer path stores real values.
     */
    public int width = -1, height = -1;

    public static EglSurface createDummyOffscreenSurface(EglCtx eglCtx) {
        // Smallest offscreen surface, 1 by 1 pixel.
        return createOffscreenSurface(eglCtx, 1, 1);
    }

    public static EglSurface createOffscreenSurface(EglCtx eglCtx, int width, int height) {
        return new EglOffscreenSurface(eglCtx, width, height);
    }

    public static EglSurface createWindowSurface(EglCtx eglCtx, Surface surface) {
        // Passes false for releaseSurface.
        return createWindowSurface(eglCtx, surface, false);
    }

    public static EglSurface createWindowSurface(EglCtx eglCtx, Surface surface, boolean releaseSurface) {
        return new EglWindowSurface(eglCtx, surface, releaseSurface);
    }

    public static EglSurface createWindowSurface(EglCtx eglCtx, SurfaceTexture surfaceTexture) {
        return new EglWindowSurface(eglCtx, surfaceTexture);
    }

    public EglSurface(EglCtx eglCtx) {
        this.eglCtx = eglCtx;
    }

    public final void createSurface(Object surface) {
        if (this.surface != EGL14.EGL_NO_SURFACE) throw new IllegalStateException("surface already created");
        this.surface = this.eglCtx.createWindowSurface(surface);
    }

    public final void createPbufferSurface(int width, int height) {
        if (this.surface != EGL14.EGL_NO_SURFACE) throw new IllegalStateException("surface already created");
        this.surface = this.eglCtx.createPbufferSurface(width, height);
        this.width = width;
        this.height = height;
    }

    public void releaseSurface() {
        // Only the surface is destroyed, never the EglCtx; a second call skips the destroy. The
        // context must still be live, as destroySurface checks it.
        if (this.surface != EGL14.EGL_NO_SURFACE) {
            this.eglCtx.destroySurface(this.surface);
        }
        this.surface = EGL14.EGL_NO_SURFACE;
        this.width = this.height = -1;
        this.eglCtx = null;
    }

    public int getHeight() {
        checkReleased();
        // Example: a 640 by 480 pbuffer returns 480 from the stored field; a window surface has -1
        // and queries EGL on every call.
        return height >= 0 ? height : eglCtx.querySurfaceAttrib(this.surface, EGL14.EGL_HEIGHT);
    }

    public int getWidth() {
        checkReleased();
        return width >= 0 ? width : eglCtx.querySurfaceAttrib(this.surface, EGL14.EGL_WIDTH);
    }

    public void makeCurrent() {
        checkReleased();
        this.eglCtx.makeCurrent(this.surface);
    }

    public void makeNothingCurrent() {
        checkReleased();
        this.eglCtx.makeNothingCurrent();
    }

    public ByteBuffer readFrame() {
        checkReleased();
        // Pixels are read from whatever is current on the thread, so this surface and its context
        // must be the current ones.
        if (!this.eglCtx.isCurrent(this.surface))
            throw new RuntimeException("Expected EGL context/surface is not current");

        int w = getWidth(), h = getHeight();
        // Four bytes per RGBA pixel, e.g. 1280 by 720 needs 3,686,400 bytes; rows arrive bottom
        // row first, as glReadPixels reads from the lower-left origin, and the rewind leaves
        // position 0 for the caller.
        ByteBuffer buffer = ByteBuffer.allocateDirect(w * h * 4).order(ByteOrder.LITTLE_ENDIAN);
        GLES20.glReadPixels(0, 0, w, h, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
        ((Buffer) buffer).rewind();

        return buffer;
    }

    public void release() {
        releaseSurface();
    }

    public void setPresentationTimeNs(long presentationTimeNs) {
        checkReleased();
        this.eglCtx.setPresentationTime(this.surface, presentationTimeNs);
    }

    public boolean swapBuffers() {
        checkReleased();
        boolean ret = this.eglCtx.swapBuffers(this.surface);
        // A failed swap is only logged; the caller still gets false.
        if (!ret) Log.w("EglSurface", "WARNING: swapBuffers() failed");
        return ret;
    }

    public void makeCurrent(Runnable runnable) {
        checkReleased();
        // Always unbinds afterwards, even if the runnable throws; any context that was current
        // before the call is not restored.
        this.eglCtx.makeCurrent(this.surface);
        try {
            runnable.run();
        } finally {
            this.eglCtx.makeNothingCurrent();
        }
    }

    public final void checkReleased() {
        // A missing surface or a null context both count as released.
        if (this.surface == EGL14.EGL_NO_SURFACE || this.eglCtx == null) {
            throw new IllegalStateException("This object has been released");
        }
    }
}
