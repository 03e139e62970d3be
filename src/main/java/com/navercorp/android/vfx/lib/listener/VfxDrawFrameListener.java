package com.navercorp.android.vfx.lib.listener;

/** Called around each frame the renderer draws; fps is the rate of the last frame. */
public interface VfxDrawFrameListener {
    void preDrawFrame();

    void postDrawFrame(double fps);
}
