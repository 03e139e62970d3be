package com.navercorp.vtech.vodsdk.gles;

import android.view.Surface;

public class WindowSurface extends EglSurface {
    private Surface surface;
    private final boolean releaseSurface;

    /** releaseSurface: release() also releases the Surface. */
    public WindowSurface(EglCore eglCore, Surface surface, boolean releaseSurface) {
        super(eglCore);
        createWindowSurface(surface);
        this.surface = surface;
        this.releaseSurface = releaseSurface;
    }

    @Override
    public void release() {
        releaseEglSurface();
        if (surface != null) {
            if (releaseSurface) {
                surface.release();
            }
            surface = null;
        }
    }
}
