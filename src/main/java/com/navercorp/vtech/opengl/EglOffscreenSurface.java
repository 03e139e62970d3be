package com.navercorp.vtech.opengl;

/** A pbuffer surface of a fixed size. */
public class EglOffscreenSurface extends EglSurface {

    public EglOffscreenSurface(EglCtx eglCtx, int width, int height) {
        super(eglCtx);
        createPbufferSurface(width, height);
    }
}
