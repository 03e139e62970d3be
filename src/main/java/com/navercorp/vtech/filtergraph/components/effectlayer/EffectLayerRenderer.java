/*
 * Keeps a filter engine together with its input, secondary and output render targets, plus a list
 * of filter controls held in the same order as the engine's filters. allocateTargets must run
 * first, because the resize methods compare against the existing targets and replace them only
 * when the size differs. Resizing the output also resizes the engine. The output target lives in a
 * holder that releases the old target on replacement and hands out the current one lazily.
 */
package com.navercorp.vtech.filtergraph.components.effectlayer;

import android.util.Size;

import com.navercorp.vtech.filtergraph.ext.effect.FilterException;
import com.navercorp.vtech.filtergraph.ext.effect.LazyEvaluation;
import com.navercorp.vtech.vodsdk.filter.engine.Filter;
import com.navercorp.vtech.vodsdk.filter.engine.FilterManager;
import com.navercorp.vtech.vodsdk.filter.engine.IFilterControl;
import com.navercorp.vtech.vodsdk.filter.engine.TouchEvent;
import com.navercorp.vtech.vodsdk.renderengine.FrameBuffer;
import com.navercorp.vtech.vodsdk.renderengine.RenderTarget;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Holds a filter engine together with the input, secondary and output render targets it draws with.
 */
// package-private
class EffectLayerRenderer {
    private final FilterManager filterEngine;
    private RenderTarget inputTarget;
    private RenderTarget secondaryTarget;
    private final RenderTargetHolder outputHolder;
    /**
     * Built in step with the engine by addFilter and addFilterAt, so getFilterControl(i) answers
     * for the filter added at position i.
     */
    private final List<IFilterControl> filterControls = new ArrayList<>();
    private static final String tag = "b";

    public EffectLayerRenderer(final Comparator<Filter> zOrderComparator) {
        this.outputHolder = new RenderTargetHolder();
        this.filterEngine = new FilterManager(zOrderComparator);
    }

    public EffectLayerRenderer() {
        // A comparator that always returns 0 treats every pair of filters as equal in z-order.
        this((f1, f2) -> 0);
    }// end constructor

    RenderTarget getOutputTarget() {
        return outputHolder.getTarget();
    }

    /**
     * Creates three targets of the same size; the holder releases any previous output target when
     * the new one is set.
     */
    void allocateTargets(final int width, final int height) {
        inputTarget = RenderTarget.create(width, height);
        secondaryTarget = RenderTarget.create(width, height);
        outputHolder.setTarget(RenderTarget.create(width, height));
    }

    void resizeInput(final Size size) {
        // Input and secondary targets are reallocated together so they keep one size; for example,
        // current 1280x720 and a 1920x1080 request replace both, while an equal size keeps both.
        // inputTarget must already exist.
        if (isSizeChanged(inputTarget, size.getWidth(), size.getHeight())) {
            inputTarget.release();
            inputTarget = RenderTarget.create(size.getWidth(), size.getHeight());

            secondaryTarget.release();
            secondaryTarget = RenderTarget.create(size.getWidth(), size.getHeight());
        }
    }

    void resizeOutput(final Size size) {
        // Throws FilterException if no output target has been set yet; on a size change the engine
        // is resized to the new output size too.
        if (isSizeChanged(outputHolder.getTarget(), size.getWidth(), size.getHeight())) {
            outputHolder.setTarget(RenderTarget.create(size.getWidth(), size.getHeight()));
            filterEngine.resize(size.getWidth(), size.getHeight());
        }
    }

    private boolean isSizeChanged(final RenderTarget target, final int width, final int height) {
        return width != target.getWidth() || height != target.getHeight();
    }

    void resizeEngine(final int width, final int height) {
        filterEngine.resize(width, height);
    }

    void updateFilters(final FrameBuffer frameBuffer, final long timelineElapsedTimeUs, final long presentationTimeUs) {
        filterEngine.update(frameBuffer, timelineElapsedTimeUs, presentationTimeUs);
    }// end method

    void applyFilters(final FrameBuffer frameBuffer, final long timelineElapsedTimeUs, final long presentationTimeUs) {
        filterEngine.render(frameBuffer, timelineElapsedTimeUs, presentationTimeUs);
    }// end method

    void release() {
        // Targets are nulled after release so a repeated call skips them; setTarget(null) releases
        // the output and leaves the holder empty, so later getTarget calls throw.
        filterControls.clear();
        filterEngine.releaseAll();
        if (inputTarget != null) {
            inputTarget.release();
            inputTarget = null;
        }
        if (secondaryTarget != null) {
            secondaryTarget.release();
            secondaryTarget = null;
        }// end if
        outputHolder.setTarget(null);
    }// end method

    void addFilter(final Filter filter) {
        filterEngine.addFilter(filter);
        filterControls.add(FilterManager.getFilterControl(filter));
    } // end method

    void addFilterAt(final int index, final Filter filter) {
        filterEngine.addFilterAt(index, filter);
        filterControls.add(index, FilterManager.getFilterControl(filter));
    }// end method

    void removeFilter(final Filter filter) {
        // The control is removed by equality from the list before the filter leaves the engine.
        filterControls.remove(FilterManager.getFilterControl(filter));
        filterEngine.removeFilter(filter);
    }// end method

    IFilterControl getFilterControl(int index) {
        return filterControls.get(index);
    }// end method

    void handleEvent(final TouchEvent motionEvent) {
        filterEngine.dispatchTouchEvent(motionEvent);
    }// end method

    public void flush() {
        filterEngine.sortFilters();
    }

    RenderTarget getInputTarget() {
        return inputTarget;
    }

    RenderTarget getSecondaryTarget() {
        return secondaryTarget;
    }

    LazyEvaluation<RenderTarget> getOutputHolder() {
        return outputHolder;
    }

    /**
     * Owns the output render target and releases the previous one when it is replaced.
     */
    static private class RenderTargetHolder implements LazyEvaluation<RenderTarget> {
        private RenderTarget target;

        /**
         * Releases the held target before storing the new one, so each replacement frees the old
         * target; passing null only releases.
         */
        private void setTarget(final RenderTarget target) {
            if (this.target != null) {
                this.target.release();
                this.target = null;
            }
            this.target = target;
        }

        public RenderTarget getTarget() throws FilterException {
            // Fails rather than returning null, so lazy consumers notice use before
            // allocateTargets or after release.
            if (target == null) {
                throw new FilterException(tag + ": RenderTarget Uninitialized");
            }
            return target;
        }

        @Override
        public RenderTarget get() throws FilterException {
            return getTarget();
        }
    }

} // end class
