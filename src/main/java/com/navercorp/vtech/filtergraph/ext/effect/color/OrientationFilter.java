/*
 * Rotates and mirrors the incoming frame by drawing it through a combined transform matrix into an
 * offscreen target. The control's setRotation and setFlip store an index into ROTATIONS or FLIPS
 * and raise the dirty flag. update rebuilds the transform and swapSize once per change. render
 * then sizes the output target, swapping width and height for quarter and three-quarter turns, and
 * draws the input texture with a TextureProgram. Both indices must be 0 to 3, since
 * updateTransform uses them directly as array indices.
 */
package com.navercorp.vtech.filtergraph.ext.effect.color;

import android.opengl.GLES20;

import com.navercorp.vtech.filtergraph.ext.effect.program.TextureProgram;
import com.navercorp.vtech.vodsdk.filter.engine.Filter;
import com.navercorp.vtech.vodsdk.filter.engine.IFilterControl;
import com.navercorp.vtech.vodsdk.gles.QuadBuffers;
import com.navercorp.vtech.vodsdk.renderengine.FrameBuffer;
import com.navercorp.vtech.vodsdk.renderengine.Matrix;
import com.navercorp.vtech.vodsdk.renderengine.RenderTarget;
import com.navercorp.vtech.vodsdk.renderengine.Texture;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

public final class OrientationFilter extends Filter {
    private final static String namePrefix = "e";
    private final static Matrix IDENTITY = Matrix.identity();
    /**
     * The index is the number of 90-degree turns; entries 1 to 3 are filled by the static block
     * below.
     */
    private final static Matrix[] ROTATIONS = new Matrix[] {
            Matrix.identity(),
            new Matrix(),
            new Matrix(),
            new Matrix()
    };

    static {
        // Runs once when the class loads, before any instance can read the table.
        Matrix.createRotationZ((float)Math.toRadians(90), ROTATIONS[1]);
        Matrix.createRotationZ((float)Math.toRadians(180), ROTATIONS[2]);
        Matrix.createRotationZ((float)Math.toRadians(270), ROTATIONS[3]);
    }

    // none, mirror x, mirror y, both (same as a 180 degree rotation)
    private final static Matrix[] FLIPS = new Matrix[] {
            IDENTITY,
            new Matrix(-1,  0,  0, 0,
                    0,  1,  0, 0,
                    0,  0,  1, 0,
                    0,  0,  0, 1),
            new Matrix(1,  0,  0, 0,
                    0, -1,  0, 0,
                    0,  0,  1, 0,
                    0,  0,  0, 1),
            ROTATIONS[2]
    };

    private TextureProgram program;
    private RenderTarget outputTarget;

    private volatile int rotation = 0;
    private volatile int flip = 0;
    /**
     * Starts true so the first update builds the transform and swapSize even if no setter has been
     * called.
     */
    private AtomicBoolean dirty = new AtomicBoolean(true);

    /**
     * Written only by updateTransform and read by drawTexture; swapSize below is set alongside it.
     */
    private Matrix transform = Matrix.identity();
    private boolean swapSize = false;

    private final QuadBuffers quad = new QuadBuffers(QuadBuffers.Shape.FULL_RECTANGLE);
    private OrientationControl control = new OrientationControl(this);

    public OrientationFilter(final String poolId) {
        super(namePrefix + "$" + poolId);
    }

    @Override
    protected void initialize(FrameBuffer sourceFb) {
        program = new TextureProgram(Texture.Type.TEXTURE_2D);
        outputTarget = RenderTarget.create(sourceFb.getWidth(), sourceFb.getHeight());
    }

    private boolean isSameSize(final RenderTarget target, int width, int height) {
        return target.getWidth() == width && target.getHeight() == height;
    }

    @Override
    protected void update(FrameBuffer sourceFb, long pivotRenderTimeUs, long lastRenderTimeUs) {
        updateTransform();
    }

    private void updateTransform() {
        // The flag is cleared before the indices are read, so a setter that lands after the read
        // raises it again, and the next update picks up the new value.
        if (dirty.compareAndSet(true, false)) {
            // Local copy so the matrix and swapSize are derived from the same rotation value.
            final int rotation = this.rotation;
            Matrix.multiply(ROTATIONS[rotation], FLIPS[this.flip], transform);
            // A quarter or three-quarter turn puts the frame on its side: rotation 1 on a
            // 1920x1080 input makes resizeOutput produce a 1080x1920 output.
            swapSize = rotation == 1 || rotation == 3;
        }
    }

    @Override
    protected void render(FrameBuffer fb, long pivotRenderTime, long effectTime) {
        RenderTarget inputTarget = fb.getRenderTarget();

        // Must run before the framebuffer is switched, so that it points at an output target of
        // the right size.
        resizeOutput(inputTarget);

        fb.setRenderTarget(outputTarget, false);

        GLES20.glViewport(0, 0, fb.getWidth(), fb.getHeight());
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        // The input target was captured before the switch, so its texture is the source being
        // drawn.
        drawTexture(inputTarget.getTexture());
    }

    private void resizeOutput(RenderTarget currentRenderTarget) {
        int targetWidth;
        int targetHeight;
        if (swapSize) {
            // swap width & height
            targetWidth = currentRenderTarget.getHeight();
            targetHeight = currentRenderTarget.getWidth();
        } else {
            // keep width & height
            targetWidth = currentRenderTarget.getWidth();
            targetHeight = currentRenderTarget.getHeight();
        }

        if (!isSameSize(outputTarget, targetWidth, targetHeight)) {
            this.outputTarget.release();
            this.outputTarget = RenderTarget.create(targetWidth, targetHeight);
        }
    }

    private void drawTexture(final Texture texture) {
        // The orientation transform goes in as the first matrix argument, while the texture matrix
        // stays identity.
        program.draw(transform,
                quad.getVertexArray(),
                0,
                quad.getVertexCount(),
                quad.getCoordsPerVertex(),
                quad.getVertexStride(),
                Matrix.identity(),
                quad.getTexCoordArray(),
                texture,
                quad.getTexCoordStride()
        );
    }

    @Override
    protected void release() {
        if (outputTarget != null) {
            outputTarget.release();
            outputTarget = null;
        }

        if (program != null) {
            program.release();
            program = null;
        }
    }

    private void setRotation(int rotation) {
        // The index is written before the flag is raised, so an update that sees the flag also
        // sees this value.
        this.rotation = rotation;
        dirty.set(true);
    }

    private void setFlip(int flip) {
        this.flip = flip;
        dirty.set(true);
    }

    @Override
    protected IFilterControl getFilterControl() {
        return control;
    }

    public static class OrientationControl implements IFilterControl {
        private WeakReference<OrientationFilter> layerRef;

        private OrientationControl(OrientationFilter layer) {
            this.layerRef = new WeakReference<>(layer);
        }

        @Override
        public void setVisible(boolean visible) {
            final OrientationFilter layer = layerRef.get();
            if (layer != null) {
                layer.setVisible(visible);
            }
        }

        @Override
        public void setEnabled(boolean enabled) {
            final OrientationFilter layer = layerRef.get();
            if (layer != null) {
                layer.setEnabled(enabled);
            }
        }

        /**
         * Takes a quarter-turn count from 0 to 3; throws IllegalStateException once the filter has
         * been collected.
         */
        public void setRotation(int rotation) {
            final OrientationFilter layer = layerRef.get();
            if (layer != null) {
                layer.setRotation(rotation);
            } else {
                throw new IllegalStateException("layer not available");
            }
        }

        /**
         * Takes a FLIPS index from 0 to 3 and, like setRotation, throws once the filter has been
         * collected.
         */
        public void setFlip(int flip) {
            final OrientationFilter layer = layerRef.get();
            if (layer != null) {
                layer.setFlip(flip);
            } else {
                throw new IllegalStateException("layer not available");
            }
        }
    }
}
