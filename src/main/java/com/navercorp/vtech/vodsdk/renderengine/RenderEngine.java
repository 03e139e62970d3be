package com.navercorp.vtech.vodsdk.renderengine;

import android.opengl.EGL14;
import android.opengl.GLES20;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Surface;

import com.navercorp.vtech.vodsdk.gles.EglCore;
import com.navercorp.vtech.vodsdk.gles.EglSurface;
import com.navercorp.vtech.vodsdk.gles.OffscreenSurface;
import com.navercorp.vtech.vodsdk.gles.WindowSurface;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

/**
 * A lightweight and efficient GL render engine that is to be run in the dedicated rendering thread.
 * There are two display modes for the render engine: {@link RenderMode#RENDERMODE_CONTINUOUSLY} and {@link
 * RenderMode#RENDERMODE_WHEN_DIRTY}.
 * <p/>
 * <p>To use this class, you must implement a callback interface {@link AbstractRenderer} which will be passed to the
 * constructor of {@code RenderEngine} at the time of construction. Next, {@link #init()}, {@link #setSurface
 * (Surface)}, and {@link #start()} methods should be called subsequently to make the RenderEngine up and running.</p>
 * <p/>
 * <p>If {@code RENDERMODE_WHEN_DIRTY} mode is set, call {@link #requestRender()} when rendering is necessary. {@code
 * RENDERMODE_CONTINUOUSLY} mode renders without {@code requestRender()} call.</p>
 */
public final class RenderEngine {
    static final String TAG = "RenderEngine";

    private final RenderMode renderMode;
    private final AbstractRenderer renderer;

    /**
     * The name of this class is the prefix to be applied to the thread.
     */
    private HandlerThread renderThread;
    /**
     * Non-null exactly while initialized. release() sets it back to null, and the released flag
     * keeps that state apart from "not yet initialized".
     */
    private RenderHandler renderHandler;
    /**
     * Held only until init() hands it to the render thread. After that, setSurface() goes straight
     * to the handler.
     */
    private Surface pendingSurface;
    private boolean released;

    public RenderEngine(AbstractRenderer renderer) {
        this(renderer, RenderMode.RENDERMODE_CONTINUOUSLY);
    }

    public RenderEngine(AbstractRenderer renderer, RenderMode renderMode) {
        if (renderer == null) {
            throw new NullPointerException(TAG + ": renderer == null");
        }
        if (renderMode == null) {
            throw new NullPointerException(TAG + ": renderMode == null");
        }
        this.renderer = renderer;
        this.renderMode = renderMode;
    }

    /**
     * Spawns rendering thread and sets up the EGL surface on it. Calling it again after initialization does
     * nothing.
     *
     * @see #start()
     */
    public void init() {
        if (isReleased()) {
            throw new IllegalStateException(TAG + ": called init() after released");
        }
        if (isInitialized()) {
            return;
        }
        // Attached before the thread starts, so the renderer's helper methods already work inside
        // onSurfaceReady().
        renderer.attach(this);
        renderThread = new HandlerThread(TAG + "Thread");
        renderThread.start();

        renderHandler = new RenderHandler.Builder(renderThread.getLooper(), renderer)
                .setRenderMode(renderMode)
                .build();
        // Blocks the calling thread until onSurfaceReady() has run on the render thread.
        renderHandler.initSurface(pendingSurface);
    }

    /**
     * Sets Surface to be drawn by EglWrapper. The {@link RenderEngine}'s contract is that:
     * <ol>
     * <li> User must set output surface before {@link #start()}, unless output is not
     * necessary. </li>
     * <li> After {@link #start()} and before {@link #release()}, user may change output
     * surface without notice. {@code surface} can be null, indicating that draw output
     * should be ignored (e.g. background surface is not ready yet)</li>
     * </ol>
     *
     * @see #init()
     */
    public void setSurface(Surface surface) {
        if (isReleased()) {
            throw new IllegalStateException(TAG + ": called setSurface() after released");
        }
        if (!isInitialized()) {
            pendingSurface = surface;
            return;
        }
        renderHandler.updateSurface(surface);
    }

    /**
     * Clean up function for {@link RenderEngine}. After cleanup all internal structures will be destroyed and any
     * accesses to the rendering thread is not acceptable. The RenderEngine must not be used after releasing.
     * Calling it again after release does nothing.
     */
    public void release() {
        if (isReleased()) {
            return;
        }

        if (isInitialized()) {
            // Blocks until onDestroy(), the EGL release and the looper quit have run on the render
            // thread. Only then is the renderer detached.
            renderHandler.releaseAndWait();
            renderer.attach(null);
            renderThread = null;
            renderHandler = null;
        }
        // Set even when init() never ran, so every later init(), start() or setSurface() call
        // throws.
        released = true;
    }

    /**
     * Start the render engine. Note that the situation where this method is repeatedly
     * called without {@link #stop()} is regarded as no-ops.
     *
     * @throws IllegalStateException When you start before initialization.
     * @see #stop()
     */
    public void start() {
        if (isReleased()) {
            throw new IllegalStateException(TAG + ": called start() after released");
        }
        if (!isInitialized()) {
            throw new IllegalStateException(TAG + ": called start() before initialized");
        }
        // In RENDERMODE_WHEN_DIRTY the render thread ignores this.
        renderHandler.startRendering();
    }

    /**
     * Stops continuous rendering. When stopped, the thread won't be terminated.
     *
     * @throws IllegalStateException When you stop invoked before initialization.
     * @see #start()
     */
    public void stop() {
        if (isReleased()) {
            throw new IllegalStateException(TAG + ": called stop() after released");
        }
        if (!isInitialized()) {
            throw new IllegalStateException(TAG + ": called stop() before initialized");
        }
        // Only clears the flag on the render thread. A frame already queued still draws once but
        // does not schedule another.
        renderHandler.stopRendering();
    }

    /**
     * Request rendering.
     *
     * @throws IllegalStateException - if you call before initialization or after release
     */
    private void requestRender() {
        if (isReleased()) {
            throw new IllegalStateException(TAG + ": called requestRender() after released");
        }
        if (!isInitialized()) {
            throw new IllegalStateException(TAG + ": called requestRender() before initialized");
        }
        // Draws synchronously when called on the render thread. From other threads it queues a
        // frame.
        renderHandler.requestFrame();
    }

    /**
     * Returns output surface width in pixel. If surface size is not available, -1 will be
     * returned.
     *
     * @return width int or -1.
     */
    public int getWidth() {
        if (isReleased() || !isInitialized()) {
            return -1;
        }

        // Off the render thread this blocks the caller until the render thread answers.
        return renderHandler.getWidth();
    }

    /**
     * Returns output surface height in pixel. If surface size is not available, -1
     * will be returned.
     *
     * @return height int or -1.
     */
    public int getHeight() {
        if (isReleased() || !isInitialized()) {
            return -1;
        }

        return renderHandler.getHeight();
    }

    /**
     * Set timestamp for the next frame to be generated on rendering thread.
     *
     * @param timestamp in Nanoseconds.
     */
    private void dispatchTimestamp(long timestamp) {
        // Off the render thread this blocks until the presentation time has been set.
        renderHandler.setFrameTimestamp(timestamp);
    }

    /**
     * Run runnable on rendering thread. This is the only method except {@link #requestRender()} which is allowed to be
     * called on other threads for the RenderEngine's contract.
     *
     * @param runnable that will be executed on rendering thread.
     */
    private void postRunnable(Runnable runnable) {
        renderHandler.runOnRenderThread(runnable);
    }

    private boolean isInitialized() {
        return renderHandler != null;
    }

    private boolean isReleased() {
        return released;
    }

    private Handler getHandler() {
        return renderHandler;
    }

    public enum RenderMode {
        RENDERMODE_CONTINUOUSLY,
        RENDERMODE_WHEN_DIRTY
    }

    /**
     * Marker only. CLASS retention keeps it out of runtime reflection.
     */
    @Target({ ElementType.METHOD, ElementType.CONSTRUCTOR, ElementType.TYPE })
    @Documented
    @Retention(RetentionPolicy.CLASS)
    public @interface RenderThread {
    }

    /**
     * The callback interface to interact with {@link RenderEngine}. The implementations are supposed to run on
     * rendering thread usually. Attention! All methods invoked by {@link AbstractRenderer} must not be the
     * time-consuming job.
     */
    public abstract static class AbstractRenderer {

        /*
         * holds the weak reference to avoid potential leaks.
         */
        private WeakReference<RenderEngine> engineRef;

        /**
         * Returns surface width, or -1 if not attached to an engine.
         */
        protected final int getSurfaceWidth() {
            if (!isAttached()) {
                return -1;
            }
            return engineRef.get().getWidth();
        }

        /**
         * Returns surface height, or -1 if not attached to an engine.
         */
        protected final int getSurfaceHeight() {
            if (!isAttached()) {
                return -1;
            }
            return engineRef.get().getHeight();
        }

        /**
         * Set timestamp for the next frame to be generated on rendering thread.
         *
         * @param timestamp in Nanoseconds.
         */
        protected final void setFrameTimestamp(long timestamp) {
            if (!isAttached()) {
                return;
            }
            engineRef.get().dispatchTimestamp(timestamp);
        }

        /**
         * Request rendering to rendering thread. Does nothing if not attached to an engine.
         *
         * @throws IllegalStateException - if the engine is not initialized or already released
         */
        protected final void requestRender() {
            if (!isAttached()) {
                return;
            }
            engineRef.get().requestRender();
        }

        /**
         * Run Runnable on rendering thread. In contrast to {@link #getRenderHandler()}{@code .post(runnable)},
         * {@link #runOnRenderThread(Runnable)} will immediately run if called on rendering thread itself.
         *
         * @param runnable that will be executed on rendering thread.
         * @throws NullPointerException      if {@code runnable == null}
         */
        protected final void runOnRenderThread(Runnable runnable) {
            if (runnable == null) {
                throw new NullPointerException("runnable == null");
            }
            if(!isAttached()) {
                return;
            }
            engineRef.get().postRunnable(runnable);
        }

        /**
         * Returns the handler to render engine thread. Use it when you want to post job explicitly to the engine
         * thread. If not attached to an engine, a handler on the main looper is returned.
         *
         * @see #runOnRenderThread(Runnable)
         */
        protected final Handler getRenderHandler() {
            if (!isAttached()) {
                // When detached, a new main-thread Handler is returned on each call, so posts run
                // on the main thread, not a render thread.
                return new Handler(Looper.getMainLooper());
            }
            return engineRef.get().getHandler();
        }

        /**
         * Called when render engine is initialized. This is where to create persistent rendering resources (Texture,
         * FBO, etc). This method is called after {@link #attach(RenderEngine)}.
         *
         * @see RenderEngine#init()
         * @see #onDestroy()
         */
        protected abstract void onSurfaceReady();

        /**
         * Called when the output surface is changed after initialization. {@link #onSurfaceReady()} is always called
         * before this method.
         */
        protected void onSurfaceChanged(int width, int height) {
        }

        /**
         * Called when a frame is available to be rendered
         *
         * @param durationMicros The time difference from the previous frame in microseconds.
         */
        protected abstract void onPreDraw(long durationMicros);

        /**
         * Called when a frame is available to flush to the screen.
         *
         * @param durationMicros The time difference from the previous frame in microseconds.
         */
        protected abstract void onPostDraw(long durationMicros);

        /**
         * Called when render engine is destroyed, generally after {@link RenderEngine#release()} call. The release of
         * rendering resources is supposed to be performed in this method.
         *
         * @see #onSurfaceReady()
         */
        protected abstract void onDestroy();

        private void attach(RenderEngine engine) {
            // Null detaches, after which all helpers become no-ops or return -1.
            this.engineRef = (engine != null ? new WeakReference<>(engine) : null);
        }

        private boolean isAttached() {
            return engineRef != null && engineRef.get() != null;
        }
    }

    /**
     * Every EGL call and renderer callback runs on this handler's looper thread. Other threads
     * reach it only through messages or posted runnables.
     */
    static class RenderHandler extends Handler {
        private final AbstractRenderer renderer;
        private final RenderMode renderMode;
        private final int fps;

        private boolean initialized = false;
        private long lastFrameNanos = 0;
        private boolean rendering;

        private final Set<CountDownLatch> pendingLatches = new HashSet<>();
        private boolean looperQuit;

        EglWrapper eglWrapper;

        RenderHandler(Builder builder) {
            super(builder.looper);
            this.renderer = builder.renderer;
            this.renderMode = builder.renderMode;
            this.fps = builder.fps;
        }

        void initSurface(Surface surface) {
            // Built on the thread calling init(). EglWrapper shares the EGL context current on
            // that thread.
            eglWrapper = new EglWrapper();

            SurfaceWithCondition surfaceWithCondition = new SurfaceWithCondition(surface);
            sendMessage(obtainMessage(CMD_INIT, surfaceWithCondition));
            // Waits until CMD_INIT has made the surface current and onSurfaceReady() has returned.
            surfaceWithCondition.block();
        }

        void startRendering() {
            sendEmptyMessage(CMD_START);
        }

        void stopRendering() {
            sendEmptyMessage(CMD_STOP);
        }

        void releaseAndWait() {
            ConditionVariable condition = new ConditionVariable();
            // Put at the front so destruction runs before any queued frames. The looper then
            // quits, so the rest of the queue never runs.
            sendMessageAtFrontOfQueue(obtainMessage(CMD_DESTROY, condition));
            condition.block();
        }

        void updateSurface(Surface surface) {
            SurfaceWithCondition surfaceWithCondition = new SurfaceWithCondition(surface);
            // Put at the front so the new surface is in place before queued frames draw. The
            // caller waits until the swap is done.
            sendMessageAtFrontOfQueue(
                    obtainMessage(CMD_SET_SURFACE, surfaceWithCondition));
            surfaceWithCondition.block();
        }

        private boolean isRenderThread() {
            return Thread.currentThread() == getLooper().getThread();
        }

        private void postAndAwait(Runnable runnable, CountDownLatch latch) {
            synchronized (pendingLatches) {
                if (looperQuit) {
                    return;
                }
                pendingLatches.add(latch);
            }
            if (post(runnable)) {
                try {
                    latch.await();
                } catch (InterruptedException ignored) {
                }
            }
            synchronized (pendingLatches) {
                pendingLatches.remove(latch);
            }
        }

        int getWidth() {
            if (isRenderThread()) {
                return eglWrapper.getWidth();
            }

            final CountDownLatch latch = new CountDownLatch(1);
            // Stays 0 if the wait is interrupted before the render thread answers. The
            // interruption is swallowed.
            final int[] value = { 0 };
            postAndAwait(new Runnable() {
                @Override
                public void run() {
                    value[0] = eglWrapper.getWidth();
                    latch.countDown();
                }
            }, latch);

            return value[0];
        }

        int getHeight() {
            if (isRenderThread()) {
                return eglWrapper.getHeight();
            }

            final CountDownLatch latch = new CountDownLatch(1);
            final int[] value = { 0 };
            postAndAwait(new Runnable() {
                @Override
                public void run() {
                    value[0] = eglWrapper.getHeight();
                    latch.countDown();
                }
            }, latch);
            return value[0];
        }

        void setFrameTimestamp(final long timestampNanos) {
            if (isRenderThread()) {
                eglWrapper.setPresentationTime(timestampNanos);
                return;
            }

            final CountDownLatch latch = new CountDownLatch(1);
            postAndAwait(new Runnable() {
                @Override
                public void run() {
                    eglWrapper.setPresentationTime(timestampNanos);
                    latch.countDown();
                }
            }, latch);
        }

        void requestFrame() {
            if (isRenderThread()) {
                // Drawing before CMD_INIT has run is rejected instead of touching an unready
                // surface.
                if (!initialized) {
                    throw new IllegalStateException(TAG + ": CMD_FRAME on uninitialized "
                            + "state");
                }

                drawFrame();
            } else {
                sendEmptyMessage(RenderHandler.CMD_FRAME);
            }
        }

        void runOnRenderThread(final Runnable runnable) {
            // Invoked immediately if we're on render thread
            if (isRenderThread()) {
                // Runs at once, ahead of anything still queued, so its order relative to pending
                // messages differs from posted runnables.
                runnable.run();
                return;
            }

            post(runnable);
        }

        private static final int CMD_INIT = 0;
        private static final int CMD_START = 1;
        private static final int CMD_STOP = 2;
        private static final int CMD_DESTROY = 3;
        private static final int CMD_FRAME = 4;
        private static final int CMD_SET_SURFACE = 5;
        private static final int CMD_DISPATCH_SURFACE_CHANGED = 6;

        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            switch (what) {
                case CMD_INIT: {
                    SurfaceWithCondition surfaceWithCondition = (SurfaceWithCondition)msg.obj;
                    initOnRenderThread(surfaceWithCondition).open();
                    break;
                }
                case CMD_START: {
                    // Guards against a second self-rescheduling frame loop when start() is called
                    // repeatedly.
                    if (rendering || renderMode != RenderMode.RENDERMODE_CONTINUOUSLY) {
                        break;
                    }
                    rendering = true;
                    sendEmptyMessage(CMD_FRAME);
                    break;
                }
                case CMD_STOP: {
                    rendering = false;
                    break;
                }
                case CMD_FRAME: {
                    // Force removing pending CMD_FRAME messages to coalesce requests into one.
                    removeMessages(CMD_FRAME);
                    if (!initialized) {
                        throw new IllegalStateException(TAG + ": CMD_FRAME on uninitialized "
                                + "state");
                    }
                    // Scheduled before drawing, so draw time falls inside the interval rather than
                    // being added to it.
                    if (rendering && renderMode == RenderMode.RENDERMODE_CONTINUOUSLY) {
                        // With fps 30 this is (long)33.33 = 33 ms, slightly faster than 30 frames
                        // per second.
                        sendEmptyMessageDelayed(CMD_FRAME, (long)(1000f / fps));
                    }

                    drawFrame();
                    break;
                }
                case CMD_DESTROY: {
                    // Opened only after cleanup, so releaseAndWait() returns with EGL already
                    // released.
                    destroyOnRenderThread();
                    ((ConditionVariable)msg.obj).open();
                    break;
                }
                case CMD_SET_SURFACE: {
                    SurfaceWithCondition surfaceWithCondition = (SurfaceWithCondition)msg.obj;
                    // The caller is released as soon as the surface is current, before
                    // onSurfaceChanged() runs.
                    updateSurfaceOnRenderThread(surfaceWithCondition).open();

                    Log.i(TAG, "set surface " + "(width : " + eglWrapper.getWidth() + ", height : " +
                        eglWrapper.getHeight() + ")");
                    if(initialized) {
                        // Notify the renderer of the new surface size ahead of queued frames.
                        sendMessageAtFrontOfQueue(obtainMessage(CMD_DISPATCH_SURFACE_CHANGED));
                    }
                    break;
                }
                case CMD_DISPATCH_SURFACE_CHANGED: {
                    renderer.onSurfaceChanged(eglWrapper.getWidth(), eglWrapper.getHeight());
                    break;
                }
                default: {
                    throw new IllegalArgumentException("Undefined message: " + msg.what);
                }
            }
        }

        private SurfaceWithCondition initOnRenderThread(SurfaceWithCondition surfaceWithCondition) {
            eglWrapper.setSurface(surfaceWithCondition.getSurface());
            // Called after the surface is current, so resources created here belong to the live
            // context.
            renderer.onSurfaceReady();
            initialized = true;

            return surfaceWithCondition;
        }

        private void drawFrame() {
            long now = System.nanoTime();
            // The first frame reports a duration of 0.
            if (lastFrameNanos == 0) {
                lastFrameNanos = now;
            }
            // Example: 33,400,000 ns between frames gives 33,400 µs.
            final long durationMicros = (now - lastFrameNanos) / 1000L;
            lastFrameNanos = now;

            renderer.onPreDraw(durationMicros);
            renderer.onPostDraw(durationMicros);

            eglWrapper.swapBuffers();
            GLES20.glFlush();
        }

        private void destroyOnRenderThread() {
            // Cleared first, so any requestFrame() on this thread from inside onDestroy() throws
            // instead of drawing.
            initialized = false;
            renderer.onDestroy();
            eglWrapper.releaseAll();
            // Ends the render thread. Messages still queued are discarded.
            getLooper().quit();
            synchronized (pendingLatches) {
                looperQuit = true;
                for (CountDownLatch latch : pendingLatches) {
                    latch.countDown();
                }
                pendingLatches.clear();
            }
        }

        private SurfaceWithCondition updateSurfaceOnRenderThread(SurfaceWithCondition surfaceWithCondition) {
            eglWrapper.setSurface(surfaceWithCondition.getSurface());
            return surfaceWithCondition;
        }

        static final class Builder {
            private final Looper looper;
            private final AbstractRenderer renderer;

            private RenderMode renderMode = RenderMode.RENDERMODE_CONTINUOUSLY;
            /**
             * No setter exists, so every handler paces continuous rendering at 30 fps.
             */
            private int fps = 30;

            Builder(Looper looper, AbstractRenderer renderer) {
                this.looper = looper;
                this.renderer = renderer;
            }

            RenderHandler build() {
                return new RenderHandler(this);
            }

            Builder setRenderMode(RenderMode renderOnDemand) {
                this.renderMode = renderOnDemand;
                return this;
            }
        }

        static class EglWrapper {
            private final EglCore eglCore;
            private final OffscreenSurface placeholderSurface;
            private EglSurface windowSurface;

            {
                // Shares objects with the context current on the constructing thread.
                eglCore = new EglCore(EGL14.eglGetCurrentContext(), 0);
                // A 1x1 offscreen surface keeps a surface current when no output surface is set.
                // Draws into it are discarded.
                placeholderSurface = new OffscreenSurface(eglCore, 1, 1);
            }

            int getWidth() {
                return windowSurface.getWidth();
            }

            int getHeight() {
                return windowSurface.getHeight();
            }

            void setPresentationTime(long nsecs) {
                windowSurface.setPresentationTime(nsecs);
            }

            void setVSync(boolean vSync) {
                eglCore.setVSync(vSync);
            }

            void swapBuffers() {
                windowSurface.swapBuffers();
            }

            private void setSurface(Surface surface) {
                if (windowSurface != null) {
                    // The placeholder is kept for reuse and is released only in releaseAll().
                    if (windowSurface != placeholderSurface) {
                        // Nothing is made current before the old surface is released, so a current
                        // surface is never destroyed.
                        eglCore.makeNothingCurrent();
                        windowSurface.releaseEglSurface();
                    }
                }

                if (surface == null) {
                    windowSurface = placeholderSurface;
                } else {
                    windowSurface = new WindowSurface(eglCore, surface, false);
                }
                windowSurface.makeCurrent();
            }

            private void releaseAll() {
                eglCore.makeNothingCurrent();
                windowSurface.releaseEglSurface();
                // Skipped when the placeholder is the current surface, because it was released
                // just above.
                if (placeholderSurface != windowSurface) {
                    placeholderSurface.releaseEglSurface();
                }
                eglCore.release();
            }
        }

        /**
         * Pairs a surface with a condition that the render thread opens once the surface has been
         * applied.
         */
        private static final class SurfaceWithCondition {
            private final Surface surface;
            private final ConditionVariable condition;

            SurfaceWithCondition(Surface surface) {
                this.surface = surface;
                this.condition = new ConditionVariable();
            }

            void open() {
                this.condition.open();
            }

            void block() {
                this.condition.block();
            }

            Surface getSurface() {
                return surface;
            }
        }
    }
}
