/*
 * Runs a layer of effect filters over each incoming GL texture frame and sends the result
 * downstream in a pooled render target. process polls one frame, draws its texture into a shared
 * frame buffer, applies queued filter changes, lets the filter engine update and render on top,
 * then copies the composite into a target taken from the pool. That target is wrapped as an output
 * frame whose close returns it to the pool. Filter changes from callers are only queued and are
 * applied during the next processed frame while the frame buffer is bound. start2 creates the
 * frame buffer and pipeline that process draws with.
 */
package com.navercorp.vtech.filtergraph.components.effectlayer;

import android.opengl.GLES20;

import com.navercorp.vtech.filtergraph.FilterException;
import com.navercorp.vtech.filtergraph.FilterFormat;
import com.navercorp.vtech.filtergraph.FilterPads;
import com.navercorp.vtech.filtergraph.FilterStateException;
import com.navercorp.vtech.filtergraph.InputPad;
import com.navercorp.vtech.filtergraph.MediaEvent;
import com.navercorp.vtech.filtergraph.MediaFrame;
import com.navercorp.vtech.filtergraph.OutputPad;
import com.navercorp.vtech.filtergraph.SurfaceFilter;
import com.navercorp.vtech.filtergraph.TextureMediaFrame;
import com.navercorp.vtech.filtergraph.TextureMediaFrameBase;
import com.navercorp.vtech.filtergraph.VideoCapabilities;
import com.navercorp.vtech.filtergraph.VideoFormat;
import com.navercorp.vtech.filtergraph.util.RenderTargetPool;
import com.navercorp.vtech.vodsdk.filter.engine.Filter;
import com.navercorp.vtech.vodsdk.filter.engine.FilterManager;
import com.navercorp.vtech.vodsdk.filter.engine.IFilterControl;
import com.navercorp.vtech.vodsdk.gles.DefaultQuad;
import com.navercorp.vtech.vodsdk.gles.GlPipeline;
import com.navercorp.vtech.vodsdk.gles.GlTexture;
import com.navercorp.vtech.vodsdk.renderengine.FrameBuffer;
import com.navercorp.vtech.vodsdk.renderengine.RenderTarget;
import com.navercorp.vtech.vodsdk.renderengine.Texture;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class EffectLayerFilter extends SurfaceFilter implements TimelineBasedEffectLayerModifiable {
    private static final String tag = "d";
    /**
     * Filter-change requests queued by the public add and clear methods, possibly from other
     * threads, and drained in order by processPendingOperations during process.
     */
    private final Queue<PendingOperation> pendingOperations = new ConcurrentLinkedQueue<>();
    private final RenderTargetPool renderTargetPool;
    /**
     * Timestamp of the previous processed frame in microseconds; -1 means no frame has been seen
     * since construction or stop, which makes the next frame's elapsed time 0.
     */
    private long lastPtsUs = -1;
    /**
     * Output size; a zero in either dimension is replaced by the input size in onInputFormat.
     */
    private int dstWidth, dstHeight;
    private GlPipeline glRenderer;
    private FrameBuffer frameBuffer;
    private FilterManager filterEngine;

    /**
     * numPoolInstances sizes the render target pool for output frames, and zOrderComparator is
     * handed to the filter engine for ordering its filters.
     */
    public EffectLayerFilter(final boolean threading, final int dstWidth, final int dstHeight, final int numPoolInstances, final Comparator<Filter> zOrderComparator) {
        super(threading);
        filterEngine = new FilterManager(zOrderComparator);
        renderTargetPool = new RenderTargetPool(numPoolInstances);
        this.dstWidth = dstWidth;
        this.dstHeight = dstHeight;
    }// end constructor

    @Override
    protected List<InputPad> createInPads() {
        // Accepts GL-memory raw video from 1 to 3840 in each dimension at 1 to 120 fps; the output
        // pad advertises the same range.
        return Arrays.asList(
                new InputPad(
                        new VideoCapabilities.VideoCapabilitiesBuilder()
                                .setMimeType("video/x-raw(Memory:GLMemory)")
                                .setWidthRange(1, 3840)
                                .setHeightRange(1, 3840)
                                .setFrameRateRange(1, 120)
                                .build()
                )
        );
    }

    @Override
    protected List<OutputPad> createOutPads() {
        return Arrays.asList(
                new OutputPad(
                        new VideoCapabilities.VideoCapabilitiesBuilder()
                                .setMimeType("video/x-raw(Memory:GLMemory)")
                                .setWidthRange(1, 3840)
                                .setHeightRange(1, 3840)
                                .setFrameRateRange(1, 120)
                                .build()
                )
        );// end return
    }

    @Override
    protected boolean start2() throws FilterException {
        // The frame buffer is created at the destination size as it stands when start2 runs.
        glRenderer = new GlPipeline(new GlTexture(GlTexture.TextureTarget.TEXTURE_2D));
        frameBuffer = FrameBuffer.create(tag + ".FrameBuffer", dstWidth, dstHeight);
        return true;
    }// end method

    @Override
    protected boolean process() throws FilterException {
        // Checked before polling so no frame is taken from the input pad while no pooled target is
        // free to render it into.
        if (!renderTargetPool.hasAvailable()) return false;
        final MediaFrame frame = FilterPads.pollFrame(this, getInPad(0));
        if (frame == null) return false;
        // Frames without a texture cannot be drawn, so they are released and dropped, yet true is
        // returned because input was consumed.
        if (!(frame instanceof TextureMediaFrameBase)) {
            closeFrame(frame);
            return true;
        }// end if
        final TextureMediaFrameBase textureFrame = (TextureMediaFrameBase) frame;
        final long pts = textureFrame.getTimestamp();
        // On the first frame after start or stop, the previous timestamp is seeded with the
        // current one, so elapsed time is 0.
        if (lastPtsUs < 0) {
            lastPtsUs = pts;
        }// end if
        // Example: previous pts 33333 and current 66666 give 33333 µs elapsed; lastPtsUs then
        // holds the current pts, which renderEffects receives as its presentation time.
        final long timelineElapsedTimeUs = pts - lastPtsUs;
        lastPtsUs = pts;

        Texture texture = textureFrame.getTexture();
        // Binding before processPendingOperations means filters added this frame are initialized
        // while the frame buffer is bound, and every draw up to unbindWithDetach goes into it.
        frameBuffer.bindWithAttach();

        processPendingOperations();

        drawTexture(texture);
        // the input texture has been drawn, so the incoming frame can be released
        closeFrame(textureFrame);
        RenderTarget pooledRenderTarget = renderEffects(timelineElapsedTimeUs, lastPtsUs);

        frameBuffer.unbindWithDetach();
        // The output frame keeps the input pts; glFlush after wrapping submits the queued GL
        // commands before the frame is offered downstream.
        TextureMediaFrameBase processedFrame = wrapTarget(pooledRenderTarget, pts);
        GLES20.glFlush();

        FilterPads.offerFrame(this, getOutPad(0), processedFrame);

        return true;
    }// end method

    @Override
    protected boolean onOutputRequest(final OutputPad outPad) throws FilterException {
        // A pull on the output pad drives one processing step directly.
        return process();
    }

    @Override
    protected boolean onEvent(final InputPad inPad, final MediaEvent evt) throws FilterException {
        // Events are forwarded unchanged to the output pad without touching filter state.
        FilterPads.offerFrame(this, getOutPad(0), evt);
        return false;
    }

    private void closeFrame(final MediaFrame frame) {
        try {
            // Close failures are printed and swallowed so one bad frame does not abort processing.
            frame.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the frame buffer's current target to transparent black and draws the input texture
     * over it, giving the filters a fresh base each frame.
     */
    private void drawTexture(Texture texture) {
        final RenderTarget dstRenderTarget = frameBuffer.getRenderTarget();
        frameBuffer.setRenderTarget(dstRenderTarget, false);
        GLES20.glViewport(0, 0, frameBuffer.getWidth(), frameBuffer.getHeight());
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        glRenderer.drawFrame(texture.getHandle(), DefaultQuad.DEFAULT_TRANSFORM);
    }

    /**
     * Lets the engine update and then render onto the composite, copies that composite into a
     * pooled target of destination size, and puts the composite back on the frame buffer so the
     * next frame draws into it rather than into the pooled target now owned by the output frame.
     */
    private RenderTarget renderEffects(long timelineElapsedTimeUs, long lastPtsUs) {
        filterEngine.update(frameBuffer, timelineElapsedTimeUs, lastPtsUs);
        filterEngine.render(frameBuffer, timelineElapsedTimeUs, lastPtsUs);

        final RenderTarget compositeRenderTarget = frameBuffer.getRenderTarget();
        // process checked hasAvailable before polling the frame, so a pooled target is expected to
        // be free here.
        final RenderTarget pooledRenderTarget = renderTargetPool.obtain(dstWidth, dstHeight);
        frameBuffer.setRenderTarget(pooledRenderTarget, false);
        GLES20.glViewport(0, 0, dstWidth, dstHeight);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        glRenderer.drawFrame(compositeRenderTarget.getTexture().getHandle(), DefaultQuad.DEFAULT_TRANSFORM);

        frameBuffer.setRenderTarget(compositeRenderTarget, false);
        return pooledRenderTarget;
    }// end method

    @Override
    protected void release() {
        // The null checks cover a release without a preceding start2; the frame buffer and
        // pipeline fields are nulled so a second release skips them.
        renderTargetPool.clear();
        filterEngine.releaseAll();
        if (frameBuffer != null) frameBuffer.release();
        if (glRenderer != null) glRenderer.release(true);
        frameBuffer = null;
        glRenderer = null;
    }// end method

    @Override
    protected boolean onInputFormat(final InputPad filterInputPad, final FilterFormat filterFormat) throws FilterException {
        // The input format must fit the output pad's capabilities and be a VideoFormat, otherwise
        // negotiation fails with FilterStateException.
        if (!getOutPad(0).supports(this, filterFormat)) {
            throw new FilterStateException(tag + " Runtime Cap Negotiation Failed");
        } else if (!(filterFormat instanceof VideoFormat)) {
            throw new FilterStateException(tag + " format is not VideoFormat");
        }// end if
        final VideoFormat inputFormat = (VideoFormat) filterFormat;
        final VideoFormat outputFormat;
        // Example: constructed with 0x0 and given 1280x720 input, the output becomes 1280x720; a
        // non-zero destination keeps its size and only mime type and frame rate come from the
        // input.
        if (dstWidth == 0 || dstHeight == 0) {
            dstWidth = inputFormat.getWidth();
            dstHeight = inputFormat.getHeight();
        }
        outputFormat = new VideoFormat(inputFormat.getMimeType(), dstWidth, dstHeight, inputFormat.getFrameRate());
        getOutPad(0).setFormat(this, outputFormat);
        return true;
    }// end method

    private TextureMediaFrameBase wrapTarget(final RenderTarget pooledRenderTarget, final long pts) {
        // Closing the returned frame recycles the target into the pool, which is what lets
        // hasAvailable become true again for later frames.
        return new TextureMediaFrame(pooledRenderTarget.getTexture(), pts, null, () -> renderTargetPool.recycle(pooledRenderTarget));
    }// end method

    // 0: add filter, 1: remove filter, 2: sort filters
    private void processPendingOperations() {
        // Each operation is applied and then removed; the concurrent queue's iterator tolerates
        // additions during the loop, so operations queued meanwhile may be applied in the same
        // pass.
        final Iterator<PendingOperation> iterator = pendingOperations.iterator();
        while (iterator.hasNext()) {
            final PendingOperation operation = iterator.next();
            if (operation.type == 0) {
                applyAddFilter(operation.filterRequest);
            } else if (operation.type == 1) {
                applyRemoveFilter(operation.filterRequest);
            } else if (operation.type == 2) {
                applyClear();
            }// end if
            iterator.remove();
        }// end while
    }// end method

    /**
     * A negative index appends, otherwise the filter goes to that position; the filter is then
     * initialized against the frame buffer and the listener, if any, receives its control object.
     */
    private void applyAddFilter(final FilterRequest filterData) {
        final int index = filterData.index;
        final Filter filter = filterData.filter;
        final Filter.OnFilterAddedListener listener = filterData.listener;
        if (index < 0) {
            filterEngine.addFilter(filter);
        } else {
            filterEngine.addFilterAt(index, filter);
        }
        FilterManager.initializeFilter(frameBuffer, filter);
        if (listener != null) {
            listener.onFilterAdded(FilterManager.getFilterControl(filter));
        }// end if
    }

    /**
     * A negative index removes the given filter instance; otherwise the filter at that position is
     * removed, and the removed filter is released either way.
     */
    private void applyRemoveFilter(final FilterRequest filterData) {
        final Filter removedFilter;
        if (filterData.index < 0) {
            filterEngine.removeFilter(filterData.filter);
            removedFilter = filterData.filter;
        } else {
            removedFilter = filterEngine.removeFilterAt(filterData.index);
        }
        FilterManager.releaseFilter(removedFilter);
    }

    private void applyClear() {
        filterEngine.sortFilters();
    }// end method

    @Override
    public <E extends IFilterControl> void addMergedFilterAtWithListener(final int index, final Filter filter, final Filter.OnFilterAddedListener<E> filterAddedListener) {
        // Only queues the request; the filter joins the engine when the next frame is processed.
        pendingOperations.add(new PendingOperation(0, new FilterRequest(index, filter, filterAddedListener)));
    }// end method

    @Override
    public void addMergedFilter(final Filter filter) {
        pendingOperations.add(new PendingOperation(1, new FilterRequest(-1, filter)));
    }

    @Override
    public void clearMergedFilters() {
        // Queues operation type 2, which processPendingOperations handles by sorting the engine's
        // filters.
        pendingOperations.add(new PendingOperation(2, null));
    }

    /**
     * One queued change: type selects the branch in processPendingOperations and filterRequest
     * carries its data, null for type 2.
     */
    private static class PendingOperation {

        private final int type;
        private final FilterRequest filterRequest;

        private PendingOperation(int type, FilterRequest filterRequest) {
            this.type = type;
            this.filterRequest = filterRequest;
        }
    }

    /**
     * An index of -1 selects the by-instance path in add and remove; the listener is optional and
     * null from the two-argument constructor.
     */
    private static class FilterRequest {
        private final int index;
        private final Filter filter;
        private final Filter.OnFilterAddedListener listener;

        private FilterRequest(int index, Filter filter) {
            this(index, filter, null);
        }

        private FilterRequest(int index, Filter filter, Filter.OnFilterAddedListener listener) {
            this.index = index;
            this.filter = filter;
            this.listener = listener;
        }
    }

    @Override
    protected boolean stop() {
        // Resetting the timestamp makes the first frame after a restart report zero elapsed time
        // instead of a gap spanning the stop.
        lastPtsUs = -1;
        return true;
    }

}// end class
