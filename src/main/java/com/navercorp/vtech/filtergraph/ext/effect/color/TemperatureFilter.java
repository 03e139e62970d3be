/*
 * Adjusts the white balance of each frame with two independent values, temperature and tint, drawn
 * through a single white-balance shader into a private render target that then becomes the frame
 * buffer's target. initialize creates the shader and the target, render resizes the target when
 * the source size changes and draws with the current parameters, and release frees both. The
 * nested control can both set and read the values: each setter clamps its input to -100..100 and
 * stores it next to its own shader-scaled value, and each getter returns the clamped value.
 */
package com.navercorp.vtech.filtergraph.ext.effect.color;

import android.opengl.GLES20;

import com.navercorp.vtech.filtergraph.ext.effect.ValuePair;
import com.navercorp.vtech.filtergraph.ext.effect.colorfilter.WhiteBalanceEffect;
import com.navercorp.vtech.vodsdk.filter.engine.Filter;
import com.navercorp.vtech.vodsdk.filter.engine.IFilterControl;
import com.navercorp.vtech.vodsdk.gles.QuadBuffers;
import com.navercorp.vtech.vodsdk.renderengine.FrameBuffer;
import com.navercorp.vtech.vodsdk.renderengine.Matrix;
import com.navercorp.vtech.vodsdk.renderengine.RenderTarget;

import java.lang.ref.WeakReference;

public final class TemperatureFilter extends Filter {

    /**
     * The resulting name is this prefix, a dollar sign and the tag, so tag "x" gives "h$x".
     */
    private static final String filterTag = "h";

    /**
     * Temperature and tint are separate volatile pairs, each replaced whole on its own setter, so
     * within one pair the stored value and its scaled value always match.
     */
    private volatile ValuePair temperatureParams = new ValuePair(0f, 0f);
    private volatile ValuePair tintParams = new ValuePair(0f, 0f);

    private final QuadBuffers rectangle = new QuadBuffers(QuadBuffers.Shape.FULL_RECTANGLE);

    private WhiteBalanceEffect program;

    private RenderTarget renderTarget;

    private TemperatureControl control = new TemperatureControl(this);

    /**
     * Shared by all instances and passed for both matrix arguments of draw.
     */
    private static final Matrix identityMatrix = Matrix.identity();

    public TemperatureFilter(String tag) {
        super(filterTag + "$" + tag);
    }

    @Override
    protected void initialize(FrameBuffer fb) {
        program = new WhiteBalanceEffect();
        program.createEffect();

        renderTarget = RenderTarget.create(fb.getWidth(), fb.getHeight());
    }

    @Override
    protected void update(FrameBuffer fb, long durationUsec, long presentationTimeUsec) {

    }

    @Override
    protected void render(FrameBuffer fb, long durationUsec, long presentationTimeUsec) {

        // Taken before setRenderTarget changes the frame buffer's target, which would otherwise
        // hide the source texture.
        RenderTarget src = fb.getRenderTarget();

        // When the source size differs from the cached target, the target is released and
        // recreated at the source size.
        if (!isSameSize(renderTarget, src.getWidth(), src.getHeight())) {

            renderTarget.release();
            renderTarget = RenderTarget.create(src.getWidth(), src.getHeight());
        }

        fb.setRenderTarget(renderTarget, false);
        GLES20.glViewport(0, 0, fb.getWidth(), fb.getHeight());
        GLES20.glClearColor(0, 0, 0, 0);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);


        // Each volatile field is read once, so this draw cannot see a pair change halfway through.
        ValuePair temperature = this.temperatureParams;
        ValuePair tint = this.tintParams;

        program.draw(identityMatrix, rectangle.getPositions(), 0,
                     rectangle.getPositionComponents(),
                     rectangle.getVertexCount(),
                     rectangle.getPositionStride(),
                     identityMatrix,
                     rectangle.getTexCoords(),
                     src.getTexture(),
                     rectangle.getTexCoordStride(),
                     temperature.uniform, tint.uniform);
    }

    private boolean isSameSize(RenderTarget dst, int width, int height) {
        return (dst.getWidth() == width && dst.getHeight() == height);
    }

    @Override
    protected void release() {

        // Resources are nulled after freeing, so calling release again is harmless.
        if (program != null) {
            program.release();
            program = null;
        }

        if (renderTarget != null) {
            renderTarget.release();
            renderTarget = null;
        }
    }

    /**
     * Returns the clamped value rather than the shader value, so after setTemperature(150) this
     * gives 100.
     */
    private float getTemperature() {
        return temperatureParams.original;
    }

    private void setTemperature(float temperature) {

        // Clamped to -100..100 and scaled by 0.0012: 50 gives 0.06, and -300 clamps to -100 and
        // gives -0.12.
        temperature = Math.min(Math.max(temperature, -100f), 100f);
        temperatureParams = new ValuePair(temperature, 0.0012f * temperature);
    }

    private float getTint() {
        return tintParams.original;
    }

    private void setTint(float tint) {

        // Clamped to -100..100 and scaled by 0.02: -30 gives -0.6, and 100 gives 2.
        tint = Math.min(Math.max(tint, -100f), 100f);
        tintParams = new ValuePair(tint, 0.02f * tint);
    }

    @Override
    protected IFilterControl getFilterControl() {
        return control;
    }

    public static class TemperatureControl implements IFilterControl {

        /**
         * Held weakly, so the control does not keep a discarded filter alive.
         */
        private WeakReference<TemperatureFilter> layerRef;

        private TemperatureControl(TemperatureFilter filter) {

            layerRef = new WeakReference<>(filter);
        }

        @Override
        public void setVisible(boolean visible) {

            // Once the filter is collected, visibility and enable changes are quietly ignored.
            TemperatureFilter filter = layerRef.get();
            if (filter != null) {

                filter.setVisible(visible);
            }
        }

        @Override
        public void setEnabled(boolean enabled) {

            TemperatureFilter filter = layerRef.get();
            if (filter != null) {

                filter.setEnabled(enabled);
            }
        }

        /**
         * The getters, like the setters, throw IllegalStateException once the filter is gone,
         * because there is no value left to report.
         */
        public float getTemperature() {

            TemperatureFilter filter = layerRef.get();
            if (filter == null) {

                throw new IllegalStateException("layer not available");
            }

            return filter.getTemperature();
        }

        public void setTemperature(float temp) {

            TemperatureFilter filter = layerRef.get();
            if (filter == null) {

                throw new IllegalStateException("layer not available");
            }

            filter.setTemperature(temp);
        }

        public float getTint() {

            TemperatureFilter filter = layerRef.get();
            if (filter == null) {

                throw new IllegalStateException("layer not available");
            }

            return filter.getTint();
        }

        public void setTint(float tint) {

            TemperatureFilter filter = layerRef.get();
            if (filter == null) {

                throw new IllegalStateException("layer not available");
            }

            filter.setTint(tint);
        }
    }
}
