/*
 * Renders a brightness-adjusted copy of the incoming frame with a BrightnessEffect shader pass.
 * initialize builds the shader and an offscreen target sized to the source. render takes the
 * texture of the framebuffer's current target, points the framebuffer at this filter's own target,
 * and draws a full-screen quad with the brightness uniform. BrightnessControl is the only outside
 * entry point: it feeds applyBrightness, which publishes a new value pair through the volatile
 * params field that render reads.
 */
package com.navercorp.vtech.filtergraph.ext.effect.color;

import android.opengl.GLES20;

import com.navercorp.vtech.filtergraph.ext.effect.ValuePair;
import com.navercorp.vtech.filtergraph.ext.effect.colorfilter.BrightnessEffect;
import com.navercorp.vtech.vodsdk.filter.engine.Filter;
import com.navercorp.vtech.vodsdk.filter.engine.IFilterControl;
import com.navercorp.vtech.vodsdk.gles.QuadBuffers;
import com.navercorp.vtech.vodsdk.renderengine.FrameBuffer;
import com.navercorp.vtech.vodsdk.renderengine.Matrix;
import com.navercorp.vtech.vodsdk.renderengine.RenderTarget;

import java.lang.ref.WeakReference;

public final class BrightnessFilter extends Filter {
    private final static String namePrefix = "b";
    private final static Matrix IDENTITY = Matrix.identity();

    private BrightnessEffect program;
    private RenderTarget renderTarget;
    /**
     * Replaced as a whole and never mutated, so a reader always sees a matching clamped value and
     * uniform; the default uniform 0 matches applyBrightness(0).
     */
    private volatile ValuePair params = new ValuePair(0, 0);

    private final QuadBuffers quad = new QuadBuffers(QuadBuffers.Shape.FULL_RECTANGLE);
    /**
     * The control holds only a weak reference, so handing it out does not keep this filter
     * reachable.
     */
    private BrightnessControl control = new BrightnessControl(this);

    public BrightnessFilter(final String poolId) {
        super(namePrefix + "$" + poolId);
    }

    @Override
    protected void initialize(FrameBuffer sourceFb) {
        program = new BrightnessEffect();
        program.init();

        renderTarget = RenderTarget.create(sourceFb.getWidth(), sourceFb.getHeight());
    }

    @Override
    protected void update(FrameBuffer sourceFb, long pivotRenderTimeUs, long lastRenderTimeUs) {
    }

    @Override
    protected void render(FrameBuffer fb, long pivotRenderTime, long effectTime) {
        RenderTarget currentRenderTarget = fb.getRenderTarget();
        // The offscreen target follows the input size; when a frame of a new size arrives, the old
        // target is released and a matching one created.
        if (!isSameSize(this.renderTarget, currentRenderTarget.getWidth(), currentRenderTarget.getHeight())) {
            this.renderTarget.release();
            this.renderTarget = RenderTarget.create(currentRenderTarget.getWidth(), currentRenderTarget.getHeight());
        }
        // The input target was captured above, so its texture can still be sampled after the
        // framebuffer is switched to this filter's own target.
        fb.setRenderTarget(renderTarget, false);

        GLES20.glViewport(0, 0, fb.getWidth(), fb.getHeight());
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        // Read the volatile field once so the draw uses a single consistent pair even if the
        // control replaces it meanwhile.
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

    private void applyBrightness(final float brightness) {
        // Input is clamped to -100..100 and scaled asymmetrically: 40 gives 0.04, -40 gives
        // -0.068, and 250 clamps to 100, giving 0.1.
        final float clampedBrightness = Math.min(Math.max(brightness, -100), 100);
        final float uniform = clampedBrightness > 0 ? 0.001f * clampedBrightness : 0.0017f * clampedBrightness;
        params = new ValuePair(clampedBrightness, uniform);
    }

    @Override
    protected IFilterControl getFilterControl() {
        return control;
    }

    public static class BrightnessControl implements IFilterControl {
        private WeakReference<BrightnessFilter> layerRef;

        private BrightnessControl(BrightnessFilter layer) {
            this.layerRef = new WeakReference<>(layer);
        }

        @Override
        public void setVisible(boolean visible) {
            final BrightnessFilter layer = layerRef.get();
            if (layer != null) {
                layer.setVisible(visible);
            }
        }

        @Override
        public void setEnabled(boolean enabled) {
            final BrightnessFilter layer = layerRef.get();
            if (layer != null) {
                layer.setEnabled(enabled);
            }
        }

        public void setBrightness(final float value) {
            final BrightnessFilter layer = layerRef.get();
            if (layer != null) {
                layer.applyBrightness(value);
            } else {
                // The filter behind the weak reference has been collected, so the value cannot be
                // applied.
                throw new IllegalStateException("layer not available");
            }
        }
    }
}
