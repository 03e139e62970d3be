/*
 * Runs a two-stage effect pipeline on the render engine's thread. Ready frames from the sync queue
 * are copied into a master layer, plus a slave layer when the frame is combined, and each layer's
 * filters run. A merged layer then draws the master output, applies its own filters, and the
 * result is drawn to the surface. onPreDraw polls and uploads a frame and advances a shared
 * FrameTimer, and onPostDraw reuses that same delta and time for filter processing and the output
 * timestamp. RenderState goes from IDLE to SINGLE at surface ready, switches between SINGLE and
 * MULTIPLE by frame kind, and ends as RELEASED; seekTo, flush and filter attach hand work to the
 * render thread and block until it runs.
 */
package com.navercorp.vtech.filtergraph.components.effectlayer;

import android.opengl.GLES20;
import android.os.ConditionVariable;
import android.util.Size;

import com.navercorp.vtech.filtergraph.MediaFrame;
import com.navercorp.vtech.filtergraph.TextureMediaFrameBase;
import com.navercorp.vtech.filtergraph.components.MasterSlaveSyncFilter;
import com.navercorp.vtech.filtergraph.components.multiclip.MovieClip;
import com.navercorp.vtech.filtergraph.ext.effect.transition.TransitionFilter;
import com.navercorp.vtech.vodsdk.filter.engine.Filter;
import com.navercorp.vtech.vodsdk.filter.engine.FilterManager;
import com.navercorp.vtech.vodsdk.filter.engine.IFilterControl;
import com.navercorp.vtech.vodsdk.filter.engine.TouchEvent;
import com.navercorp.vtech.vodsdk.filter.engine.TouchEventQueue;
import com.navercorp.vtech.vodsdk.gles.DefaultQuad;
import com.navercorp.vtech.vodsdk.gles.GlPipeline;
import com.navercorp.vtech.vodsdk.gles.GlTexture;
import com.navercorp.vtech.vodsdk.renderengine.FrameBuffer;
import com.navercorp.vtech.vodsdk.renderengine.RenderEngine;
import com.navercorp.vtech.vodsdk.renderengine.RenderTarget;

import java.util.Comparator;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

class EffectLayerRenderer2 extends RenderEngine.AbstractRenderer {
    private static final String TAG = "f";

    /**
     * Turns the timestamp of the latest uploaded frame into a per-draw delta: sourceTimeUs is set
     * when a frame is rendered, update() compares it with lastTimeUs, and lastTimeUs then takes
     * the source time. A lastTimeUs of -1 means there is no previous frame, both at start and
     * after reset().
     */
    private static class FrameTimer {
        private long sourceTimeUs;
        private long deltaUs;
        private long lastTimeUs = -1;

        void update() {
            // After a reset the first update uses the current source time as the previous one, so
            // the delta is 0 rather than the whole timestamp.
            if (lastTimeUs < 0) {
                lastTimeUs = sourceTimeUs;
            }

            final long prevLastTimeUs = sourceTimeUs;
            final long currentDeltaUs = sourceTimeUs - lastTimeUs;
            deltaUs = currentDeltaUs;
            lastTimeUs = prevLastTimeUs;
            // Deltas that go backwards or exceed 100 ms become 0. For example, 1,000,000 then
            // 1,033,333 gives 33,333 µs, while 1,000,000 then 1,200,000 (200,000 > 100,000) gives
            // 0, so a time jump such as a seek does not advance filters by a large step.
            if (currentDeltaUs < 0 || currentDeltaUs > 100_000) {
                deltaUs = 0;
            }
        }

        void setSourceTimeUs(long inputSourceTimeUs) {
            sourceTimeUs = inputSourceTimeUs;
        }

        void reset() {
            lastTimeUs = -1;
        }

        long getLastTimeUs() {
            return lastTimeUs;
        }

        long getDeltaUs() {
            return deltaUs;
        }
    }

    /**
     * Receives the timestamp and clip id of each frame as it is drawn into the layers. The
     * four-argument form also carries the slave clip id for combined frames. isDownStream is true
     * for frames polled from the queue and false for a seek frame.
     */
    interface PtsFeedbackListener {
        void onFeedback(long ptsUs, String uid, boolean isDownStream);

        void onFeedback(long ptsUs, String uid, String slaveUid, boolean isDownStream);
    }

    private final FrameSyncQueue frameSyncQueue;

    /**
     * Master and slave layers allocate their targets at surface size in onSurfaceReady; the merged
     * layer is not allocated there.
     */
    private final EffectLayerRenderer masterLayer = new EffectLayerRenderer();
    private final EffectLayerRenderer slaveLayer = new EffectLayerRenderer();
    private final EffectLayerRenderer mergedLayer;

    /**
     * Gates polling of the sync queue in onPreDraw; enqueueFrame still adds frames while this is
     * false.
     */
    private final AtomicBoolean inputEnabled = new AtomicBoolean(false);
    private final AtomicReference<PtsFeedbackListener> ptsListener = new AtomicReference<>();

    private final FrameTimer frameTimer = new FrameTimer();

    private int frameWidth;
    private int frameHeight;

    private FrameBuffer frameBuffer;
    private GlPipeline pipeline;

    private TouchEventQueue touchQueue;

    private enum RenderState {
        IDLE, SINGLE, MULTIPLE, RELEASED
    }

    /**
     * Volatile so that the state checks in flush, attachFilter and releaseFilter, which run on the
     * caller's thread, see changes made by the render callbacks.
     */
    private volatile RenderState state = RenderState.IDLE;

    EffectLayerRenderer2(
            final FrameSyncQueue frameSkipper,
            Comparator<Filter> comparator) {

        frameSyncQueue = frameSkipper;
        touchQueue = TouchEventQueue.create();

        // Only the merged layer gets the comparator; the master and slave layers use the default
        // constructor.
        mergedLayer = new EffectLayerRenderer(comparator);
    }

    @Override
    protected void onSurfaceReady() {
        frameWidth = getSurfaceWidth();
        frameHeight = getSurfaceHeight();

        pipeline = new GlPipeline(new GlTexture(GlTexture.TextureTarget.TEXTURE_2D));
        frameBuffer = FrameBuffer.create(
                TAG + ".FrameBuffer", frameWidth, frameHeight);
        // The frame buffer is left bound, so uploads and filter passes write into its own render
        // target until onPostDraw unbinds it to draw to the surface.
        frameBuffer.bindWithAttach();

        masterLayer.allocateTargets(frameWidth, frameHeight);
        slaveLayer.allocateTargets(frameWidth, frameHeight);

        // Before this point the state is IDLE, and onPreDraw, onPostDraw, flush and filter attach
        // all throw.
        state = RenderState.SINGLE;
    }

    @Override
    protected void onPreDraw(long timeUs) {
        // At most one frame is taken per draw. If none is ready, the layers keep their previous
        // input textures and the source time stays unchanged.
        if (inputEnabled.get()) {
            final TextureMediaFrameBase pollFrame = frameSyncQueue.pollReadyFrame();
            if (pollFrame != null) {
                renderFrame(pollFrame, true);
            }
        }

        // Runs on every draw, even with no new frame. In that case the source time is unchanged,
        // so the delta is 0 and filters update without advancing time.
        frameTimer.update();
        final long deltaUs = frameTimer.getDeltaUs();
        final long lastTimeUs = frameTimer.getLastTimeUs();

        switch (state) {
            case SINGLE: {
                updateLayer(masterLayer, deltaUs, lastTimeUs);
                updateMerged(deltaUs, lastTimeUs);
            }
            break;
            case MULTIPLE: {
                updateLayer(masterLayer, deltaUs, lastTimeUs);
                updateLayer(slaveLayer, deltaUs, lastTimeUs);
                updateMerged(deltaUs, lastTimeUs);
            }
            break;
            default: {
                // Reached in IDLE, before onSurfaceReady, and in RELEASED, after onDestroy.
                throw new IllegalStateException(buildInvalidCommandMessage(state.name(), "update"));
            }
        }
    }

    void setPtsFeedbackListener(PtsFeedbackListener ptsFeedbackListener) {
        ptsListener.set(ptsFeedbackListener);
    }

    void enqueueFrame(MediaFrame mediaFrame) {
        frameSyncQueue.enqueue(mediaFrame);
    }

    void setInputEnabled(boolean enable) {
        inputEnabled.set(enable);
    }

    /**
     * Blocks the caller until the render thread has dropped queued frames, restarted the timer,
     * moved the queue clock to the seek frame's timestamp and drawn that frame with isDownStream
     * false. renderFrame closes the seek frame.
     */
    void seekTo(TextureMediaFrameBase seekFrame) {
        final ConditionVariable condition = new ConditionVariable();
        runOnRenderThread(() -> {
            frameTimer.reset();
            frameSyncQueue.clear();
            frameSyncQueue.seekClock(seekFrame.getTimestamp());
            renderFrame(seekFrame, false);
            condition.open();
        });
        condition.block();
    }

    private void renderFrame(TextureMediaFrameBase mediaFrame, boolean isDownStream) {
        // A combined frame carries a second, slave texture and switches the renderer to MULTIPLE.
        // Any other frame uses only the master layer and switches it to SINGLE.
        if (mediaFrame instanceof MasterSlaveSyncFilter.CombinedFrame) {
            final MasterSlaveSyncFilter.CombinedFrame combinedFrame =
                    (MasterSlaveSyncFilter.CombinedFrame) mediaFrame;

            renderCombined(combinedFrame, isDownStream);
        } else {
            renderSingle(mediaFrame, isDownStream);
        }
    }

    private void renderSingle(TextureMediaFrameBase mediaFrame, boolean isDownStream) {
        // The texture is copied into the master layer's input target before the frame is closed,
        // so the layer keeps the image after the close.
        drawTextureToInput(masterLayer,
                mediaFrame.getTextureHandle(),
                mediaFrame.getSize());

        frameTimer.setSourceTimeUs(mediaFrame.getTimestamp());
        final PtsFeedbackListener feedbackListener = ptsListener.get();
        if (feedbackListener != null) {
            // While a listener is set, the payload must be a MovieClip; otherwise this throws
            // IllegalArgumentException on the render thread.
            if( mediaFrame.getPayload() instanceof MovieClip ) {
                feedbackListener.onFeedback(mediaFrame.getTimestamp(), ((MovieClip) mediaFrame.getPayload()).getUuid(), isDownStream);
            }else{
                throw new IllegalArgumentException(TAG+" : Not found media id");
            }
        }

        closeFrame(mediaFrame);

        state = RenderState.SINGLE;
    }

    private void renderCombined(MasterSlaveSyncFilter.CombinedFrame mediaFrame, boolean isDownStream) {
        drawTextureToInput(masterLayer,
                mediaFrame.getTextureHandle(),
                mediaFrame.getSize());

        // The slave texture is copied the same way into the slave layer's input, sized by the
        // frame's slave size.
        drawTextureToInput(slaveLayer,
                mediaFrame.getSlaveLayer(),
                mediaFrame.getSlaveSize());

        frameTimer.setSourceTimeUs(mediaFrame.getTimestamp());

        final PtsFeedbackListener feedbackListener = ptsListener.get();
        if (feedbackListener != null) {
            if( mediaFrame.getPayload() instanceof MovieClip ) {
                feedbackListener.onFeedback(mediaFrame.getTimestamp(), ((MovieClip) mediaFrame.getPayload()).getUuid(), ((MovieClip) mediaFrame.getSlaveMedia()).getUuid(), isDownStream);
            }else{
                throw new IllegalArgumentException(TAG+" : Not found media id");
            }
        }

        closeFrame(mediaFrame);

        state = RenderState.MULTIPLE;
    }

    @Override
    protected void onPostDraw(long timeUs) {
        // Uses the delta and time that onPreDraw computed for this draw; the timer is not updated
        // again here.
        final long deltaKeepUs = frameTimer.getDeltaUs();
        final long lastTimeKeepUs = frameTimer.getLastTimeUs();

        switch (state) {
            case SINGLE: {
                processLayer(masterLayer, deltaKeepUs, lastTimeKeepUs);
                // Clears the slave output so that readers of it see an empty texture rather than
                // the last slave frame.
                clearLayerOutput(slaveLayer);
                processMerged(deltaKeepUs, lastTimeKeepUs);
            }
            break;
            case MULTIPLE: {
                processLayer(masterLayer, deltaKeepUs, lastTimeKeepUs);
                processLayer(slaveLayer, deltaKeepUs, lastTimeKeepUs);
                processMerged(deltaKeepUs, lastTimeKeepUs);
            }
            break;
            default: {
                throw new IllegalStateException(buildInvalidCommandMessage(state.name(), "render"));
            }
        }

        // Unbinding switches drawing to the surface, and the frame buffer's current target, which
        // holds the merged result, is drawn full-screen over a transparent clear.
        frameBuffer.unbindWithDetach();

        GLES20.glViewport(0, 0, frameWidth, frameHeight);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        pipeline.draw(
                frameBuffer.getRenderTarget().getTexture().getHandle(),
                DefaultQuad.INSTANCE
        );

        // Scaled by 1000 from microseconds; for example, 1,033,333 µs is passed as 1,033,333,000.
        setFrameTimestamp(lastTimeKeepUs * 1000);

        // Rebinding leaves the frame buffer ready for the next onPreDraw uploads and filter
        // passes.
        frameBuffer.bindWithAttach();
    }

    @Override
    protected void onDestroy() {
        masterLayer.release();
        slaveLayer.release();
        mergedLayer.release();
        frameBuffer.release();
        pipeline.release(true);

        touchQueue.release();
        // With the queue nulled, pending touch tasks from dispatchTouchEvent return without doing
        // anything.
        touchQueue = null;

        frameBuffer = null;
        pipeline = null;

        state = RenderState.RELEASED;
    }

    @Override
    protected void onSurfaceChanged(int width, int height) {
        frameWidth = width;
        frameHeight = height;

        // The buffer is null before onSurfaceReady and after onDestroy. In that case only the
        // sizes and layer outputs change here, and onSurfaceReady creates the buffer later.
        if (frameBuffer != null) {
            frameBuffer.release();
            frameBuffer = FrameBuffer.create(TAG + ".FrameBuffer", frameWidth, frameHeight);
            frameBuffer.bindWithAttach();
        }
        Size size = new Size(width, height);
        // The merged layer resizes its engine, while master and slave resize only their outputs.
        // Their inputs follow each frame's size in drawTextureToInput.
        mergedLayer.resizeEngine(width, height);
        masterLayer.resizeOutput(size);
        slaveLayer.resizeOutput(size);
    }

    public boolean flush() {
        if (state == RenderState.IDLE || state == RenderState.RELEASED) {
            throw new IllegalStateException(buildInvalidCommandMessage(state.name(), "flush"));
        }

        // Blocks until the render thread has reset the timer and dropped queued frames. Unlike
        // seekTo, it does not move the queue clock or draw anything. Every path that does not
        // throw returns true.
        final ConditionVariable condition = new ConditionVariable();
        runOnRenderThread(() -> {
            frameTimer.reset();
            frameSyncQueue.clear();
            condition.open();
        });
        condition.block();
        return true;
    }

    private void drawTextureToInput(EffectLayerRenderer effectLayerRenderer,
                                    int textureHandle,
                                    Size size) {

        // The input target is resized to each source frame first, so master and slave inputs can
        // differ in size from the surface and from each other.
        effectLayerRenderer.resizeInput(size);

        RenderTarget previousTarget = frameBuffer.getRenderTarget();
        // Redirects the bound frame buffer to the layer's input target. The previous target is
        // restored afterwards, so later passes still write to the frame buffer's own target.
        frameBuffer.setRenderTarget(effectLayerRenderer.getInputTarget(), false);

        GLES20.glViewport(0, 0, frameBuffer.getWidth(), frameBuffer.getHeight());
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        pipeline.draw(textureHandle, DefaultQuad.INSTANCE);

        frameBuffer.setRenderTarget(previousTarget, false);

        // Submits the copy before renderSingle or renderCombined closes the source frame.
        GLES20.glFlush();
    }

    /**
     * The update stage runs in onPreDraw, separate from applyFilters in onPostDraw, and both
     * receive the same delta and time.
     */
    private void updateLayer(EffectLayerRenderer effectLayerRenderer,
                             long keepDeltaTimeUs,
                             long keepTimeStampUs) {
        effectLayerRenderer.updateFilters(frameBuffer, keepDeltaTimeUs, keepTimeStampUs);
    }

    private void processLayer(EffectLayerRenderer effectLayerRenderer,
                              long keepDeltaTimeUs,
                              long keepTimeStampUs) {

        // Each layer goes through three steps: its input is copied into the secondary target, the
        // layer's filters run there, and the target the filters leave bound is copied into the
        // output target.
        RenderTarget previousTarget = frameBuffer.getRenderTarget();

        // draw input texture to fbo source texture; the filters render from this target
        frameBuffer.setRenderTarget(effectLayerRenderer.getSecondaryTarget(), false);

        GLES20.glViewport(0, 0, frameBuffer.getWidth(), frameBuffer.getHeight());
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        pipeline.draw(effectLayerRenderer.getInputTarget().getTexture().getHandle(),
                DefaultQuad.INSTANCE);

        // applyFilters can leave a different render target bound, so the result is read from
        // frameBuffer after the call rather than from the secondary target.
        effectLayerRenderer.applyFilters(frameBuffer, keepDeltaTimeUs, keepTimeStampUs);

        // copy the filtered result into the layer output
        RenderTarget filteredTarget = frameBuffer.getRenderTarget();
        frameBuffer.setRenderTarget(effectLayerRenderer.getOutputTarget(), false);

        GLES20.glViewport(0, 0, frameBuffer.getWidth(), frameBuffer.getHeight());
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        pipeline.draw(filteredTarget.getTexture().getHandle(), DefaultQuad.INSTANCE);

        frameBuffer.setRenderTarget(previousTarget, false);
    }

    /**
     * Clears a layer's output to transparent black without drawing into it, restoring the previous
     * target afterwards.
     */
    private void clearLayerOutput(EffectLayerRenderer effectLayerRenderer) {
        final RenderTarget previousTarget = frameBuffer.getRenderTarget();
        final RenderTarget sourceOut = effectLayerRenderer.getOutputTarget();
        frameBuffer.setRenderTarget(sourceOut, false);
        GLES20.glViewport(0, 0, frameBuffer.getWidth(), frameBuffer.getHeight());
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        frameBuffer.setRenderTarget(previousTarget, false);
    }

    private void updateMerged(
            long keepDeltaTimeUs, long keepTimeStampUs) {

        mergedLayer.updateFilters(frameBuffer, keepDeltaTimeUs, keepTimeStampUs);
    }

    /**
     * Draws the master output into the frame buffer's current target and runs the merged filters
     * over it. The slave output reaches this stage only through filters given the slave layer's
     * output holder, such as the one built in addTransitionFilter.
     */
    private void processMerged(long keepDeltaTimeUs, long keepTimeStampUs) {

        GLES20.glViewport(0, 0, frameBuffer.getWidth(), frameBuffer.getHeight());
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        pipeline.draw(masterLayer.getOutputTarget().getTexture().getHandle(), DefaultQuad.INSTANCE);

        mergedLayer.applyFilters(frameBuffer, keepDeltaTimeUs, keepTimeStampUs);
    }

    /**
     * A failed close is printed and swallowed, so it does not escape into the render callbacks or
     * seekTo.
     */
    private void closeFrame(MediaFrame mediaFrame) {
        try {
            mediaFrame.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Initializes the filter on the render thread against the frame buffer and returns its
     * control. Without a listener the caller waits on the latch until initialization has run, and
     * an interrupt while waiting returns null.
     */
    private <E extends IFilterControl> E attachFilter(
            final Filter filter,
            final Filter.OnFilterAddedListener<E> listener
    ) {
        if (state == RenderState.IDLE || state == RenderState.RELEASED) {
            throw new IllegalStateException(buildInvalidCommandMessage(state.name(), "initializeFilter"));
        }

        final boolean hasListener = (listener != null);
        // with a listener the caller does not wait; the listener is notified on the render thread
        final CountDownLatch countDownLatch = new CountDownLatch(hasListener ? 0 : 1);

        runOnRenderThread(() -> {
            FilterManager.initializeFilter(frameBuffer, filter);
            if (hasListener) {
                ((Filter.OnFilterAddedListener) listener).onFilterAdded(FilterManager.getFilterControl(filter));
            }
            countDownLatch.countDown();
        });
        try {
            countDownLatch.await();
        } catch (InterruptedException e) {
            return null;
        }

        return (E) FilterManager.getFilterControl(filter);
    }

    private void releaseFilter(final Filter filter) {
        if (state == RenderState.IDLE || state == RenderState.RELEASED) {
            throw new IllegalStateException(buildInvalidCommandMessage(state.name(), "releaseFilter"));
        }

        runOnRenderThread(() -> FilterManager.releaseFilter(filter));
    }

    /**
     * The transition filter gets both the master and slave output holders and is placed in the
     * merged layer, where it can combine the two clips.
     */
    TransitionFilter.TransitionController addTransitionFilter() {
        TransitionFilter filter = new TransitionFilter(masterLayer.getOutputHolder(), slaveLayer.getOutputHolder());

        return addFilter(MultiClipEffectSink.ClipType.MERGED, filter);
    }

    /**
     * The filter is added to the layer list first, then initialized on the render thread. This
     * throws in IDLE or RELEASED, and the filter is taken out of the list again.
     */
    public <T extends IFilterControl> T addFilter(MultiClipEffectSink.ClipType clipType, Filter filter) {
        getLayer(clipType).addFilter(filter);
        try {
            return attachFilter(filter, null);
        } catch (IllegalStateException e) {
            getLayer(clipType).removeFilter(filter);
            throw e;
        }
    }

    public <T extends IFilterControl> T addFilterAt(MultiClipEffectSink.ClipType clipType, int index, Filter filter) {
        // index is the position in the chosen layer's filter list; on IllegalStateException the
        // filter is removed again, as in addFilter.
        getLayer(clipType).addFilterAt(index, filter);
        try {
            return attachFilter(filter, null);
        } catch (IllegalStateException e) {
            getLayer(clipType).removeFilter(filter);
            throw e;
        }
    }

    /**
     * Returns nothing; the control is handed to the listener on the render thread once the filter
     * is initialized.
     */
    public <E extends IFilterControl> void addFilterAtWithListener(MultiClipEffectSink.ClipType clipType, int index, Filter filter, Filter.OnFilterAddedListener<E> listener) {
        getLayer(clipType).addFilterAt(index, filter);
        try {
            attachFilter(filter, listener);
        } catch (IllegalStateException e) {
            getLayer(clipType).removeFilter(filter);
            throw e;
        }
    }

    /**
     * The filter leaves the layer list at once, and its release is queued on the render thread
     * without waiting.
     */
    public void removeFilter(MultiClipEffectSink.ClipType clipType, Filter filter) {
        getLayer(clipType).removeFilter(filter);
        releaseFilter(filter);
    }

    /**
     * Looks up the filter by index in the layer's own list, on the calling thread.
     */
    public IFilterControl getFilterControl(MultiClipEffectSink.ClipType clipType, int index) {
        return getLayer(clipType).getFilterControl(index);
    }

    /**
     * Maps each clip type to its layer. A null clipType fails in the switch with
     * NullPointerException before reaching default.
     */
    private EffectLayerRenderer getLayer(MultiClipEffectSink.ClipType clipType) {
        switch (clipType) {
            case MASTER:
                return masterLayer;
            case SLAVE:
                return slaveLayer;
            case MERGED:
                return mergedLayer;
            default:
                throw new IllegalArgumentException(TAG + " : Invalid type");
        }
    }

    private String buildInvalidCommandMessage(String state, String calledMethod) {
        return TAG + "Invalid command ! (current : "
                + state
                + ", req : "
                + calledMethod
                + ")";
    }

    /**
     * Queues the event on the caller's thread and posts one poll to the render handler, so each
     * dispatch hands at most one event to the render thread, and only to the merged layer.
     */
    public void dispatchTouchEvent(TouchEvent touchEvent) {
        TouchEventQueue queue = touchQueue;
        if (queue != null) {
            queue.enqueue(touchEvent);
        }
        getRenderHandler().post(() -> {
            // Re-read inside the task because onDestroy may have nulled the queue between posting
            // and running.
            TouchEventQueue currentQueue = touchQueue;
            if (currentQueue == null) {
                return;
            }
            TouchEvent event = currentQueue.poll();
            if (event != null) {
                mergedLayer.handleEvent(event);
            }
        });
    }

    /**
     * Calls the layer's flush directly on the calling thread, without the render-thread hand-off
     * and state check that flush() uses.
     */
    public void flushLayer(MultiClipEffectSink.ClipType clip) {
        EffectLayerRenderer layer = getLayer(clip);
        layer.flush();
    }
}
