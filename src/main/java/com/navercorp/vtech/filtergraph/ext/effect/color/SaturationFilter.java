/*
 * Applies a saturation adjustment to each frame as a filter-graph stage. It draws the incoming
 * frame's texture through a saturation shader into a private render target, which then becomes the
 * frame buffer's target. initialize builds the shader and the target, render runs each frame and
 * keeps the target the same size as the source, and release frees both. The nested control is the
 * public entry point: its setSaturation clamps the value and swaps in a new parameter pair, which
 * render reads once per frame.
 */
package com.navercorp.vtech.filtergraph.ext.effect.color;

import android.opengl.GLES20;

import com.navercorp.vtech.filtergraph.ext.effect.ValuePair;
import com.navercorp.vtech.filtergraph.ext.effect.colorfilter.SaturationEffect;
import com.navercorp.vtech.vodsdk.filter.engine.Filter;
import com.navercorp.vtech.vodsdk.filter.engine.IFilterControl;
import com.navercorp.vtech.vodsdk.gles.QuadBuffers;
import com.navercorp.vtech.vodsdk.renderengine.FrameBuffer;
import com.navercorp.vtech.vodsdk.renderengine.Matrix;
import com.navercorp.vtech.vodsdk.renderengine.RenderTarget;

import java.lang.ref.WeakReference;

public final class SaturationFilter extends Filter {

    /**
     * The filter's name is this prefix, a dollar sign and the caller's tag, so tag "x" gives
     * "f$x".
     */
    private static final String filterTag = "f";

    /**
     * Volatile and replaced whole rather than mutated, so a value set through the control reaches
     * the render thread with both halves matching; the default pairs 0 with a shader factor of 1.
     */
    private volatile ValuePair params = new ValuePair(0f, 1f);

    private final QuadBuffers rectangle = new QuadBuffers(QuadBuffers.Shape.FULL_RECTANGLE);

    private SaturationEffect program;

    private RenderTarget renderTarget;

    private SaturationControl control = new SaturationControl(this);

    private static final Matrix identityMatrix = Matrix.identity();

    public SaturationFilter(String tag) {
        super(filterTag + "$" + tag);
    }

    @Override
    protected void initialize(FrameBuffer fb) {
        program = new SaturationEffect();
        program.init();

        renderTarget = RenderTarget.create(fb.getWidth(), fb.getHeight());
    }

    @Override
    protected void update(FrameBuffer fb, long durationUsec, long presentationTimeUsec) {

    }

    @Override
    protected void render(FrameBuffer fb, long durationUsec, long presentationTimeUsec) {

        // Captured before setRenderTarget below swaps the frame buffer's target, since after that
        // call the source texture is no longer reachable through fb.
        RenderTarget src = fb.getRenderTarget();

        // The source size can change between frames; when it does, the old target is released and
        // a new one of the source size is made, so the output always matches the input.
        if (!isSameSize(renderTarget, src.getWidth(), src.getHeight())) {

            renderTarget.release();
            renderTarget = RenderTarget.create(src.getWidth(), src.getHeight());
        }

        fb.setRenderTarget(renderTarget, false);
        GLES20.glViewport(0, 0, fb.getWidth(), fb.getHeight());
        GLES20.glClearColor(0, 0, 0, 0);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);


        // The volatile field is read once, so a concurrent setSaturation cannot change the values
        // partway through this draw.
        ValuePair params = this.params;

        program.draw(identityMatrix, rectangle.getPositions(), 0,
                     rectangle.getPositionComponents(),
                     rectangle.getVertexCount(),
                     rectangle.getPositionStride(),
                     identityMatrix,
                     rectangle.getTexCoords(),
                     src.getTexture(),
                     rectangle.getTexCoordStride(),
                     params.uniform);
    }

    private boolean isSameSize(RenderTarget dst, int width, int height) {
        return (dst.getWidth() == width && dst.getHeight() == height);
    }

    @Override
    protected void release() {

        // Fields are nulled after release, so a second call to release does nothing.
        if (program != null) {
            program.release();
            program = null;
        }

        if (renderTarget != null) {
            renderTarget.release();
            renderTarget = null;
        }
    }

    private void setSaturation(float saturation) {

        // Clamped to -100..100, then mapped to a factor of 1 + 0.01 * value: -100 gives 0, 0 gives
        // 1, and 150 clamps to 100 and gives 2.
        saturation = Math.min(Math.max(saturation, -100f), 100f);
        params = new ValuePair(saturation, 1 + 0.01f * saturation);
    }

    @Override
    protected IFilterControl getFilterControl() {
        return control;
    }

    public static class SaturationControl implements IFilterControl {

        /**
         * Weak, so a control handed out to callers does not keep the filter alive once the graph
         * drops it.
         */
        private WeakReference<SaturationFilter> layerRef;

        private SaturationControl(SaturationFilter filter) {

            layerRef = new WeakReference<>(filter);
        }

        @Override
        public void setVisible(boolean visible) {

            // Visibility and enable changes are silently dropped once the filter has been
            // collected.
            SaturationFilter filter = layerRef.get();
            if (filter != null) {

                filter.setVisible(visible);
            }
        }

        @Override
        public void setEnabled(boolean enabled) {

            SaturationFilter filter = layerRef.get();
            if (filter != null) {

                filter.setEnabled(enabled);
            }
        }

        public void setSaturation(float saturation) {

            SaturationFilter filter = layerRef.get();
            if (filter == null) {

                // Parameter changes, unlike setVisible, fail loudly once the filter is gone.
                throw new IllegalStateException("layer not available");
            }

            filter.setSaturation(saturation);
        }
    }
}
