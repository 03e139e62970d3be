package com.navercorp.vtech.opengl;

import android.graphics.SurfaceTexture;
import android.view.Surface;

/** A window surface over a Surface or a SurfaceTexture; it may own (and so release) the Surface. */
public class EglWindowSurface extends EglSurface {
    private Surface ownedSurface;

    public EglWindowSurface(EglCtx eglCtx, Surface surface, boolean releaseSurface) {
        super(eglCtx);
        createSurface(surface);
        if (releaseSurface) {
            ownedSurface = surface;
        }
    }

    public EglWindowSurface(EglCtx eglCtx, SurfaceTexture surfaceTexture) {
        super(eglCtx);
        createSurface(surfaceTexture);
    }

    @Override
    public void release() {
        super.release();
        if (ownedSurface != null) {
            ownedSurface.release();
            ownedSurface = null;
        }
    }
}
