/*
 * Applies a sharpening pass to each frame as a filter-graph stage. It draws the incoming texture
 * through a sharpen shader into a private render target that then becomes the frame buffer's
 * target. initialize must run first to build the shader and target, render then resizes the target
 * to match each source frame before drawing, and release frees both. Sharpness is set through the
 * nested control, which clamps the value and publishes a fresh parameter pair for the next render
 * to pick up.
 */
package com.navercorp.vtech.filtergraph.ext.effect.color;

import android.opengl.GLES20;

import com.navercorp.vtech.filtergraph.ext.effect.ValuePair;
import com.navercorp.vtech.filtergraph.ext.effect.colorfilter.SharpenEffect;
import com.navercorp.vtech.vodsdk.filter.engine.Filter;
import com.navercorp.vtech.vodsdk.filter.engine.IFilterControl;
import com.navercorp.vtech.vodsdk.gles.QuadBuffers;
import com.navercorp.vtech.vodsdk.renderengine.FrameBuffer;
import com.navercorp.vtech.vodsdk.renderengine.RenderTarget;

import java.lang.ref.WeakReference;

public final class SharpnessFilter extends Filter {

    /**
     * The name becomes this prefix, a dollar sign and the tag, so tag "x" gives "g$x".
     */
    private static final String filterTag = "g";

    /**
     * Starts at 0 with a shader factor of 0. The pair is swapped whole, never mutated, so the
     * render thread sees matching halves.
     */
    private volatile ValuePair params = new ValuePair(0f, 0f);

    private final QuadBuffers rectangle = new QuadBuffers(QuadBuffers.Shape.FULL_RECTANGLE);

    private SharpenEffect program;

    private RenderTarget renderTarget;

    private SharpnessControl control = new SharpnessControl(this);

    public SharpnessFilter(String tag) {
        super(filterTag + "$" + tag);
    }

    @Override
    protected void initialize(FrameBuffer fb) {
        program = new SharpenEffect();
        program.init();

        renderTarget = RenderTarget.create(fb.getWidth(), fb.getHeight());
    }

    @Override
    protected void update(FrameBuffer fb, long durationUsec, long presentationTimeUsec) {

    }

    @Override
    protected void render(FrameBuffer fb, long durationUsec, long presentationTimeUsec) {

        // Read before the target is switched below, because setRenderTarget replaces what fb
        // returns.
        RenderTarget src = fb.getRenderTarget();

        // A size change in the source releases the old target and allocates one of the new size,
        // keeping the input and output dimensions equal.
        if (!isSameSize(renderTarget, src.getWidth(), src.getHeight())) {

            renderTarget.release();
            renderTarget = RenderTarget.create(src.getWidth(), src.getHeight());
        }

        fb.setRenderTarget(renderTarget, false);
        GLES20.glViewport(0, 0, fb.getWidth(), fb.getHeight());
        GLES20.glClearColor(0, 0, 0, 0);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);


        // A single read of the volatile field gives this draw one consistent pair, even if
        // setSharpness runs concurrently.
        ValuePair params = this.params;

        // Unlike the other color filters, this draw also takes the output width and height, which
        // after the resize check equal the source size.
        program.draw(
            rectangle.getPositions(),
            0,
            rectangle.getPositionComponents(),
            rectangle.getVertexCount(),
            rectangle.getPositionStride(),
            rectangle.getTexCoords(),
            src.getTexture(),
            rectangle.getTexCoordStride(),
            renderTarget.getWidth(), renderTarget.getHeight(),
            params.uniform);
    }

    private boolean isSameSize(RenderTarget dst, int width, int height) {
        return (dst.getWidth() == width && dst.getHeight() == height);
    }

    @Override
    protected void release() {

        // Each resource is nulled after release, so a repeated release call skips it.
        if (program != null) {
            program.release();
            program = null;
        }

        if (renderTarget != null) {
            renderTarget.release();
            renderTarget = null;
        }
    }

    private void setSharpness(float sharpness) {

        // Clamped to 0..100 and scaled by 0.01: 50 gives 0.5, -20 clamps to 0 and gives 0, and 300
        // clamps to 100 and gives 1.
        sharpness = Math.min(Math.max(sharpness, 0f), 100f);
        params = new ValuePair(sharpness, 0.01f * sharpness);
    }

    @Override
    protected IFilterControl getFilterControl() {
        return control;
    }

    public static class SharpnessControl implements IFilterControl {

        /**
         * A weak reference, so the control does not keep a dropped filter in memory.
         */
        private WeakReference<SharpnessFilter> layerRef;

        private SharpnessControl(SharpnessFilter filter) {

            layerRef = new WeakReference<>(filter);
        }

        @Override
        public void setVisible(boolean visible) {

            // Once the filter is collected, visibility and enable calls do nothing.
            SharpnessFilter filter = layerRef.get();
            if (filter != null) {

                filter.setVisible(visible);
            }
        }

        @Override
        public void setEnabled(boolean enabled) {

            SharpnessFilter filter = layerRef.get();
            if (filter != null) {

                filter.setEnabled(enabled);
            }
        }

        public void setSharpness(float sharpness) {

            SharpnessFilter filter = layerRef.get();
            if (filter == null) {

                // Setting sharpness on a collected filter throws instead of being ignored.
                throw new IllegalStateException("layer not available");
            }

            filter.setSharpness(sharpness);
        }
    }
}
