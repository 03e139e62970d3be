/*
 * Applies a two-pass Gaussian blur to the frame buffer's current target, optionally at reduced
 * resolution. The constructor checks the radius (1 to 10) and the scale (above 0, up to 1). It
 * then adds a horizontal and a vertical DirectionalBlurFilter child, which share one offscreen
 * target through RenderTargetHolder. In render, a queued scale change is applied first; if the
 * scale is not 1, the source is drawn into a smaller intermediate target, the children blur
 * whatever target is current, and the result is drawn back up at the source size.
 * GaussianBlurControl validates requests on the caller's side and queues scale changes here and
 * radius changes in the children.
 */
package com.navercorp.vtech.filtergraph.ext.effect.blur;

import static android.opengl.GLES20.GL_COLOR_BUFFER_BIT;
import static android.opengl.GLES20.glClear;
import static android.opengl.GLES20.glClearColor;
import static android.opengl.GLES20.glViewport;

import com.navercorp.vtech.filtergraph.ext.effect.FilterException;
import com.navercorp.vtech.filtergraph.ext.effect.LazyEvaluation;
import com.navercorp.vtech.filtergraph.ext.effect.program.FullFrameRect;
import com.navercorp.vtech.vodsdk.filter.engine.Filter;
import com.navercorp.vtech.vodsdk.filter.engine.IFilterControl;
import com.navercorp.vtech.vodsdk.renderengine.FrameBuffer;
import com.navercorp.vtech.vodsdk.renderengine.Matrix;
import com.navercorp.vtech.vodsdk.renderengine.RenderTarget;
import com.navercorp.vtech.vodsdk.renderengine.Texture;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicReference;

/**
 * 가우시안 블러 필터
 */
public class GaussianBlurFilter extends Filter {

    /**
     * Also prefixes the FilterException message thrown by RenderTargetHolder.
     */
    private static final String FILTER_NAME = "b";
    private static final Matrix IDENTITY_MATRIX = Matrix.identity();

    /**
     * Decides which texel offset each child fills, and is part of the child's name.
     */
    enum Direction {
        VERTICAL,
        HORIZONTAL
    }

    private final GaussianBlurControl control;
    // scale 이 1 이 아닐 때 축소된 원본을 담는 텍스처
    private RenderTarget intermediateTarget;
    // blur 관련 texture를 저장함
    private final RenderTargetHolder targetHolder = new RenderTargetHolder();
    private FullFrameRect fullFrameRect;

    /**
     * Latest scale request not yet applied; render consumes it before drawing.
     */
    private AtomicReference<ScaleChange> pendingScaleChange = new AtomicReference<ScaleChange>();
    private volatile float scaleFactor;

    public GaussianBlurFilter(int blurRadiusInPixels, float scaleFactor) {
        super(FILTER_NAME);
        // Bad arguments are rejected before any child or control is created.
        if (isRadiusOutOfRange(blurRadiusInPixels)) {
            throw new IllegalArgumentException("Invalid blurRadiusInPixels : " + blurRadiusInPixels);
        }
        if (isScaleOutOfRange(scaleFactor)) {
            throw new IllegalArgumentException("Invalid scale factor : " + scaleFactor);
        }
        this.scaleFactor = scaleFactor;
        // Both children receive the same holder, so they share one offscreen target.
        DirectionalBlurFilter horizontalBlurFilter = new DirectionalBlurFilter(targetHolder, Direction.HORIZONTAL, blurRadiusInPixels);
        DirectionalBlurFilter verticalBlurFilter = new DirectionalBlurFilter(targetHolder, Direction.VERTICAL, blurRadiusInPixels);
        addChild(horizontalBlurFilter);
        addChild(verticalBlurFilter);
        // The children's controls are stored here so radius changes can reach both passes.
        this.control = new GaussianBlurControl(this, horizontalBlurFilter.getFilterControl(), verticalBlurFilter.getFilterControl());
    }

    @Override
    protected void initialize(FrameBuffer currentFb) {
        // Rounds up, so 1080 at scale 0.5 gives 540 and 1081 gives 541.
        int width = scaleDimension(currentFb.getWidth());
        int height = scaleDimension(currentFb.getHeight());
        // Must come before initializeChildren, because each child reads this target in its own
        // initialize.
        targetHolder.replaceTarget(RenderTarget.create(width, height));
        // The intermediate target exists only when the scale is not exactly 1.
        if (needsIntermediatePass()) {
            intermediateTarget = RenderTarget.create(width, height);
        }
        this.fullFrameRect = new FullFrameRect(Texture.Type.TEXTURE_2D);
        initializeChildren(currentFb);
    }

    @Override
    protected void onResizeEvent(int width, int height) {
        resizeTargets(width, height);
    }

    private void resizeTargets(int width, int height) {
        int scaledWidth = scaleDimension(width);
        int scaledHeight = scaleDimension(height);
        // The shared target is recreated only when its size changes; replaceTarget releases the
        // old one.
        if (!matchesSize(targetHolder.get(), scaledWidth, scaledHeight)) {
            targetHolder.replaceTarget(RenderTarget.create(scaledWidth, scaledHeight));
        }
        // A null check is needed here because the intermediate target is missing when the filter
        // started at scale 1 and was later changed to a smaller scale.
        if (needsIntermediatePass() && (intermediateTarget == null || !matchesSize(intermediateTarget, scaledWidth, scaledHeight))) {
            if(intermediateTarget != null){
                intermediateTarget.release();
            }
            this.intermediateTarget = RenderTarget.create(scaledWidth, scaledHeight);
        }
        // Children get the unscaled size, but they take their texel offsets from the holder's
        // scaled target.
        resizeChildren(width, height);
    }

    private int scaleDimension(float dimension) {
        // ceil keeps every positive dimension at least 1 pixel; 5 pixels at scale 0.1 gives
        // ceil(0.5) = 1.
        return (int) Math.ceil(scaleFactor * dimension);
    }

    private boolean matchesSize(RenderTarget renderTarget, int width, int height) {
        return (renderTarget.getWidth() == width) && (renderTarget.getHeight() == height);
    }

    @Override
    protected void update(FrameBuffer currentFb, long elapsedTimeUs, long presentationTimeUs) {
        // Only forwards the call; the children apply their queued radius changes here.
        updateChildren(currentFb, elapsedTimeUs, presentationTimeUs);
    }

    @Override
    protected void render(FrameBuffer currentFb, long elapsedTimeUs, long presentationTimeUs) {
        // Step1. 텍스처 디스플레이 크기 정리
        RenderTarget sourceRenderTarget = currentFb.getRenderTarget();

        // Scale changes are applied on the render path and sized from the source target, so the
        // new targets are in place before the downscale draws.
        ScaleChange scaleChange = pendingScaleChange.getAndSet(null);
        if(scaleChange != null) {
            if (scaleFactor != scaleChange.scaleFactor) {
                scaleFactor = scaleChange.scaleFactor;
                resizeTargets(sourceRenderTarget.getWidth(), sourceRenderTarget.getHeight());
            }
        }

        // Scaling Step (no-op if only performing blur)
        // Step2. Downscale
        if (needsIntermediatePass()) {
            // After this call the intermediate target is the current one, so the children read
            // from it and write their result back into it.
            currentFb.setRenderTarget(intermediateTarget, false);
            // The smaller viewport makes the full-frame quad fill the intermediate target, which
            // shrinks the source into it.
            glViewport(0, 0, intermediateTarget.getWidth(), intermediateTarget.getHeight());
            glClearColor(0, 0, 0, 0);
            glClear(GL_COLOR_BUFFER_BIT);

            fullFrameRect.drawFrame(sourceRenderTarget.getTexture(), IDENTITY_MATRIX);
        }
        // Step3. Gaussian Horizontal / Vertical Blur (자식 필터)
        renderChildren(currentFb, elapsedTimeUs, presentationTimeUs);

        // Step4. Scale Up to Original Target Size
        if (needsIntermediatePass()) {
            // The source target is restored and the blurred intermediate is stretched back over
            // the full source size.
            currentFb.setRenderTarget(sourceRenderTarget, false);
            glViewport(0, 0, sourceRenderTarget.getWidth(), sourceRenderTarget.getHeight());
            glClearColor(0, 0, 0, 0);
            glClear(GL_COLOR_BUFFER_BIT);

            fullFrameRect.drawFrame(intermediateTarget.getTexture(), IDENTITY_MATRIX);
        }
    }

    @Override
    protected void release() {
        releaseChildren();
        if(intermediateTarget != null){
            intermediateTarget.release();
        }
        fullFrameRect.release();
        // Releases the shared target and leaves the holder empty, so any later get() throws.
        targetHolder.replaceTarget(null);
    }

    private void queueScaleChange(ScaleChange event) {
        pendingScaleChange.set(event);
    }

    private boolean isScaleOutOfRange(float scaleFactor) {
        // Accepts values above 0 up to 1: 0.25 and 1 pass, while 0 and 1.5 are rejected.
        return scaleFactor <= 0 || scaleFactor > 1;
    }

    private boolean isRadiusOutOfRange(int blurRadiusInPixels) {
        // Accepts 1 to 10 inclusive; with 10 the kernel radius reaches 22, which uses the fragment
        // shader's dependent reads.
        return (blurRadiusInPixels > 10) || (blurRadiusInPixels < 1);
    }

    private boolean needsIntermediatePass() {
        // An exact float comparison, so only a scale of exactly 1.0 skips the downscale and
        // upscale passes.
        return scaleFactor != 1.0f;
    }

    @Override
    protected IFilterControl getFilterControl() {
        return this.control;
    }

    private static final class ScaleChange {
        private float scaleFactor;

        private ScaleChange(float scaleFactor) {
            this.scaleFactor = scaleFactor;
        }
    }

    public static class GaussianBlurControl implements IFilterControl {

        private WeakReference<GaussianBlurFilter> owner;
        private DirectionalBlurFilter.BlurFilterControl horizontalControl;
        private DirectionalBlurFilter.BlurFilterControl verticalControl;

        private GaussianBlurControl(GaussianBlurFilter owner, IFilterControl horizontalControl, IFilterControl verticalControl) {
            this.owner = new WeakReference<GaussianBlurFilter>(owner);
            // These casts hold because both children are DirectionalBlurFilter, whose
            // getFilterControl returns a BlurFilterControl.
            this.horizontalControl = (DirectionalBlurFilter.BlurFilterControl) horizontalControl;
            this.verticalControl = (DirectionalBlurFilter.BlurFilterControl) verticalControl;
        }

        @Override
        public void setVisible(boolean visible) {
            GaussianBlurFilter titlesFilter = owner.get();
            if (titlesFilter != null) {
                titlesFilter.setVisible(visible);
            }
        }

        @Override
        public void setEnabled(boolean enabled) {
            GaussianBlurFilter titlesFilter = owner.get();
            if (titlesFilter != null) {
                titlesFilter.setEnabled(enabled);
            }
        }

        public void setScaleFactor(float scaleFactor) {
            GaussianBlurFilter filter = owner.get();
            if (filter == null) {
                return;
            }

            // An invalid value throws on the caller's thread; a valid one takes effect at the next
            // render.
            if (filter.isScaleOutOfRange(scaleFactor)) {
                throw new IllegalArgumentException("Invalid scale factor : " + scaleFactor);
            }
            filter.queueScaleChange(new ScaleChange(scaleFactor));
        }

        public void setBlurRadius(int blurRadiusInPixels) {
            GaussianBlurFilter filter = owner.get();
            if (filter == null) {
                return;
            }
            if (filter.isRadiusOutOfRange(blurRadiusInPixels)) {
                throw new IllegalArgumentException("Invalid blurRadiusInPixels : " + blurRadiusInPixels);
            }

            // Both passes get the same radius, and each rebuilds its shader in its own update.
            horizontalControl.setBlurRadius(blurRadiusInPixels);
            verticalControl.setBlurRadius(blurRadiusInPixels);
        }
    }

    /**
     * Holds the shared blur {@code RenderTarget} and hands it to the directional blur filters.
     */
    private static class RenderTargetHolder implements LazyEvaluation<RenderTarget> {

        private RenderTarget target;

        RenderTargetHolder() {
        }

        /**
         * Releases the previous target before taking the new one, so replacing with null simply
         * frees it.
         */
        private void replaceTarget(RenderTarget target) {
            if(this.target != null){
                this.target.release();
            }
            this.target = target;
        }

        @Override
        public RenderTarget get() throws FilterException {
            // Throws rather than returning null, so a child that reads before initialize, or after
            // release, fails with a named error.
            if (target == null) {
                throw new FilterException(FILTER_NAME + ": RenderTarget Uninitialized");
            }
            return target;
        }
    }
}
