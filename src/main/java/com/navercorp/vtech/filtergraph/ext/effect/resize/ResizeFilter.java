/*
 * Positions, scales and rotates the source image inside the view from touch gestures and from a
 * control object, then draws it as a blended quad. Gestures pass through TouchDetector to onDrag,
 * onScale and onTouchEnd, which change translate and scale at once. The control's setters instead
 * store values in atomics that applyPendingChanges consumes during update. Each update recomputes
 * the fit ratios, applies pending values and rebuilds transform from projection and model
 * matrices, which render then uses to draw quadBuffers.
 */
package com.navercorp.vtech.filtergraph.ext.effect.resize;

import android.graphics.RectF;
import android.opengl.GLES20;
import android.util.Range;
import android.util.Size;

import com.navercorp.vtech.filtergraph.ext.effect.LazyEvaluation;
import com.navercorp.vtech.filtergraph.ext.effect.program.TextureProgram;
import com.navercorp.vtech.vodsdk.filter.engine.Filter;
import com.navercorp.vtech.vodsdk.filter.engine.IFilterControl;
import com.navercorp.vtech.vodsdk.filter.engine.TouchDetector;
import com.navercorp.vtech.vodsdk.filter.engine.TouchEvent;
import com.navercorp.vtech.vodsdk.renderengine.FrameBuffer;
import com.navercorp.vtech.vodsdk.renderengine.Matrix;
import com.navercorp.vtech.vodsdk.renderengine.RenderTarget;
import com.navercorp.vtech.vodsdk.renderengine.Texture;
import com.navercorp.vtech.vodsdk.renderengine.Vector3;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Draws the source render target as one quad. In ZOOM_OUT the quad follows drag, pinch, rotation
 * and control settings within the current limit types. In ZOOM_IN the model matrix only applies
 * baseScale, and drag and scale are ignored.
 */
final class ResizeFilter extends Filter implements TouchDetector.OnDragListener, TouchDetector.OnScaleListener, TouchDetector.OnTouchEndListener {

    private static final String TAG = ResizeFilter.class.getSimpleName();

    enum ZoomMode {
        ZOOM_IN, ZOOM_OUT
    }

    private final LazyEvaluation<RenderTarget> sourceTarget;
    private final QuadBuffers quadBuffers = new QuadBuffers();

    private TextureProgram program;
    private Size viewSize = new Size(1, 1);
    private Matrix transform = Matrix.identity();
    private Matrix modelMatrix = Matrix.identity();
    private Matrix projectionMatrix = Matrix.identity();
    private Matrix textureMatrix = Matrix.identity();

    /**
     * Current offset in view-normalized units, where ±1 are the view edges; update multiplies it
     * by half the view size to get pixels.
     */
    private Vector3 translate = new Vector3();
    private float scale = 1f;
    /**
     * Rotation in degrees, stored as float bits so setRotation can replace it atomically.
     */
    private AtomicInteger rotationBits = new AtomicInteger(Float.floatToIntBits(0f));
    /**
     * 0 keeps the scale between fit and fill sizes, 1 clamps it to scaleRange and 2 leaves it
     * unlimited; any other value makes clampScale throw.
     */
    private AtomicInteger scaleLimitType = new AtomicInteger(1);
    /**
     * 0 centers axes smaller than the view and then fits bounds, 1 only fits bounds and 2 leaves
     * translation unlimited; other values make constrainTranslate throw.
     */
    private AtomicInteger translateLimitType = new AtomicInteger(0);

    /**
     * Values queued by the control, each consumed once by applyPendingChanges through
     * getAndSet(null).
     */
    private final AtomicReference<Vector3> pendingTranslate = new AtomicReference<>();
    private final AtomicReference<Float> pendingScale = new AtomicReference<>();
    private final AtomicReference<OnGestureFinishListener> gestureFinishListener = new AtomicReference<>(null);
    private final AtomicReference<OnParameterChangeFromControlListener> parameterChangeListener = new AtomicReference<>(null);

    private ZoomMode zoomMode;

    // Half extents of the source image in normalized view coordinates at scale 1.
    private Vector3 imageSize = new Vector3();
    private TouchDetector touchDetector;
    /**
     * Reused by predictImageRect, so each call overwrites the rect a previous call returned.
     */
    private RectF predictedRect = new RectF();
    /**
     * Converts source pixels to view pixels; set by updateRatios.
     */
    private float baseScale = 1f;
    /**
     * Scratch vector for drag results, also reused by applyScale and computeScaleLimit.
     */
    private Vector3 dragOffset = new Vector3();

    private ResizeFilterControl filterControl;
    private Range<Float> scaleRange;

    ResizeFilter(LazyEvaluation<RenderTarget> srcRenderTargetLazyEval, ZoomMode zoomMode) {
        // The default range runs from the smallest positive float to the largest, so limit type 1
        // only keeps the scale positive and finite.
        this(srcRenderTargetLazyEval, zoomMode, new Range<>(Float.MIN_VALUE, Float.MAX_VALUE));

    }

    ResizeFilter(LazyEvaluation<RenderTarget> srcRenderTargetLazyEval, ZoomMode zoomMode, Range<Float> zoomScaleLimit) {
        super(TAG);
        this.sourceTarget = srcRenderTargetLazyEval;
        this.zoomMode = zoomMode;
        scaleRange = zoomScaleLimit;

        filterControl = new ResizeFilterControl(this);
        touchDetector = new TouchDetector();
        touchDetector.setDragListener(this);
        touchDetector.setScaleListener(this);
        touchDetector.setTouchEndListener(this);

    }

    @Override
    protected void initialize(FrameBuffer currentFb) {
        program = new TextureProgram(Texture.Type.TEXTURE_2D);

        // Sets the view size and projection before the first update, which reads both.
        updateViewSize(currentFb.getWidth(), currentFb.getHeight());
    }

    @Override
    protected void onResizeEvent(int width, int height) {
        updateViewSize(width, height);
    }

    private void updateViewSize(int width, int height) {
        viewSize = new Size(width, height);
        Matrix.createOrthographic(viewSize.getWidth(), viewSize.getHeight(), -1f, 1f, projectionMatrix);
    }

    @Override
    protected boolean onTouchEvent(TouchEvent motionEvent) {
        touchDetector.handleTouchEvent(motionEvent);

        return false;
    }

    @Override
    protected IFilterControl getFilterControl() {
        return filterControl;
    }

    @Override
    public boolean onDrag(TouchDetector touchDetector) {
        applyDrag(touchDetector.getTranslation());
        return true;
    }

    @Override
    public boolean onScale(TouchDetector touchDetector) {
        applyScale(touchDetector.getScale());
        return true;
    }

    @Override
    public void onTouchEnd(TouchDetector touchDetector) {
        if (gestureFinishListener.get() != null) {
            gestureFinishListener.get().onGestureFinish(getScale(), getHalfTranslate());
        }
    }

    /**
     * In ZOOM_OUT the candidate offset is the current translate plus twice the given vector, and
     * constrainTranslate limits it and stores it. ZOOM_IN ignores drags.
     */
    private void applyDrag(Vector3 translate) {
        if (zoomMode == ZoomMode.ZOOM_OUT) {
            dragOffset.set(0f, 0f, 0f);
            dragOffset.add(translate);
            dragOffset.scale(2f);
            dragOffset.add(this.translate);
            constrainTranslate(dragOffset);
        }
    }

    private void applyScale(float newScaleFactor) {
        if (zoomMode == ZoomMode.ZOOM_IN) {
            return;
        }

        // The factor multiplies the current scale before the limit applies. Passing dragOffset to
        // applyDrag re-checks the position: applyDrag zeroes that same vector first, so the
        // candidate is just the current translate, limited again for the new scale.
        scale = clampScale(scaleLimitType.get(), newScaleFactor * scale);
        applyDrag(dragOffset);
    }

    private float clampScale(int scaleLimitType, float newScaleFactor) {
        switch (scaleLimitType) {
            case 0:
                // keep the image covering the view
                return computeScaleLimit(newScaleFactor);

            case 1:
                // clamp to the configured range
                return scaleRange.clamp(newScaleFactor);

            case 2:
                // no limit
                return newScaleFactor;

            default:
                throw new IllegalArgumentException(TAG + ": scale limit type is unknown");
        }
    }

    /**
     * Snaps an overshooting scale to one of two bounds, judged for an image centered at the
     * origin. Scaling up to a size that already covers the view returns 1/min(imageSize), the fill
     * scale. Scaling down to a size with gaps on both axes returns 1/max(imageSize), the fit
     * scale. Example with imageSize (1, 0.5): from 2.5 a request for 3 gives 2, and from 1 a
     * request for 0.8 gives 1.
     */
    private float computeScaleLimit(float newScaleFactor) {
        dragOffset.set(0f, 0f, 0f);
        RectF bound = predictImageRect(dragOffset, newScaleFactor);

        if (newScaleFactor >= scale && coversViewport(bound)) {
            // scale up
            newScaleFactor = 1 / (imageSize.x > imageSize.y ? imageSize.y : imageSize.x);
        }

        if (newScaleFactor <= scale && leavesViewportUncovered(bound)) {
            // scale down
            newScaleFactor = 1 / (imageSize.x > imageSize.y ? imageSize.x : imageSize.y);
        }

        return newScaleFactor;
    }

    @Override
    protected void update(FrameBuffer currentFb, long elapsedTimeUs, long presentationTimeUs) {
        // updateRatios must run first, because it sets imageSize and baseScale, which the scale
        // and translate limits read.
        updateRatios();
        applyPendingChanges();

        modelMatrix.setIdentity();
        if (zoomMode == ZoomMode.ZOOM_OUT) {
            // half view translation
            modelMatrix.translate(translate.x * viewSize.getWidth() / 2f, translate.y * viewSize.getHeight() / 2f, 0f);
            // rotate
            float degrees = Float.intBitsToFloat(rotationBits.get());
            modelMatrix.rotateZ((float) -Math.toRadians(degrees));
            // apply Scale
            modelMatrix.scale(scale, scale, 1f);
        }
        // apply ratio of aspect ratio between source texture and view
        modelMatrix.scale(baseScale, baseScale, 1f);

        // transform combines projection and model and is the matrix render passes to the program.
        transform.setIdentity();
        transform.multiply(projectionMatrix);
        transform.multiply(modelMatrix);
    }

    /**
     * Chooses how the pixel-sized quad maps into the view. ZOOM_OUT fits the whole source to the
     * view's width or height, and ZOOM_IN fills the view along the other axis. imageSize receives
     * the resulting half extents in view units. This runs on every update, so a change in source
     * size is picked up on the next frame.
     */
    private void updateRatios() {
        RenderTarget aTexture = sourceTarget.get();

        float sourceAspectRatio = (float) aTexture.getWidth() / aTexture.getHeight();
        float viewAspectRatio = (float) viewSize.getWidth() / viewSize.getHeight();
        float ratio = sourceAspectRatio / viewAspectRatio;
        boolean fitHorizontal = ratio < 1f;
        // Example: with a 1080x1920 view and a 1920x1080 source, ratio is about 3.16. ZOOM_OUT
        // takes this branch, giving baseScale 0.5625 and imageSize (1, 0.316). ZOOM_IN takes the
        // else branch, giving baseScale about 1.778 and imageSize (3.16, 1), wider than the view.
        if (fitHorizontal ^ zoomMode == ZoomMode.ZOOM_OUT) {
            baseScale = (float) viewSize.getWidth() / aTexture.getWidth();
            imageSize.set(1f, viewAspectRatio / sourceAspectRatio, 1f);
        } else {
            baseScale = (float) viewSize.getHeight() / aTexture.getHeight();
            imageSize.set(ratio, 1f, 1f);
        }

        // quad vertices in source pixel units
        quadBuffers.scaleVertices(aTexture.getWidth(), aTexture.getHeight());
    }

    private void applyPendingChanges() {
        // The pending scale is absolute, so it is divided by the current scale to give the factor
        // that applyScale multiplies in; a current scale of 2 and a pending 1 give 0.5.
        Float scale = pendingScale.getAndSet(null);
        if (scale != null) {
            applyScale(scale / this.scale);
        }

        Vector3 translate = pendingTranslate.getAndSet(null);
        if (translate != null) {
            // The pending translate is in half units, like getHalfTranslate. Subtracting half the
            // current translate cancels the translate applyDrag adds, so the candidate becomes
            // twice the pending value: pending 0.25 with current 0.4 gives 2*(0.25-0.2)+0.4 = 0.5.
            // This rewrites the vector that was handed to setPendingTranslate.
            translate.set(
                    translate.x - this.translate.x / 2f,
                    translate.y - this.translate.y / 2f,
                    0f);
            applyDrag(translate);
        }

        // Control-driven changes are reported with the absolute scale and the full translate, and
        // the listener receives the filter's own vector rather than a copy.
        if (scale != null || translate != null) {
            OnParameterChangeFromControlListener listener = parameterChangeListener.get();
            if (listener != null) {
                listener.onParameterChange(this.scale, this.translate);
            }
        }

    }

    @Override
    protected void render(FrameBuffer currentFb, long elapsedTimeUs, long presentationTimeUs) {
        // These factors composite premultiplied-alpha output over the framebuffer; blending is
        // turned off afterwards so it does not stay on for later draws.
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        program.draw(
                transform,
                quadBuffers.getVertexBuffer(), 0, quadBuffers.getVertexCount(), quadBuffers.getCoordsPerVertex(), quadBuffers.getVertexStride(),
                textureMatrix, quadBuffers.getTexCoordBuffer(), sourceTarget.get().getTexture(), quadBuffers.getTexCoordStride()
        );
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    @Override
    protected void release() {
        program.release();
        program = null;
    }

    /**
     * True only when the image extends past all four view edges.
     */
    private boolean coversViewport(RectF bound) {
        return bound.left < -1 && bound.right > 1 &&
                bound.bottom < -1 && bound.top > 1;
    }

    /**
     * True when there is a gap on at least one horizontal side and on at least one vertical side.
     */
    private boolean leavesViewportUncovered(RectF bound) {
        return (bound.left > -1 || bound.right < 1) &&
                (bound.bottom > -1 || bound.top < 1);
    }

    /**
     * Image bounds in normalized view coordinates for the given translation and scale.
     */
    private RectF predictImageRect(Vector3 translate, float scale) {
        // Half extents times scale, shifted by translate; RectF.set takes left, top, right,
        // bottom, and here top is the larger y.
        float left = imageSize.x * -1f * scale + translate.x;
        float right = imageSize.x * 1f * scale + translate.x;
        float bottom = imageSize.y * -1f * scale + translate.y;
        float top = imageSize.y * 1f * scale + translate.y;
        predictedRect.set(left, top, right, bottom);
        return predictedRect;
    }

    /**
     * Limits the candidate in place and then copies it into translate; with type 2 it is copied
     * unchanged.
     */
    private void constrainTranslate(Vector3 predictedTranslate) {
        int translateLimitType = this.translateLimitType.get();

        switch (translateLimitType) {
            case 2:
                // no limit
                break;

            case 0:
                zeroSmallAxes(predictedTranslate);
                fitToBounds(predictedTranslate);
                break;

            case 1:
                fitToBounds(predictedTranslate);
                break;

            default:
                throw new IllegalArgumentException(TAG + ": translate limit type is unknown");
        }

        translate.set(predictedTranslate);
    }

    /**
     * An axis where the scaled image is narrower than the view is centered by zeroing that
     * component.
     */
    private void zeroSmallAxes(Vector3 predictedTranslate) {
        if (scale * imageSize.y < 1f) {
            predictedTranslate.y = 0f;
        }
        if (scale * imageSize.x < 1f) {
            predictedTranslate.x = 0f;
        }
    }

    private void fitToBounds(Vector3 predictedTranslate) {
        RectF predictedImageRect = predictImageRect(predictedTranslate, scale);
        fitHorizontal(predictedImageRect, predictedTranslate);
        fitVertical(predictedImageRect, predictedTranslate);
    }

    /**
     * When the scaled image is wider than the view, an edge left inside the view is pulled out to
     * the view edge; otherwise an edge past the view is pulled back inside. Example: with a scaled
     * half width of 1.5 and translate.x of 0.8, left is -0.7, so x moves by -0.3 to 0.5.
     */
    private void fitHorizontal(RectF predictedImageRect, Vector3 predictedTranslate) {
        if (scale * imageSize.x > 1f) {
            if (predictedImageRect.left > -1f) {
                predictedTranslate.x += -1f - predictedImageRect.left;
            } else if (predictedImageRect.right < 1f) {
                predictedTranslate.x += 1f - predictedImageRect.right;
            }
        } else {
            if (predictedImageRect.left < -1f) {
                predictedTranslate.x += -1f - predictedImageRect.left;
            } else if (predictedImageRect.right > 1f) {
                predictedTranslate.x += 1f - predictedImageRect.right;
            }
        }
    }

    /**
     * Same rule as fitHorizontal, applied to the y axis with bottom and top.
     */
    private void fitVertical(RectF predictedImageRect, Vector3 predictedTranslate) {
        if (scale * imageSize.y > 1f) {
            if (predictedImageRect.bottom > -1f) {
                predictedTranslate.y += -1f - predictedImageRect.bottom;
            } else if (predictedImageRect.top < 1f) {
                predictedTranslate.y += 1f - predictedImageRect.top;
            }
        } else {
            if (predictedImageRect.bottom < -1f) {
                predictedTranslate.y += -1f - predictedImageRect.bottom;
            } else if (predictedImageRect.top > 1f) {
                predictedTranslate.y += 1f - predictedImageRect.top;
            }
        }
    }

    /**
     * Returns translate as a new vector in the half units that pending translates use.
     */
    private Vector3 getHalfTranslate() {
        return new Vector3(translate.x / 2f, translate.y / 2f, 0f);
    }

    private void setPendingTranslate(Vector3 predictedPosition) {
        pendingTranslate.set(predictedPosition);
    }

    /**
     * Only a real change of type queues a reset of translate to the origin; getAndSet returns the
     * old type.
     */
    private void setTranslateLimitType(int translateLimitType) {
        if (this.translateLimitType.getAndSet(translateLimitType) != translateLimitType) {
            setPendingTranslate(new Vector3(0, 0, 0));
        }
    }

    private void setPendingScale(float scaleFactor) {
        pendingScale.set(scaleFactor);
    }

    private void setGestureFinishListener(OnGestureFinishListener onGestureFinishListener) {
        gestureFinishListener.set(onGestureFinishListener);
    }

    /**
     * A different range queues scale 1 and translate at the origin, and update applies them under
     * the new limits; setScaleLimitType does the same.
     */
    private void setScaleRange(Range<Float> scaleRange) {
        if (!this.scaleRange.equals(scaleRange)) {
            this.scaleRange = scaleRange;

            setPendingScale(1f);
            setPendingTranslate(new Vector3(0, 0, 0));
        }
    }

    private void setScaleLimitType(int scaleLimitType) {
        if (this.scaleLimitType.getAndSet(scaleLimitType) != scaleLimitType) {
            setPendingScale(1f);
            setPendingTranslate(new Vector3(0, 0, 0));
        }
    }

    private void setRotation(float rotation) {
        rotationBits.set(Float.floatToIntBits(rotation));
    }

    private float getScale() {
        return scale;
    }

    /**
     * Called from update after a pending scale or translate is applied.
     */
    public interface OnParameterChangeFromControlListener {

        void onParameterChange(float scale, Vector3 translate);
    }

    /**
     * Called at touch end with the current scale and the half translate.
     */
    public interface OnGestureFinishListener {

        void onGestureFinish(float scale, Vector3 translate);

    }

    /**
     * Holds the filter through a weak reference, so it does not keep the filter alive; each setter
     * does nothing once the filter has been collected. Only ResizeFilter can create one.
     */
    static class ResizeFilterControl implements IFilterControl {

        private WeakReference<ResizeFilter> filterRef;

        private ResizeFilterControl(ResizeFilter resizeFilter) {
            filterRef = new WeakReference<>(resizeFilter);
        }

        @Override
        public void setVisible(boolean visible) {
            ResizeFilter filter = filterRef.get();
            if (filter != null) {
                filter.setVisible(visible);
            }
        }

        @Override
        public void setEnabled(boolean enabled) {
            ResizeFilter filter = filterRef.get();
            if (filter != null) {
                filter.setEnabled(enabled);
            }
        }

        void setPendingTranslate(Vector3 predictedPosition) {
            ResizeFilter filter = filterRef.get();
            if (filter != null) {
                filter.setPendingTranslate(predictedPosition);
            }
        }

        void setTranslateLimitType(int translateLimitType) {
            ResizeFilter filter = filterRef.get();
            if (filter != null) {
                filter.setTranslateLimitType(translateLimitType);
            }
        }

        void setPendingScale(float scaleFactor) {
            ResizeFilter filter = filterRef.get();
            if (filter != null) {
                filter.setPendingScale(scaleFactor);
            }
        }

        void setScaleRange(Range<Float> scaleRange) {
            ResizeFilter filter = filterRef.get();
            if (filter != null) {
                filter.setScaleRange(scaleRange);
            }
        }

        void setScaleLimitType(int scaleLimitType) {
            ResizeFilter filter = filterRef.get();
            if (filter != null) {
                filter.setScaleLimitType(scaleLimitType);
            }
        }

        void setRotation(float rotation) {
            ResizeFilter filter = filterRef.get();
            if (filter != null) {
                filter.setRotation(rotation);
            }
        }

        void setGestureFinishListener(OnGestureFinishListener onGestureFinishListener) {
            ResizeFilter filter = filterRef.get();
            if (filter != null) {
                filter.setGestureFinishListener(onGestureFinishListener);
            }
        }
    }
}
