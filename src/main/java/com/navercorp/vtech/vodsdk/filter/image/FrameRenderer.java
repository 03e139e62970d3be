/*
 * Holds the transform and blend state for one image quad and turns it into an MVP matrix for
 * drawing. Setters from control threads change RenderState and set a dirty flag under the object
 * lock. The rendering thread calls prepare once; then, on each frame, it calls updateIfDirty to
 * rebuild the model and MVP matrices and then render. render sets GL blending and passes the
 * matrix, quad and opacity to the listener. Sizes are in pixels, while translation and pivot are
 * fractions of the framebuffer.
 */
package com.navercorp.vtech.vodsdk.filter.image;

import android.opengl.GLES20;

import com.navercorp.vtech.vodsdk.renderengine.FrameBuffer;
import com.navercorp.vtech.vodsdk.renderengine.Matrix;
import com.navercorp.vtech.vodsdk.renderengine.Vector2;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

final class FrameRenderer {

    /**
     * Its vertices are rewritten in pixels by prepare and resizeQuad and read by the listener
     * during render.
     */
    private final ImageRect quad = new ImageRect();

    private Matrix modelMatrix = Matrix.identity();

    private Matrix projectionMatrix = Matrix.identity();

    private Matrix mvpMatrix = Matrix.identity();

    private final RenderState state;

    /**
     * Image size divided by target size. For example, a 540x960 image on a 1080x1920 framebuffer
     * gives 0.5, 0.5, so fitScale times the target size gives back the image's pixel size.
     */
    private final Vector2 fitScale = new Vector2(1.0f, 1.0f);

    /**
     * Atomic so setListener and render may run on different threads; render skips drawing while it
     * is null.
     */
    private final AtomicReference<RenderFrameListener> listener = new AtomicReference<>();

    /**
     * Starts true so the first updateIfDirty builds the matrices; it is guarded by the object lock
     * together with the setters.
     */
    private boolean dirty = true;

    private FrameRenderer(RenderState state) {
        this.state = state;
    }

    void setListener(RenderFrameListener listener) {
        this.listener.set(listener);
    }

    /**
     * Must run before the first render. It computes fit scale, projection and quad size for this
     * framebuffer and builds the matrices at once, without touching the dirty flag.
     */
    void prepare(FrameBuffer currentFb) {
        fitScale.set((float) state.getWidth() / currentFb.getWidth(), (float) state.getHeight() / currentFb.getHeight());

        Matrix.createOrthographic(currentFb.getWidth(), currentFb.getHeight(), -1f, 1f, projectionMatrix);

        // Quad half-extents become half the image size, e.g. a 540x960 image gives x in -270..270
        // and y in -480..480.
        quad.scaleVertices(state.getWidth(), state.getHeight());

        updateTransform(currentFb, state.getTranslate(), state.getScale(), state.getPivot(), state.getAngle());
    }

    /**
     * Rebuilds modelMatrix from identity on every call, then rebuilds mvpMatrix from identity
     * multiplied by the projection and then by the model.
     */
    private void updateTransform(FrameBuffer currentFrameBuffer, Vector2 translate, Vector2 scale, Vector2 pivotOfRotation, float angle) {
        // With an unchanged fit scale this equals the image's pixel size, e.g. 0.5 * 1080 = 540.
        float adjustScaledWidth = fitScale.x * currentFrameBuffer.getWidth();
        float adjustScaledHeight = fitScale.y * currentFrameBuffer.getHeight();

        // offset by half the scaled size, translate, rotate around the pivot, then scale with the y axis flipped
        modelMatrix.setIdentity();
        // With translate 0 and scale 1, a 540x960 image on a 1080x1920 framebuffer gets offsets
        // from these three steps that sum to 270 - 540 = -270 in x and 480 - 960 = -480 in y. A
        // translate.x of 0.5 would add 540 more in x.
        modelMatrix.translate(adjustScaledWidth * scale.x / 2, adjustScaledHeight * scale.y / 2, 0f);
        modelMatrix.translate(translate.x * currentFrameBuffer.getWidth(), translate.y * currentFrameBuffer.getHeight(), 0f);
        modelMatrix.translate(-currentFrameBuffer.getWidth() / 2f, -currentFrameBuffer.getHeight() / 2f, 0f);
        // Pivot is a fraction of the framebuffer, so pivot x 0.5 on a 1080-wide target rotates
        // about a point 540 px along x.
        float pivotWidth = pivotOfRotation.x * currentFrameBuffer.getWidth();
        float pivotHeight = pivotOfRotation.y * currentFrameBuffer.getHeight();
        modelMatrix.translate(pivotWidth, pivotHeight, 0f);
        // Degrees are converted to radians and negated before the z rotation.
        modelMatrix.rotateZ((float) -Math.toRadians(angle));
        modelMatrix.translate(-pivotWidth, -pivotHeight, 0f);
        modelMatrix.scale(scale.x, scale.y * -1f, 1f);

        mvpMatrix.setIdentity();
        mvpMatrix.multiply(projectionMatrix);
        mvpMatrix.multiply(modelMatrix);
    }

    /**
     * The setters only record values; the matrices change at the next updateIfDirty.
     */
    synchronized void setTranslation(float x, float y) {
        state.setTranslation(x, y);
        dirty = true;
    }

    synchronized void setScale(float x, float y) {
        state.setScale(x, y);
        dirty = true;
    }

    synchronized void setRotation(float value) {
        state.setRotation(value);
        dirty = true;
    }

    synchronized void setOpacity(float value) {
        state.setOpacity(value);
        dirty = true;
    }

    /**
     * Keeps fitScale, so the quad grows with the surface: with fit scale 0.5, a new 2160x3840 size
     * scales the quad to 1080x1920, giving half-extents of 540 and 960.
     */
    synchronized void resizeQuad(int width, int height) {
        float adjustWidth = width;
        float adjustHeight = height;

        Matrix.createOrthographic(adjustWidth, adjustHeight, -1f, 1f, projectionMatrix);
        float adjustScaledWidth = fitScale.x * adjustWidth;
        float adjustScaledHeight = fitScale.y * adjustHeight;
        quad.scaleVertices(adjustScaledWidth, adjustScaledHeight);
        dirty = true;
    }

    /**
     * Leaves the quad vertices as they are and changes the fit scale instead, e.g. a 540-wide
     * image on a 2160-wide surface gives 0.25. The new value feeds the offsets in the next
     * updateTransform.
     */
    synchronized void updateFitScale(int width, int height) {
        float adjustWidth = width;
        float adjustHeight = height;

        Matrix.createOrthographic(adjustWidth, adjustHeight, -1f, 1f, projectionMatrix);
        this.fitScale.set((float) state.getWidth() / adjustWidth, (float) state.getHeight() / adjustHeight);
        dirty = true;
    }

    /**
     * Locked so a setter cannot change translate or scale halfway through the rebuild; the flag is
     * cleared only after the matrices are rebuilt.
     */
    synchronized void updateIfDirty(FrameBuffer currentFb) {
        if (dirty) {
            updateTransform(currentFb, state.getTranslate(), state.getScale(), state.getPivot(), state.getAngle());
            dirty = false;
        }
    }

    /**
     * Not synchronized; it reads mvpMatrix as left by the last updateIfDirty and reads opacity and
     * blend mode from their atomics.
     */
    void render() {
        RenderFrameListener listener = this.listener.get();
        if (listener == null) {
            return;
        }

        // GL_BLEND is enabled only around the listener call, and it is always left disabled
        // afterwards, whatever its state was before.
        GLES20.glEnable(GLES20.GL_BLEND);
        applyBlend(state.getBlendMode());
        listener.onRenderFrame(mvpMatrix, quad, state.getOpacity());
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    /**
     * NORMAL uses GL_ONE for the source, which is source-over compositing for premultiplied-alpha
     * color. MULTIPLY gives source times destination, ADDITIVE gives their sum, and SCREEN gives
     * source plus destination times one minus source. A null mode throws NullPointerException from
     * the switch before default is reached.
     */
    private void applyBlend(FrameFilter.BlendMode blendType) {
        switch (blendType) {
            case NORMAL:
                GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
                break;
            case MULTIPLY:
                GLES20.glBlendFunc(GLES20.GL_DST_COLOR, GLES20.GL_ZERO);
                break;
            case ADDITIVE:
                GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE);
                break;
            case SCREEN:
                GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_COLOR);
                break;
            default:
                throw new IllegalArgumentException("unsupported blend function. " + blendType);
        }
    }

    /**
     * Current transform values. The translate and scale vectors are changed only through the
     * synchronized FrameRenderer setters or before the renderer exists. Angle, opacity and blend
     * mode sit in atomics, so render can read them without the lock; angle and opacity are stored
     * as float bits in an AtomicInteger.
     */
    private final static class RenderState {

        /**
         * Image pixel size, fixed for the renderer's lifetime.
         */
        private final int width;
        private final int height;
        private final Vector2 translate = new Vector2(0f, 0f);
        private final Vector2 scale = new Vector2(1f, 1f);
        private final Vector2 pivot = new Vector2(0f, 0f);
        private final AtomicInteger angleBits = new AtomicInteger(Float.floatToIntBits(0f));
        private final AtomicInteger opacityBits = new AtomicInteger(Float.floatToIntBits(1f));
        private final AtomicReference<FrameFilter.BlendMode> blendMode = new AtomicReference<>(FrameFilter.BlendMode.NORMAL);

        RenderState(int frameWidth, int frameHeight) {
            this.width = frameWidth;
            this.height = frameHeight;
        }

        private void setTranslation(float x, float y) {
            translate.set(x, y);
        }

        private void setScale(float x, float y) {
            scale.set(x, y);
        }

        private void setPivot(float x, float y) {
            pivot.set(x, y);
        }

        void setRotation(float value) {
            angleBits.set(Float.floatToRawIntBits(value));
        }

        void setOpacity(float value) {
            opacityBits.set(Float.floatToIntBits(value));
        }

        void setBlendMode(FrameFilter.BlendMode value) {
            blendMode.set(value);
        }

        private float getAngle() {
            return Float.intBitsToFloat(angleBits.get());
        }

        private float getOpacity() {
            return Float.intBitsToFloat(opacityBits.get());
        }

        private FrameFilter.BlendMode getBlendMode() {
            return blendMode.get();
        }

        private int getWidth() {
            return width;
        }

        private int getHeight() {
            return height;
        }

        private Vector2 getTranslate() {
            return translate;
        }

        private Vector2 getScale() {
            return scale;
        }

        private Vector2 getPivot() {
            return pivot;
        }
    }

    /**
     * Package-private builder used by FrameFilterBuilder; build copies every field into a fresh
     * RenderState, so the new renderer starts dirty and unprepared.
     */
    final static class RendererBuilder {
        private final int width;
        private final int height;
        private float translateX = 0.0f;
        private float translateY = 0.0f;
        private float scaleX = 1.0f;
        private float scaleY = 1.0f;
        private float pivotX = 0f;
        private float pivotY = 0f;
        private float rotation = 0f;
        private float opacity = 1.0f;
        private FrameFilter.BlendMode blendMode = FrameFilter.BlendMode.NORMAL;

        RendererBuilder(int frameWidth, int frameHeight) {
            this.width = frameWidth;
            this.height = frameHeight;
        }

        FrameRenderer build() {
            RenderState state = new RenderState(width, height);
            state.setTranslation(translateX, translateY);
            state.setScale(scaleX, scaleY);
            state.setPivot(pivotX, pivotY);
            state.setRotation(rotation);
            state.setOpacity(opacity);
            state.setBlendMode(blendMode);
            return new FrameRenderer(state);
        }

        RendererBuilder setTranslateX(float translateX) {
            this.translateX = translateX;
            return this;
        }

        RendererBuilder setBlendMode(FrameFilter.BlendMode blendMode) {
            this.blendMode = blendMode;
            return this;
        }

        RendererBuilder setTranslateY(float translateY) {
            this.translateY = translateY;
            return this;
        }

        RendererBuilder setScaleX(float scaleX) {
            this.scaleX = scaleX;
            return this;
        }

        RendererBuilder setScaleY(float scaleY) {
            this.scaleY = scaleY;
            return this;
        }

        RendererBuilder setPivotX(float pivotX) {
            this.pivotX = pivotX;
            return this;
        }

        RendererBuilder setPivotY(float pivotY) {
            this.pivotY = pivotY;
            return this;
        }

        RendererBuilder setRotation(float rotation) {
            this.rotation = rotation;
            return this;
        }

        RendererBuilder setOpacity(float opacity) {
            this.opacity = opacity;
            return this;
        }
    }
}
