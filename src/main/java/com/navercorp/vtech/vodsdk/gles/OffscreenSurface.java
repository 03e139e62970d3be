package com.navercorp.vtech.vodsdk.gles;

public class OffscreenSurface extends EglSurface {
    public OffscreenSurface(EglCore eglCore, int width, int height) {
        super(eglCore);
        createOffscreenSurface(width, height);
    }
}
