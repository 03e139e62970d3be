/*
 * Runs a GLSurfaceView.Renderer on a dedicated thread that draws into this TextureView's
 * SurfaceTexture through EGL14. The view's public methods and SurfaceTexture callbacks only set
 * flags under the thread's monitor and notify it. The thread's loop waits until there is work,
 * copies the pending events and size, and creates the EGL display, context and window surface on
 * demand. It then runs the queued events, calls the renderer and swaps buffers. The first
 * setRenderer call starts the thread, and detaching from the window ends it, after which the
 * thread itself releases its EGL objects.
 */
package com.navercorp.android.vfx.lib;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.TextureView;

import java.util.ArrayList;

/**
 * A TextureView that renders with a GLSurfaceView.Renderer on its own GL thread: the thread holds
 * an EGL context on the view's SurfaceTexture and draws continuously or on requestRender().
 */
public class GLTextureView extends TextureView implements TextureView.SurfaceTextureListener {

    /**
     * Read by the GL thread when it first creates its context; changes after that do not affect an
     * existing context.
     */
    private int mClientVersion = 2;
    /**
     * Red, green, blue, alpha, depth and stencil sizes, in the order setEGLConfigChooser takes
     * them; they are read only when the EGL config is first chosen.
     */
    private int[] mConfigSpec = {8, 8, 8, 8, 16, 0};
    private GLSurfaceView.Renderer mRenderer;
    private GLThread mThread;
    /**
     * Read by the GL thread without locking; setRenderMode wakes the thread so a switch to
     * continuous mode starts drawing.
     */
    private int mRenderMode = GLSurfaceView.RENDERMODE_CONTINUOUSLY;

    public GLTextureView(Context context) {
        super(context);
        setSurfaceTextureListener(this);
    }

    public GLTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public void setEGLContextClientVersion(int version) {
        mClientVersion = version;
    }

    public void setEGLConfigChooser(int red, int green, int blue, int alpha, int depth, int stencil) {
        mConfigSpec = new int[]{red, green, blue, alpha, depth, stencil};
    }

    /**
     * Only the first call starts the thread; later calls replace the renderer the loop reads,
     * without a new thread.
     */
    public void setRenderer(GLSurfaceView.Renderer renderer) {
        mRenderer = renderer;
        if (mThread == null) {
            mThread = new GLThread();
            mThread.start();
        }
    }

    public void setRenderMode(int renderMode) {
        mRenderMode = renderMode;
        // Wakes a waiting thread so the new mode is checked; it does not request a frame by
        // itself.
        if (mThread != null) mThread.wake();
    }

    public int getRenderMode() {
        return mRenderMode;
    }

    /**
     * Calls made before setRenderer, or after detach, are dropped because there is no thread.
     */
    public void requestRender() {
        if (mThread != null) mThread.requestRender();
    }

    /**
     * Runnables run on the GL thread at the start of its next loop turn, before any drawing, even
     * when no EGL surface is current.
     */
    public void queueEvent(Runnable r) {
        if (mThread != null) mThread.queue(r);
    }

    /**
     * While paused the loop waits and skips drawing, unless events are queued; the EGL surface is
     * kept.
     */
    public void onPause() {
        if (mThread != null) mThread.setPaused(true);
    }

    /**
     * Setting the pause flag also requests a frame, so resuming redraws once even in WHEN_DIRTY
     * mode.
     */
    public void onResume() {
        if (mThread != null) mThread.setPaused(false);
    }

    @Override
    protected void onDetachedFromWindow() {
        // After this, a view attached again has no thread until setRenderer is called again.
        if (mThread != null) {
            mThread.quit();
            mThread = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (mThread != null) mThread.surfaceAvailable(surface, width, height);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        if (mThread != null) mThread.sizeChanged(width, height);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (mThread != null) mThread.surfaceDestroyed();
        // Returning true lets the TextureView release the SurfaceTexture; the thread destroys its
        // EGL surface the next time it enters its wait.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    private class GLThread extends Thread {
        /**
         * Filled by queue from any thread and drained by the loop under the same lock.
         */
        private final ArrayList<Runnable> mEvents = new ArrayList<>();
        private SurfaceTexture mSurface;
        private int mWidth;
        private int mHeight;
        /**
         * Set by the surface callbacks and cleared by the loop once the size has been handed to
         * onSurfaceChanged.
         */
        private boolean mSizeChanged;
        /**
         * Starts true, so the first frame is drawn even in WHEN_DIRTY mode.
         */
        private boolean mRequestRender = true;
        private boolean mPaused;
        private boolean mQuit;
        /**
         * Signals the loop to destroy the EGL surface, since the EGL calls are made from this
         * thread rather than from the callback.
         */
        private boolean mSurfaceLost;

        /**
         * These EGL objects are created, used and released only on this thread.
         */
        private EGLDisplay mDisplay = EGL14.EGL_NO_DISPLAY;
        private EGLContext mContext = EGL14.EGL_NO_CONTEXT;
        private EGLSurface mEglSurface = EGL14.EGL_NO_SURFACE;
        private EGLConfig mConfig;

        GLThread() {
            super("GLTextureView");
        }

        synchronized void surfaceAvailable(SurfaceTexture surface, int w, int h) {
            mSurface = surface;
            mWidth = w;
            mHeight = h;
            mSizeChanged = true;
            mRequestRender = true;
            notifyAll();
        }

        synchronized void sizeChanged(int w, int h) {
            mWidth = w;
            mHeight = h;
            mSizeChanged = true;
            mRequestRender = true;
            notifyAll();
        }

        synchronized void surfaceDestroyed() {
            mSurface = null;
            mSurfaceLost = true;
            notifyAll();
        }

        synchronized void requestRender() {
            mRequestRender = true;
            notifyAll();
        }

        synchronized void queue(Runnable r) {
            mEvents.add(r);
            notifyAll();
        }

        synchronized void setPaused(boolean paused) {
            mPaused = paused;
            mRequestRender = true;
            notifyAll();
        }

        synchronized void wake() {
            notifyAll();
        }

        synchronized void quit() {
            mQuit = true;
            notifyAll();
        }

        @Override
        public void run() {
            try {
                // Whether the loop returns on quit or is interrupted, releaseEgl runs in finally.
                loop();
            } catch (InterruptedException ignored) {
            } finally {
                releaseEgl();
            }
        }

        private void loop() throws InterruptedException {
            while (true) {
                ArrayList<Runnable> events;
                boolean created = false;
                boolean changed = false;
                int w;
                int h;
                synchronized (this) {
                    // Waits while nothing is queued and the thread is paused, has no surface, or
                    // is in WHEN_DIRTY mode with no pending request; a quit or a queued event ends
                    // the wait.
                    while (!mQuit && mEvents.isEmpty()
                            && (mPaused || mSurface == null
                            || (!mRequestRender && mRenderMode == GLSurfaceView.RENDERMODE_WHEN_DIRTY))) {
                        // The release runs here, on this thread, so a lost surface is destroyed
                        // before the loop sleeps.
                        if (mSurfaceLost) {
                            mSurfaceLost = false;
                            releaseSurface();
                        }
                        // wait releases the monitor, so the view's synchronized setters can run
                        // meanwhile.
                        wait();
                    }
                    if (mQuit) return;
                    // Copies and clears the queue under the lock, so the events run outside it and
                    // new ones can be queued meanwhile.
                    events = new ArrayList<>(mEvents);
                    mEvents.clear();
                    w = mWidth;
                    h = mHeight;
                    // A window surface is made only when none exists, so after surfaceDestroyed it
                    // is made again from the next SurfaceTexture.
                    if (mSurface != null && !mPaused && mEglSurface == EGL14.EGL_NO_SURFACE) {
                        created = makeSurface(mSurface);
                    }
                    if (mSizeChanged) {
                        changed = true;
                        mSizeChanged = false;
                    }
                    // Clearing the request here means a request made while this frame draws causes
                    // one more frame.
                    mRequestRender = false;
                }
                boolean ready = mEglSurface != EGL14.EGL_NO_SURFACE;
                for (Runnable r : events) r.run();
                // Without an EGL surface or a renderer the queued events have still run, but no
                // frame is drawn.
                if (!ready || mRenderer == null) continue;
                // A newly made surface gets onSurfaceCreated and then onSurfaceChanged with the
                // copied size; a resize alone gets only onSurfaceChanged.
                if (created) mRenderer.onSurfaceCreated(null, null);
                if (created || changed) mRenderer.onSurfaceChanged(null, w, h);
                mRenderer.onDrawFrame(null);
                EGL14.eglSwapBuffers(mDisplay, mEglSurface);
            }
        }

        private boolean makeSurface(SurfaceTexture surface) {
            // Display, config and context are made once and reused by later window surfaces; only
            // the window surface is made each time.
            if (mDisplay == EGL14.EGL_NO_DISPLAY) {
                mDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
                int[] version = new int[2];
                if (mDisplay == null || !EGL14.eglInitialize(mDisplay, version, 0, version, 1)) {
                    mDisplay = EGL14.EGL_NO_DISPLAY;
                    return false;
                }
                // A client version of 3 or higher asks for an ES3-renderable config, otherwise
                // ES2.
                int renderable = mClientVersion >= 3 ? EGLExt.EGL_OPENGL_ES3_BIT_KHR : EGL14.EGL_OPENGL_ES2_BIT;
                int[] attribs = {EGL14.EGL_RED_SIZE, mConfigSpec[0], EGL14.EGL_GREEN_SIZE, mConfigSpec[1],
                        EGL14.EGL_BLUE_SIZE, mConfigSpec[2], EGL14.EGL_ALPHA_SIZE, mConfigSpec[3],
                        EGL14.EGL_DEPTH_SIZE, mConfigSpec[4], EGL14.EGL_STENCIL_SIZE, mConfigSpec[5],
                        EGL14.EGL_RENDERABLE_TYPE, renderable, EGL14.EGL_NONE};
                EGLConfig[] configs = new EGLConfig[1];
                int[] count = new int[1];
                // Asks for at most one matching config and uses it.
                EGL14.eglChooseConfig(mDisplay, attribs, 0, configs, 0, 1, count, 0);
                mConfig = configs[0];
                mContext = EGL14.eglCreateContext(mDisplay, mConfig, EGL14.EGL_NO_CONTEXT,
                        new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, mClientVersion, EGL14.EGL_NONE}, 0);
            }
            mEglSurface = EGL14.eglCreateWindowSurface(mDisplay, mConfig, surface, new int[]{EGL14.EGL_NONE}, 0);
            // On failure the surface stays EGL_NO_SURFACE, so the loop draws nothing and tries
            // again the next time it passes the wait.
            if (mEglSurface == null || mEglSurface == EGL14.EGL_NO_SURFACE) {
                mEglSurface = EGL14.EGL_NO_SURFACE;
                return false;
            }
            EGL14.eglMakeCurrent(mDisplay, mEglSurface, mEglSurface, mContext);
            return true;
        }

        private void releaseSurface() {
            if (mEglSurface != EGL14.EGL_NO_SURFACE) {
                // Unbinds the surface from the context before destroying it.
                EGL14.eglMakeCurrent(mDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
                EGL14.eglDestroySurface(mDisplay, mEglSurface);
                mEglSurface = EGL14.EGL_NO_SURFACE;
            }
        }

        /**
         * Releases the window surface first, then destroys the context and terminates the display
         * connection.
         */
        private void releaseEgl() {
            releaseSurface();
            if (mDisplay != EGL14.EGL_NO_DISPLAY) {
                EGL14.eglDestroyContext(mDisplay, mContext);
                EGL14.eglTerminate(mDisplay);
            }
            mDisplay = EGL14.EGL_NO_DISPLAY;
            mContext = EGL14.EGL_NO_CONTEXT;
        }
    }
}
