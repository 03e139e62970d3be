/*
 * Renders an exposure-adjusted copy of the incoming frame through an ExposureEffect shader pass.
 * initialize sets up the shader and an offscreen target sized to the source frame. On each render,
 * the framebuffer's current target supplies the input texture; the framebuffer is then pointed at
 * this filter's own target and cleared, and a full-screen quad is drawn with the exposure uniform.
 * ExposureControl is the way in for new values: applyExposure computes a pair and publishes it
 * through the volatile params field.
 */
package com.navercorp.vtech.filtergraph.ext.effect.color;

import android.opengl.GLES20;

import com.navercorp.vtech.filtergraph.ext.effect.ValuePair;
import com.navercorp.vtech.filtergraph.ext.effect.colorfilter.ExposureEffect;
import com.navercorp.vtech.vodsdk.filter.engine.Filter;
import com.navercorp.vtech.vodsdk.filter.engine.IFilterControl;
import com.navercorp.vtech.vodsdk.gles.QuadBuffers;
import com.navercorp.vtech.vodsdk.renderengine.FrameBuffer;
import com.navercorp.vtech.vodsdk.renderengine.Matrix;
import com.navercorp.vtech.vodsdk.renderengine.RenderTarget;

import java.lang.ref.WeakReference;

public final class ExposureFilter extends Filter {
    private final static String namePrefix = "d";
    private final static Matrix IDENTITY = Matrix.identity();

    private ExposureEffect program;
    private RenderTarget renderTarget;
    /**
     * Swapped whole by applyExposure and read once per frame by render; the default uniform 0
     * equals applyExposure(0).
     */
    private volatile ValuePair params = new ValuePair(0, 0);

    private final QuadBuffers quad = new QuadBuffers(QuadBuffers.Shape.FULL_RECTANGLE);
    /**
     * Holds this filter only weakly, so a retained control does not pin the filter.
     */
    private ExposureFilter.ExposureControl control = new ExposureFilter.ExposureControl(this);

    public ExposureFilter(final String poolId) {
        super(namePrefix + "$" + poolId);
    }

    @Override
    protected void initialize(FrameBuffer sourceFb) {
        program = new ExposureEffect();
        program.init();

        renderTarget = RenderTarget.create(sourceFb.getWidth(), sourceFb.getHeight());
    }

    @Override
    protected void update(FrameBuffer sourceFb, long pivotRenderTimeUs, long lastRenderTimeUs) {
    }

    @Override
    protected void render(FrameBuffer fb, long pivotRenderTime, long effectTime) {
        RenderTarget currentRenderTarget = fb.getRenderTarget();
        // If the input frame changed size, the old offscreen target is released and replaced with
        // one of the new size.
        if (!isSameSize(this.renderTarget, currentRenderTarget.getWidth(), currentRenderTarget.getHeight())) {
            this.renderTarget.release();
            this.renderTarget = RenderTarget.create(currentRenderTarget.getWidth(), currentRenderTarget.getHeight());
        }
        // Because the input target was captured first, its texture remains the sampling source for
        // this draw.
        fb.setRenderTarget(renderTarget, false);

        GLES20.glViewport(0, 0, fb.getWidth(), fb.getHeight());
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        // A single read of the volatile field keeps the uniform consistent for the whole draw.
        ValuePair params = this.params;

        program.draw(
                IDENTITY,
                quad.getVertexArray(),
                0,
                quad.getVertexCount(),
                quad.getCoordsPerVertex(),
                quad.getVertexStride(),
                IDENTITY,
                quad.getTexCoordArray(),
                currentRenderTarget.getTexture(),
                quad.getTexCoordStride(),
                params.uniform
        );
    }

    private boolean isSameSize(final RenderTarget target, int width, int height) {
        return target.getWidth() == width && target.getHeight() == height;
    }

    @Override
    protected void release() {
        if (program != null) {
            program.release();
            program = null;
        }

        if (renderTarget != null) {
            renderTarget.release();
            renderTarget = null;
        }
    }

    private void applyExposure(float exposure) {
        // Clamped to -100..100, with a steeper scale below zero: 50 gives 0.15, -50 gives -0.25,
        // and -200 clamps to -100, giving -0.5.
        final float clampedExposure = Math.min(Math.max(exposure, -100), 100);
        final float uniform = clampedExposure > 0 ? 0.003f * clampedExposure : 0.005f * clampedExposure;
        params = new ValuePair(clampedExposure, uniform);
    }

    @Override
    protected IFilterControl getFilterControl() {
        return control;
    }

    public static class ExposureControl implements IFilterControl {
        private WeakReference<ExposureFilter> layerRef;

        private ExposureControl(ExposureFilter layer) {
            this.layerRef = new WeakReference<>(layer);
        }

        @Override
        public void setVisible(boolean visible) {
            final ExposureFilter layer = layerRef.get();
            if (layer != null) {
                layer.setVisible(visible);
            }
        }

        @Override
        public void setEnabled(boolean enabled) {
            final ExposureFilter layer = layerRef.get();
            if (layer != null) {
                layer.setEnabled(enabled);
            }
        }

        public void setExposure(final float exposure) {
            final ExposureFilter layer = layerRef.get();
            if (layer != null) {
                layer.applyExposure(exposure);
            } else {
                // The weakly held filter is gone, so the exposure cannot be stored.
                throw new IllegalStateException("layer not available");
            }
        }
    }
}
