/*
 * Runs on the render thread, sets vsync on the handler's EGL wrapper, then releases the latch
 * waiter.
 */
package com.navercorp.vtech.vodsdk.renderengine;

import java.util.concurrent.CountDownLatch;

class VSyncRunnable implements Runnable {

    boolean vSync;
    CountDownLatch latch;
    RenderEngine.RenderHandler handler;

    @Override
    public void run() {
        handler.eglWrapper.setVSync(vSync);
        latch.countDown();
    }
}
