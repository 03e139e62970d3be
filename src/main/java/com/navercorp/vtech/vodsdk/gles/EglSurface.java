package com.navercorp.vtech.vodsdk.gles;

import android.opengl.EGL14;
import android.opengl.EGLSurface;

/** An EGL surface of an EglCore: window or off-screen. */
public class EglSurface {
    protected final EglCore eglCore;
    private EGLSurface eglSurface = EGL14.EGL_NO_SURFACE;
    private int width = -1;
    private int height = -1;

    protected EglSurface(EglCore eglCore) {
        this.eglCore = eglCore;
    }

    protected void createWindowSurface(Object surface) {
        eglSurface = eglCore.createWindowSurface(surface);
    }

    protected void createOffscreenSurface(int width, int height) {
        eglSurface = eglCore.createOffscreenSurface(width, height);
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width < 0 ? eglCore.querySurface(eglSurface, EGL14.EGL_WIDTH) : width;
    }

    public int getHeight() {
        return height < 0 ? eglCore.querySurface(eglSurface, EGL14.EGL_HEIGHT) : height;
    }

    public void makeCurrent() {
        eglCore.makeCurrent(eglSurface);
    }

    public boolean swapBuffers() {
        return eglCore.swapBuffers(eglSurface);
    }

    public void setPresentationTime(long nsecs) {
        eglCore.setPresentationTime(eglSurface, nsecs);
    }

    public void releaseEglSurface() {
        eglCore.releaseSurface(eglSurface);
        eglSurface = EGL14.EGL_NO_SURFACE;
        width = height = -1;
    }

    public void release() {
        releaseEglSurface();
    }
}
