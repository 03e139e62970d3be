/*
 * Draws incoming texture frames to an output surface through a layered effect graph. Frames polled
 * from the single input pad are queued into EffectLayerRenderer2, whose FrameSyncQueue is tied to
 * the media clock, and a RenderEngine renders that graph. start2 builds the graph in order: engine
 * init, a transition filter on the merged layer, orientation, adjust, color and crop filters for
 * master and slave at the EffectType indices, then engine start. Control getters look up filters
 * by clip type and index, and merged-layer additions are shifted one slot past index 0. stop
 * flushes the queue, and release stops and frees the engine.
 */
package com.navercorp.vtech.filtergraph.components.effectlayer;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import com.navercorp.vtech.filtergraph.EosEvent;
import com.navercorp.vtech.filtergraph.FilterException;
import com.navercorp.vtech.filtergraph.FilterFormat;
import com.navercorp.vtech.filtergraph.FilterPads;
import com.navercorp.vtech.filtergraph.InputPad;
import com.navercorp.vtech.filtergraph.MediaEvent;
import com.navercorp.vtech.filtergraph.MediaFrame;
import com.navercorp.vtech.filtergraph.OutputPad;
import com.navercorp.vtech.filtergraph.SurfaceFilter;
import com.navercorp.vtech.filtergraph.TextureMediaFrameBase;
import com.navercorp.vtech.filtergraph.VideoCapabilities;
import com.navercorp.vtech.filtergraph.ext.effect.color.ColorAdjustFilter;
import com.navercorp.vtech.filtergraph.ext.effect.color.OrientationFilter;
import com.navercorp.vtech.filtergraph.ext.effect.colorfilter2.ColorFilterLayer;
import com.navercorp.vtech.filtergraph.ext.effect.resize.ResizeBgFilter;
import com.navercorp.vtech.filtergraph.ext.effect.transition.TransitionFilter;
import com.navercorp.vtech.vodsdk.filter.engine.Filter;
import com.navercorp.vtech.vodsdk.filter.engine.IFilterControl;
import com.navercorp.vtech.vodsdk.filter.engine.TouchEvent;
import com.navercorp.vtech.vodsdk.renderengine.RenderEngine;
import com.navercorp.vtech.vodsdk.util.clock.IMediaClock;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MultiClipEffectSink extends SurfaceFilter implements ClipBasedEffectLayerRealTimePlayable, TimelineBaseEffectLayerRealTimePlayable {
    private static final String TAG = MultiClipEffectSink.class.getSimpleName();

    /**
     * The layer graph owns the frame queue; frame, filter and control calls all go through it.
     */
    private final EffectLayerRenderer2 graph2;
    private final RenderEngine renderEngine;

    private SurfaceTexture surfaceTexture;

    public MultiClipEffectSink(IMediaClock mediaClock, Comparator<Filter> comparator) {
        FrameSyncQueue frameSyncQueue = new FrameSyncQueue(mediaClock);
        // Events from the sync queue (EOS, skipped frames, underruns) are posted to the filter graph.
        frameSyncQueue.setListener((event) -> postEvent(event));
        graph2 = new EffectLayerRenderer2(frameSyncQueue, comparator);

        // The engine renders graph2; it is initialised in start2 before filters are added and
        // started after.
        renderEngine = new RenderEngine(graph2);
    }

    @Override
    public void setOutputSurface(Surface surface) {
        renderEngine.setSurface(surface);
    }

    @Override
    public void setOutputSurfaceTexture(SurfaceTexture surfaceTexture) {
        // Kept in the field and also wrapped in a new Surface for the engine.
        this.surfaceTexture = surfaceTexture;
        renderEngine.setSurface(new Surface(surfaceTexture));
    }

    public void setPtsFeedbackListener(PtsFeedbackListener listener) {
        graph2.setPtsFeedbackListener(listener);
    }

    public void disablePtsFeedback() {
        // process sets input back to enabled on every call, so this holds only until the next
        // processed frame.
        graph2.setInputEnabled(false);
    }

    @Override
    protected List<InputPad> createInPads() {
        return Arrays.asList(
                new InputPad(new VideoCapabilities.VideoCapabilitiesBuilder()
                        .setMimeType("video/x-raw(Memory:GLMemory)")
                        .setWidthRange(1, 3840)
                        .setHeightRange(1, 3840)
                        .setFrameRateRange(1, 120)
                        .build())
        );
    }

    @Override
    protected List<OutputPad> createOutPads() {
        // No output pads: frames end at the render engine.
        return Collections.emptyList();
    }
    
    @Override
    protected boolean start2() throws FilterException {
        renderEngine.init();

        // getTransitionEffect looks this filter up at merged index 0.
        graph2.addTransitionFilter();
        // Master filters sit at EffectType indices 0 to 3: orientation, adjust, color, crop.
        graph2.addFilterAt(ClipType.MASTER, EffectType.FLIP_AND_ROTATE.getFilterIndex(),
                new OrientationFilter("PING.PREVIEW"));
        graph2.addFilterAt(ClipType.MASTER, EffectType.ADJUST.getFilterIndex(),
                new ColorAdjustFilter("PING.PREVIEW"));
        graph2.addFilterAt(ClipType.MASTER, EffectType.COLOR.getFilterIndex(),
                new ColorFilterLayer("PING.PREVIEW"));
        graph2.addFilterAt(ClipType.MASTER, EffectType.CROP.getFilterIndex(),
                new ResizeBgFilter("PING.PREVIEW", 5, 0.5f));

        // The slave gets the same four filters at the same indices under its own name.
        graph2.addFilterAt(ClipType.SLAVE, EffectType.FLIP_AND_ROTATE.getFilterIndex(),
                new OrientationFilter("PONG.PREVIEW"));
        graph2.addFilterAt(ClipType.SLAVE, EffectType.ADJUST.getFilterIndex(),
                new ColorAdjustFilter("PONG.PREVIEW"));
        graph2.addFilterAt(ClipType.SLAVE, EffectType.COLOR.getFilterIndex(),
                new ColorFilterLayer("PONG.PREVIEW"));
        graph2.addFilterAt(ClipType.SLAVE, EffectType.CROP.getFilterIndex(),
                new ResizeBgFilter("PONG.PREVIEW", 5, 0.5f));

        renderEngine.start();

        return true;
    }

    @Override
    protected boolean process() throws FilterException {
        graph2.setInputEnabled(true);
        // Polled, not peeked: the frame leaves the pad at once and is either enqueued or closed.
        MediaFrame mediaFrame = FilterPads.pollFrame(this, getInPad(0));
        if (mediaFrame == null) return false;

        if (!(mediaFrame instanceof TextureMediaFrameBase)) {
            // A non-texture frame is closed and dropped, and true is still returned.
            closeFrame(mediaFrame);
            return true;
        }

        graph2.enqueueFrame(mediaFrame);
        return true;
    }

    @Override
    protected boolean onOutputRequest(OutputPad outPad) throws FilterException {
        MediaFrame mediaFrame = FilterPads.pollFrame(this, getInPad(0));
        if (mediaFrame == null) return false;

        if (!(mediaFrame instanceof TextureMediaFrameBase)) {
            closeFrame(mediaFrame);
            // Unlike process, a dropped non-texture frame returns false here.
            return false;
        }

        graph2.enqueueFrame((TextureMediaFrameBase) mediaFrame);
        return true;
    }

    @Override
    protected boolean onEvent(InputPad inPad, MediaEvent event) throws FilterException {
        if (event instanceof EosEvent) {
            // Only EOS goes into the queue; other events are dropped, and false is returned for
            // every event.
            graph2.enqueueFrame(event);
        }

        return false;
    }

    private void closeFrame(MediaFrame mediaFrame) {
        try {
            // Close errors are ignored; the frame is dropped either way.
            mediaFrame.close();
        } catch (Exception other) {
        }
    }

    @Override
    protected boolean stop() throws FilterException {
        // Only queued frames are flushed; the engine keeps running until release.
        graph2.flush();

        return true;
    }

    @Override
    protected void release() {
        // The engine is stopped before it is released.
        renderEngine.stop();
        renderEngine.release();
    }

    private <T extends IFilterControl> T getEffect(ClipType clipType, EffectType clipEffectType) {
        // TRANSITION exists only on the merged graph, the other effects only on master and slave
        if (clipType == ClipType.MERGED ^ clipEffectType == EffectType.TRANSITION) {
            // Example: (MASTER, TRANSITION) gives false ^ true and throws, while (MERGED,
            // TRANSITION) gives true ^ true and passes.
            throw new IllegalArgumentException(TAG + " : Can not found " + clipEffectType + ". (graph : " + clipType + ")");
        }
        // The unchecked cast takes the caller's control type, so a mismatch throws
        // ClassCastException where the result is assigned.
        return (T) graph2.getFilterControl(clipType, clipEffectType.getFilterIndex());
    }

    @Override
    public OrientationFilter.OrientationControl getMasterFlipEffect() {
        return getEffect(ClipType.MASTER, EffectType.FLIP_AND_ROTATE);
    }

    @Override
    public OrientationFilter.OrientationControl getSlaveFlipEffect() {
        return getEffect(ClipType.SLAVE, EffectType.FLIP_AND_ROTATE);
    }

    @Override
    public ColorAdjustFilter.ColorAdjustControl getMasterAdjustEffect() {
        return getEffect(ClipType.MASTER, EffectType.ADJUST);
    }

    @Override
    public ColorAdjustFilter.ColorAdjustControl getSlaveAdjustEffect() {
        return getEffect(ClipType.SLAVE, EffectType.ADJUST);
    }

    @Override
    public ResizeBgFilter.ResizeBgFilterControl getMasterCropEffect() {
        return getEffect(ClipType.MASTER, EffectType.CROP);
    }

    @Override
    public ResizeBgFilter.ResizeBgFilterControl getSlaveCropEffect() {
        return getEffect(ClipType.SLAVE, EffectType.CROP);
    }

    @Override
    public ColorFilterLayer.ColorFilterControl getMasterColorEffect() {
        return getEffect(ClipType.MASTER, EffectType.COLOR);
    }

    @Override
    public ColorFilterLayer.ColorFilterControl getSlaveColorEffect() {
        return getEffect(ClipType.SLAVE, EffectType.COLOR);
    }

    public TransitionFilter.TransitionController getTransitionEffect() {
        return getEffect(ClipType.MERGED, EffectType.TRANSITION);
    }

    @Override
    public <E extends IFilterControl> E addMergedFilterAt(int position, Filter filter) {
        // Position 0 maps to merged index 1, so added filters land after slot 0, which
        // getTransitionEffect reads.
        return graph2.addFilterAt(ClipType.MERGED, position + 1, filter);
    }

    @Override
    public <E extends IFilterControl> void addMergedFilterAtWithListener(int position, Filter filter, Filter.OnFilterAddedListener<E> listener) {
        // Same one-slot offset as addMergedFilterAt.
        graph2.addFilterAtWithListener(ClipType.MERGED, position + 1, filter, listener);
    }

    @Override
    public void addMergedFilter(Filter filter) {
        graph2.removeFilter(ClipType.MERGED, filter);
    }

    @Override
    public void clearMergedFilters() {
        graph2.flushLayer(ClipType.MERGED);
    }

    @Override
    public void sendFilterEvent(TouchEvent touchEvent) {
        graph2.dispatchTouchEvent(touchEvent);
    }

    @Override
    protected boolean onInputFormat(InputPad filterInputPad, FilterFormat format) throws FilterException {
        // Any input format is accepted without checks.
        return true;
    }

    /**
     * Picks which layer of graph2 a filter or control call targets.
     */
    public enum ClipType {
        MASTER, SLAVE, MERGED
    }

    /**
     * Lets callers name the listener type without referring to EffectLayerRenderer2.
     */
    public interface PtsFeedbackListener extends EffectLayerRenderer2.PtsFeedbackListener {
    }
}
