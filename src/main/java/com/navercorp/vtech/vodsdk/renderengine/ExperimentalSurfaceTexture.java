package com.navercorp.vtech.vodsdk.renderengine;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;

/**
 * A SurfaceTexture that reports changes of its default buffer size to a listener on a chosen
 * handler.
 */
final public class ExperimentalSurfaceTexture extends SurfaceTexture {
    private int width = 0;
    private int height = 0;
    private final Object lock = new Object();
    private OnSizeChangedListener listener;
    private Handler handler;

    public ExperimentalSurfaceTexture(int texName) {
        super(texName);
    }

    public ExperimentalSurfaceTexture(int texName, boolean singleBufferMode) {
        super(texName, singleBufferMode);
    }

    public interface OnSizeChangedListener {
        void onSizeChanged(SurfaceTexture surfaceTexture, int width, int height);
    }

    /**
     * Register a callback to be invoked when the SurfaceTexture size has changed.
     *
     * This callback is invoked on the handler associated with it.
     * If handler is null, the handler is associated with caller handler or main handler.
     *
     * @param handler  The handler on which the listener should be invoked, or null
     * to use the current thread's looper.
     * @param listener The listener to use.
     */
    public void setOnSizeChangedListener(Handler handler, OnSizeChangedListener listener) {
        // The lock guards listener and handler. Passing a null listener clears the registration
        // and keeps the previous handler.
        synchronized (lock) {
            this.listener = listener;

            if (this.listener == null) {
                return;
            }

            if (handler != null) {
                this.handler = handler;
                return;
            }

            Looper looper;
            // Handler choice order: the given one, then the calling thread's looper, then the main
            // looper.
            if ((looper = Looper.myLooper()) != null) {
                this.handler = new Handler(looper);
                return;
            }

            this.handler = new Handler(Looper.getMainLooper());
        }
    }

    @Override
    public void setDefaultBufferSize(final int width, final int height) {
        // Repeating the current size does nothing and sends no callback. Since the size starts at
        // 0x0, a first call with 0,0 also skips the super call.
        if (this.width == width && this.height == height) {
            return;
        }
        this.width = width;
        this.height = height;
        super.setDefaultBufferSize(width, height);
        synchronized (lock) {
            if (listener == null) {
                return;
            }
            // The Runnable reads the listener field when it runs, not when it is posted, and skips
            // the call if it was cleared meanwhile. The width and height are the values from this call.
            handler.post(new Runnable() {
                @Override public void run() {
                    final OnSizeChangedListener current = listener;
                    if (current != null) {
                        current.onSizeChanged(ExperimentalSurfaceTexture.this, width, height);
                    }
                }
            });
        }
    }
}
