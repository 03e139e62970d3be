/*
 * Draws a resized frame over a chosen background. In render, the incoming frame is first copied
 * into a clone target kept by targetHolder. The current frame buffer is then switched to an
 * offscreen target, and the child filters render there. The children are added in the order solid
 * color, crop, blur, resize; the crop and resize children receive the holder, and the control
 * decides which background children are enabled. Touch events sent through the control wait in a
 * queue and are handed to the resize child in update. update also recreates the offscreen target
 * when the requested size changes.
 */
package com.navercorp.vtech.filtergraph.ext.effect.resize;

import android.opengl.GLES20;
import android.util.Range;
import android.util.Size;

import com.navercorp.vtech.filtergraph.ext.effect.FilterException;
import com.navercorp.vtech.filtergraph.ext.effect.LazyEvaluation;
import com.navercorp.vtech.filtergraph.ext.effect.blur.GaussianBlurFilter;
import com.navercorp.vtech.filtergraph.ext.effect.program.FullFrameRect;
import com.navercorp.vtech.vodsdk.filter.engine.Filter;
import com.navercorp.vtech.vodsdk.filter.engine.IFilterControl;
import com.navercorp.vtech.vodsdk.filter.engine.TouchEvent;
import com.navercorp.vtech.vodsdk.filter.engine.TouchEventQueue;
import com.navercorp.vtech.vodsdk.renderengine.FrameBuffer;
import com.navercorp.vtech.vodsdk.renderengine.Matrix;
import com.navercorp.vtech.vodsdk.renderengine.RenderTarget;
import com.navercorp.vtech.vodsdk.renderengine.Texture;
import com.navercorp.vtech.vodsdk.renderengine.Vector3;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicReference;

public final class ResizeBgFilter extends Filter {
    private static final String TAG = ResizeBgFilter.class.getSimpleName();

    private FullFrameRect frameRect;

    private RenderTarget offscreenTarget;

    /**
     * Owns the clone of the incoming frame. setTarget releases the previous target, so replacing
     * the clone needs no separate release call.
     */
    private final RenderTargetHolder targetHolder = new RenderTargetHolder();

    private ResizeFilter resizeFilter;

    private ResizeBgFilterControl control;

    /**
     * Stays the identity, so the copy into the clone samples the frame unchanged.
     */
    private Matrix texMatrix = Matrix.identity();

    /**
     * Requested offscreen size, written by setSize from initialize and onResizeEvent and read in
     * update. It starts at 1x1 until initialize, and the atomic reference hands each new Size over
     * as a whole.
     */
    private final AtomicReference<Size> targetSize = new AtomicReference<>(new Size(1, 1));

    private TouchEventQueue eventQueue = TouchEventQueue.create();

    /**
     * The blur radius and scale factor go only to the blur child, while the resize child starts in
     * zoom-out mode.
     */
    public ResizeBgFilter(
            final String id,
            final int blurRadiusInPixels,
            final float scaleFactor
    ) {
        super(TAG + '$' + id);

        SolidColorFilter solidColorFilter = new SolidColorFilter();
        CropFilter2 cropFilter = new CropFilter2(targetHolder);
        ResizeBlurFilter resizeBlurFilter = new ResizeBlurFilter(blurRadiusInPixels, scaleFactor);
        resizeFilter = new ResizeFilter(targetHolder, ResizeFilter.ZoomMode.ZOOM_OUT);

        addChild(solidColorFilter); // background color
        addChild(cropFilter);       // contents - crop
        addChild(resizeBlurFilter); // background - blur
        addChild(resizeFilter);     // contents - scale

        // The control keeps the four child controls and starts in background mode 0.
        control = new ResizeBgFilterControl(this
                , solidColorFilter.getFilterControl()
                , cropFilter.getFilterControl()
                , resizeBlurFilter.getFilterControl()
                , resizeFilter.getFilterControl()
        );
    }

    @Override
    protected boolean onTouchEvent(TouchEvent touchEvent) {
        return true;
    }

    @Override
    protected void initialize(final FrameBuffer currentFb) {
        frameRect = new FullFrameRect(Texture.Type.TEXTURE_2D);

        targetHolder.setTarget(RenderTarget.create(
                currentFb.getWidth(),
                currentFb.getHeight()
        ));

        offscreenTarget = RenderTarget.create(currentFb.getWidth(), currentFb.getHeight());

        setSize(currentFb.getWidth(), currentFb.getHeight());

        initializeChildren(currentFb);
    }

    @Override
    protected void onResizeEvent(int width, int height) {
        setSize(width, height);
    }

    private boolean matchesSize(
            final RenderTarget renderTarget,
            final int width,
            final int height) {
        return
                renderTarget.getWidth() == width
                        &&
                        renderTarget.getHeight() == height;
    }

    @Override
    protected void update(FrameBuffer currentFb, long elapsedTime, long presentationTime) {
        drainEvents();

        final Size size = targetSize.get();
        if (!matchesSize(offscreenTarget, size.getWidth(), size.getHeight())) {
            offscreenTarget.release();
            offscreenTarget = RenderTarget.create(size.getWidth(), size.getHeight());

            resizeChildren(offscreenTarget.getWidth(), offscreenTarget.getHeight());
        }
    }

    private void drainEvents() {
        // Polls until the queue returns null. Each event is recycled right after the resize child
        // handles it, so the child must not keep a reference to it.
        for (;;) {
            TouchEvent touchEvent = eventQueue.poll();
            if (touchEvent == null) {
                return;
            }

            resizeFilter.onTouchEvent(touchEvent);

            touchEvent.recycle();
        }
    }

    @Override
    protected void render(FrameBuffer currentFb, long elapsedTime, long presentationTime) {
        final RenderTarget renderTarget = currentFb.getRenderTarget();

        RenderTarget targetClone = targetHolder.getTarget();

        // The clone follows the size of the incoming render target, not targetSize. When the two
        // differ, a new clone is created and setTarget releases the old one.
        if (false == matchesSize(targetClone, renderTarget.getWidth(), renderTarget.getHeight())) {
            targetHolder.setTarget(RenderTarget.create(
                    renderTarget.getWidth(),
                    renderTarget.getHeight()
            ));

            targetClone = targetHolder.getTarget();
        }

        // The children are updated before the frame is copied into the clone, and they render only
        // after the copy.
        updateChildren(currentFb, elapsedTime, presentationTime);

        // Copies the incoming frame into the clone: the viewport is set to the frame buffer size
        // after the switch, the target is cleared to transparent black, and the frame is drawn
        // through frameRect.
        currentFb.setRenderTarget(targetClone, false);

        GLES20.glViewport(0, 0, currentFb.getWidth(), currentFb.getHeight());
        GLES20.glClearColor(0f, 0f, 0f, 0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        frameRect.drawFrame(
            renderTarget.getTexture(),
            texMatrix
        );

        // The children render into the offscreen target, which is sized by targetSize rather than
        // by the incoming frame.
        currentFb.setRenderTarget(offscreenTarget, false);

        GLES20.glViewport(0, 0, currentFb.getWidth(), currentFb.getHeight());
        GLES20.glClearColor(0f, 0f, 0f, 0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        renderChildren(currentFb, elapsedTime, presentationTime);
    }

    @Override
    protected void release() {
        releaseChildren();

        frameRect.release();
        eventQueue.release();

        targetHolder.setTarget(null);

        if (null != offscreenTarget) {
            offscreenTarget.release();
            offscreenTarget = null;
        }
    }

    private void enqueueEvent(TouchEvent touchEvent) {
        eventQueue.enqueue(touchEvent);
    }

    private void clearEvents() {
        eventQueue.clear();
    }

    /**
     * Only records the size; the offscreen target is recreated on the next update.
     */
    private void setSize(int width, int height) {
        targetSize.set(new Size(width, height));
    }

    @Override
    protected IFilterControl getFilterControl() {
        return control;
    }

    /**
     * Handle given to callers. It reaches the filter through a weak reference, so calls made after
     * the filter has been collected do nothing. It switches which background children are enabled
     * and forwards transform settings to the resize child.
     */
    public static class ResizeBgFilterControl implements IFilterControl {
        private WeakReference<ResizeBgFilter> filterRef;

        private SolidColorFilter.SolidColorFilterControl solidColorControl;
        private IFilterControl cropControl;
        private GaussianBlurFilter.GaussianBlurControl gaussianBlurFilterControl;
        private ResizeFilter.ResizeFilterControl resizeBgFilterControl;

        /**
         * Current background mode, 0 to 2; the setters for mode-specific children check it first.
         */
        private int mode;

        private ResizeBgFilterControl(final ResizeBgFilter filter,
                                      final IFilterControl pColorControl,
                                      final IFilterControl cropFilterControl,
                                      final IFilterControl gaussianBlurControl,
                                      final IFilterControl pResizeBgFilterControl) {
            this.filterRef = new WeakReference<>(filter);
            // The casts expect the concrete control types passed in by ResizeBgFilter's
            // constructor; any other type throws ClassCastException.
            this.solidColorControl = (SolidColorFilter.SolidColorFilterControl) pColorControl;
            this.cropControl = cropFilterControl;
            this.gaussianBlurFilterControl = (GaussianBlurFilter.GaussianBlurControl) gaussianBlurControl;
            this.resizeBgFilterControl = (ResizeFilter.ResizeFilterControl) pResizeBgFilterControl;
            setBackgroundMode(0);
        }

        @Override
        public void setVisible(final boolean visible) {
            final ResizeBgFilter filter = filterRef.get();
            if (null != filter) {
                filter.setVisible(visible);
            }
        }

        @Override
        public void setEnabled(final boolean enabled) {

            final ResizeBgFilter filter = filterRef.get();
            if (null != filter) {
                filter.setEnabled(enabled);

                // Disabling drops the touch events still queued, so they never reach the resize
                // child later.
                if (!enabled) {
                    filter.clearEvents();
                }
            }
        }

        public boolean isFilterEnabled() {
            final ResizeBgFilter filter = filterRef.get();
            return null != filter && filter.isEnabled();
        }

        public void dispatchEvent(final TouchEvent touchEvent) {
            final ResizeBgFilter filter = filterRef.get();
            // Events are dropped, not queued, while the filter is disabled or collected.
            if (null != filter && filter.isEnabled()) {
                filter.enqueueEvent(touchEvent);
            }
        }

        // 0: cropped and blurred background, 1: cropped background, 2: solid color background
        public void setBackgroundMode(int mode) {

            // Each valid mode sets all three background children, so no child from an earlier mode
            // stays on. The mode is recorded only after a valid choice, so an invalid value throws
            // and the old mode is kept.
            if (mode == 0) {
                solidColorControl.setEnabled(false);
                cropControl.setEnabled(true);
                gaussianBlurFilterControl.setEnabled(true);
            } else if (mode == 1) {
                solidColorControl.setEnabled(false);
                cropControl.setEnabled(true);
                gaussianBlurFilterControl.setEnabled(false);
            } else if (mode == 2) {
                solidColorControl.setEnabled(true);
                cropControl.setEnabled(false);
                gaussianBlurFilterControl.setEnabled(false);
            } else {
                throw new IllegalArgumentException(TAG + ": Not supported Background Mode : " + mode);
            }

            this.mode = mode;
        }

        public void setSolidColor(int color) {
            // Allowed only in mode 2; in any other mode checkMode throws IllegalStateException.
            checkMode(2);
            solidColorControl.setColor(color);
        }

        public void setTranslate(Vector3 translate) {
            this.resizeBgFilterControl.setPendingTranslate(new Vector3(translate));
        }

        public void setTranslateLimitType(int type) {
            this.resizeBgFilterControl.setTranslateLimitType(type);
        }

        /**
         * The translate, scale, scale range, limit and rotation setters go straight to the resize
         * child, whatever the background mode.
         */
        public void setScale(float scaleFactor) {
            this.resizeBgFilterControl.setPendingScale(scaleFactor);
        }

        public void setScaleRange(Range<Float> range) {
            this.resizeBgFilterControl.setScaleRange(range);
        }

        public void setScaleLimitType(int type) {
            this.resizeBgFilterControl.setScaleLimitType(type);
        }

        public void setRotation(float rotation) {
            this.resizeBgFilterControl.setRotation(rotation);
        }

        public void setOnGestureFinishListener(final OnGestureFinishListener listener) {
            // Wraps the caller's listener in the resize child's listener type and forwards scale
            // and translate unchanged.
            this.resizeBgFilterControl.setGestureFinishListener(new ResizeFilter.OnGestureFinishListener() {
                @Override
                public void onGestureFinish(float scaleFactor, Vector3 translate) {
                    listener.onGestureFinish(scaleFactor, translate);
                }
            });
        }

        public void setBlurScale(float blurScaleFactor) {
            // Blur settings are accepted only in mode 0, the blurred background.
            checkMode(0);
            gaussianBlurFilterControl.setScaleFactor(blurScaleFactor);
        }
        
        public void setBlurRadius(int blurRadiusInPixels) {
            checkMode(0);
            gaussianBlurFilterControl.setBlurRadius(blurRadiusInPixels);
        }

        /**
         * Throws with the current mode in the message when it differs from the required one. For
         * example, setBlurRadius in mode 1 reports "current state : 1".
         */
        private void checkMode(int mode) {
            if (this.mode != mode) {
                throw new IllegalStateException(TAG + ": current state : " + this.mode);
            }
        }
    }

    /**
     * Holds the clone target and exposes it through LazyEvaluation.get, which reads the current
     * target each time it is called.
     */
    private static class RenderTargetHolder implements LazyEvaluation {
        private RenderTarget target;

        private void setTarget(RenderTarget renderTarget) {
            if (target != null) {
                target.release();
            }

            this.target = renderTarget;
        }

        @Override
        public Object get() throws FilterException {
            return getTarget();
        }

        public RenderTarget getTarget() throws FilterException {
            // The target is null before initialize and after release; a read in either state
            // throws FilterException instead of returning null.
            if (target == null) {
                throw new FilterException(TAG + ": RenderTarget Uninitialized");
            }

            return target;
        }
    }

    public interface OnParameterChangeFromControlListener {

    }

    /**
     * Called with the scale and translate that the resize child reports when a gesture finishes.
     */
    public interface OnGestureFinishListener {
        void onGestureFinish(float scale, Vector3 translate);
    }
}
