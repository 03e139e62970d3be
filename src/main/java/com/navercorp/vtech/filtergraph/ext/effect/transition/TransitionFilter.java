/*
 * Blends or moves between two frames, a master and a slave, each read from a lazily resolved
 * render target, using one of four child transition filters: dissolve, fade, wipe and swipe.
 * TransitionFilter forwards its initialize, update, render and release calls to all four children.
 * TransitionController is the filter's control object and decides which child is enabled. Progress
 * and interpolator live in each child, and are carried from the old child to the new one when the
 * transition changes. Wipe-style children also hold a direction, set through the controller only
 * while a wipe or swipe is current.
 */
package com.navercorp.vtech.filtergraph.ext.effect.transition;

import android.opengl.GLES20;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.navercorp.vtech.filtergraph.ext.effect.LazyEvaluation;
import com.navercorp.vtech.filtergraph.ext.effect.program.TextureProgram;
import com.navercorp.vtech.opengl.GLUtils;
import com.navercorp.vtech.vodsdk.filter.engine.Filter;
import com.navercorp.vtech.vodsdk.filter.engine.IFilterControl;
import com.navercorp.vtech.vodsdk.gles.QuadBuffers;
import com.navercorp.vtech.vodsdk.renderengine.Effect;
import com.navercorp.vtech.vodsdk.renderengine.FrameBuffer;
import com.navercorp.vtech.vodsdk.renderengine.Matrix;
import com.navercorp.vtech.vodsdk.renderengine.RenderTarget;
import com.navercorp.vtech.vodsdk.renderengine.Texture;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Parent filter whose only state is the controller; every frame-level call goes straight to the
 * children.
 */
public class TransitionFilter extends Filter {
    private static final String NAME = "a";
    /**
     * Built last in the constructor, because it needs the control objects of all four
     * already-created children.
     */
    private TransitionController controller;

    public TransitionFilter(LazyEvaluation<RenderTarget> masterRenderTargetLazyEval,
                            LazyEvaluation<RenderTarget> slaveRenderTargetLazyEval) {
        super(NAME);

        // All four children share the same two lazy targets, so they always read the same master
        // and slave frames.
        DissolveFilter dissolve = new DissolveFilter(masterRenderTargetLazyEval, slaveRenderTargetLazyEval);
        addChild(dissolve);
        FadeFilter fade = new FadeFilter(masterRenderTargetLazyEval, slaveRenderTargetLazyEval);
        addChild(fade);
        WipeFilter wipe = new WipeFilter(masterRenderTargetLazyEval, slaveRenderTargetLazyEval);
        addChild(wipe);
        SwipeFilter swipe = new SwipeFilter(masterRenderTargetLazyEval, slaveRenderTargetLazyEval);
        addChild(swipe);

        // The casts inside TransitionController rely on wipe and swipe returning WipeControl from
        // getFilterControl, and on dissolve and fade returning a BaseControl.
        controller = new TransitionController(this, dissolve.getFilterControl(), fade.getFilterControl(), wipe.getFilterControl(), swipe.getFilterControl());
    }

    @Override
    protected void initialize(final FrameBuffer currentFb) {
        initializeChildren(currentFb);
    }

    @Override
    protected IFilterControl getFilterControl() {
        return controller;
    }

    @Override
    protected void update(FrameBuffer currentFb, long elapsedTimeUs, long presentationTimeUs) {
        updateChildren(currentFb, elapsedTimeUs, presentationTimeUs);
    }

    @Override
    protected void render(FrameBuffer currentFb, long elapsedTimeUs, long presentationTimeUs) {
        renderChildren(currentFb, elapsedTimeUs, presentationTimeUs);
    }

    @Override
    protected void release() {
        releaseChildren();
    }

    /**
     * Push transition: unlike a plain wipe, the master frame moves out while the slave frame moves
     * in.
     */
    private static class SwipeFilter extends WipeFilter {
        private SwipeFilter(LazyEvaluation<RenderTarget> masterRenderTargetLazyEval,
                           LazyEvaluation<RenderTarget> slaveRenderTargetLazyEval) {
            super(masterRenderTargetLazyEval, slaveRenderTargetLazyEval);
        }

        @Override
        protected void update(FrameBuffer currentFb, long elapsedTimeUs, long presentationTimeUs) {
            // WipeFilter.update first sets only the slave matrix, and then updateMatrices resets
            // and rewrites both matrices, so the last call decides what is drawn.
            super.update(currentFb, elapsedTimeUs, presentationTimeUs);
            updateMatrices();
        }
    }

    /**
     * Draws the master full-screen and then slides the slave over it with a translation that
     * depends on progress and direction.
     */
    private static class WipeFilter extends BaseTransitionFilter {
        private final QuadBuffers quad = new QuadBuffers(QuadBuffers.Shape.FULL_RECTANGLE);
        /**
         * Only updateMatrices changes this, so in a plain wipe the master stays untransformed.
         */
        private Matrix masterMatrix = Matrix.identity();
        private Matrix slaveMatrix = Matrix.identity();
        private Matrix texMatrix = Matrix.identity();
        private TextureProgram program;
        /**
         * Atomic so that a control call can swap the direction while update reads it.
         */
        private final AtomicReference<Direction> direction = new AtomicReference<>();
        /**
         * Returned by getFilterControl in place of the base class's BaseControl, so the controller
         * can cast it to WipeControl and reach setDirection.
         */
        private final WipeControl control2;

        private WipeFilter(LazyEvaluation<RenderTarget> masterRenderTargetLazyEval,
                           LazyEvaluation<RenderTarget> slaveRenderTargetLazyEval,
                           Direction direction) {
            super(masterRenderTargetLazyEval, slaveRenderTargetLazyEval);
            this.direction.set(direction);
            control2 = new WipeControl(this);
        }

        private WipeFilter(LazyEvaluation<RenderTarget> masterRenderTargetLazyEval,
                           LazyEvaluation<RenderTarget> slaveRenderTargetLazyEval) {
            // Used by both wipe and swipe, so each starts out moving right to left.
            this(masterRenderTargetLazyEval, slaveRenderTargetLazyEval, Direction.RIGHT_TO_LEFT);
        }

        @Override
        protected void initialize(FrameBuffer currentFb) {
            // Created here rather than in the constructor, because building a GL program needs the
            // GL context that is current during initialize.
            program = new TextureProgram(Texture.Type.TEXTURE_2D);
        }

        @Override
        protected void update(FrameBuffer currentFb, long elapsedTimeUs, long presentationTimeUs) {
            super.update(currentFb, elapsedTimeUs, presentationTimeUs);
            updateSlaveMatrix();
        }

        @Override
        protected void render(FrameBuffer currentFb, long elapsedTimeUs, long presentationTimeUs) {
            super.render(currentFb, elapsedTimeUs, presentationTimeUs);

            // The frame is cleared to transparent black and the master is drawn without blending,
            // so it fills the target before the slave goes on top.
            GLES20.glClearColor(0f, 0f, 0f, 0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            drawPass(masterMatrix, masterTexture());
            // The slave frame is drawn on top with premultiplied alpha blending
            GLES20.glEnable(GLES20.GL_BLEND);
            GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
            // Where the translated slave quad does not reach, the master drawn just before stays
            // visible.
            drawPass(slaveMatrix, slaveTexture());
            GLES20.glDisable(GLES20.GL_BLEND);
        }

        // Slides the slave frame in from outside the viewport (clip space spans 2 units)
        private void updateSlaveMatrix() {
            // Example for RIGHT_TO_LEFT with linear interpolation: progress 0.25 gives x = 2 - 0.5
            // = 1.5, so the slave is mostly off to the right; progress 1 gives x = 0, so it lies
            // exactly over the master.
            float progress = interpolate(readProgress());
            slaveMatrix.setIdentity();

            // At progress 0, each case shifts the slave by a full 2 units, which puts it just
            // outside the viewport on the side it enters from.
            switch (direction.get()) {
                case BOTTOM_TO_TOP:
                    translateVertically(slaveMatrix, -2f + progress * 2f);
                    break;
                case LEFT_TO_RIGHT:
                    translateHorizontally(slaveMatrix, -2f + progress * 2f);
                    break;
                case RIGHT_TO_LEFT:
                    translateHorizontally(slaveMatrix, 2f - progress * 2f);
                    break;
                case TOP_TO_BOTTOM:
                    translateVertically(slaveMatrix, 2f - progress * 2f);
                    break;
                default:
                    throw new IllegalArgumentException(NAME + " : invalid direction");
            }
        }

        // Moves both frames so the master is pushed out while the slave slides in
        void updateMatrices() {
            // Example for LEFT_TO_RIGHT at progress 0.5: master x = 1 and slave x = -1, so the two
            // stay 2 units apart and move as one strip.
            float progress = interpolate(readProgress());
            masterMatrix.setIdentity();
            slaveMatrix.setIdentity();

            switch (direction.get()) {
                case BOTTOM_TO_TOP:
                    translateVertically(masterMatrix, progress * 2f);
                    translateVertically(slaveMatrix, -2f + progress * 2f);
                    break;
                case LEFT_TO_RIGHT:
                    translateHorizontally(masterMatrix, progress * 2f);
                    translateHorizontally(slaveMatrix, -2f + progress * 2f);
                    break;
                case RIGHT_TO_LEFT:
                    translateHorizontally(masterMatrix, -progress * 2f);
                    translateHorizontally(slaveMatrix, 2f - progress * 2f);
                    break;
                case TOP_TO_BOTTOM:
                    translateVertically(masterMatrix, -progress * 2f);
                    translateVertically(slaveMatrix, 2f - progress * 2f);
                    break;
                default:
                    throw new IllegalArgumentException(NAME + " : invalid direction");
            }
        }

        private void translateVertically(Matrix matrix, float translationY) {
            matrix.translate(0, translationY, 0);
        }

        private void translateHorizontally(Matrix matrix, float translationX) {
            matrix.translate(translationX, 0, 0);
        }

        /**
         * Both passes share the quad and the identity texture matrix, and differ only in position
         * matrix and texture.
         */
        private void drawPass(Matrix mvpMatrix, Texture texture2D) {
            program.draw(mvpMatrix, quad.getVertexArray(), 0, quad.getVertexCount(), quad.getCoordsPerVertex(),
                    quad.getVertexStride(), texMatrix, quad.getTexCoordArray(), texture2D, quad.getTexCoordStride());
        }

        @Override
        protected void release() {
            // The program is nulled after release, so initialize has to run again before the next
            // render.
            program.release();
            program = null;
        }

        public void setDirection(Direction direction) {
            this.direction.set(direction);
        }

        @Override
        protected IFilterControl getFilterControl() {
            return control2;
        }

        /**
         * Adds direction control to BaseControl, and holds only a weak reference to its filter, so
         * calls do nothing once that filter has been collected.
         */
        static class WipeControl extends BaseControl {
            private WeakReference<WipeFilter> owner;

            private WipeControl(WipeFilter transitionFilter) {
                super(transitionFilter);
                owner = new WeakReference<>(transitionFilter);
            }

            void setDirection(Direction direction) {
                WipeFilter wipe = owner.get();
                if (wipe != null) {
                    wipe.setDirection(direction);
                }
            }
        }
    }

    /**
     * Same shader as dissolve; only the mix value changes over progress.
     */
    private static class FadeFilter extends DissolveFilter {

        FadeFilter(LazyEvaluation<RenderTarget> masterRenderTargetLazyEval,
                   LazyEvaluation<RenderTarget> slaveRenderTargetLazyEval) {
            super(masterRenderTargetLazyEval, slaveRenderTargetLazyEval);
        }

        // Mix rises to full at the midpoint and falls back afterwards
        @Override
        protected float mixPercent() {
            // Example with linear interpolation: progress 0.25 gives mix 0.5, progress 0.5 gives
            // 1, progress 0.75 folds to 0.25 and gives 0.5 again, and progress 1 gives 0, which
            // shows the master alone.
            float progress = readProgress();
            if (progress > 0.5f) {
                progress = 1f - progress;
            }
            // The interpolator receives values from 0 to 2 times the folded progress, so with
            // progress from 0 to 1 its input stays in 0 to 1.
            return interpolate(progress * 2f);
        }
    }

    /**
     * Cross-fades in one draw: the fragment shader mixes master and slave by a single factor,
     * where 0 shows only the master and 1 shows only the slave.
     */
    private static class DissolveFilter extends BaseTransitionFilter {
        private final QuadBuffers quad = new QuadBuffers(QuadBuffers.Shape.FULL_RECTANGLE);
        private Effect effect;
        private Effect.Uniform mvpUniform;
        private Effect.Uniform texMatrixUniform;
        private Effect.Uniform texture1Uniform;
        private Effect.Uniform texture2Uniform;
        private Effect.Uniform mixtureUniform;
        private Effect.VertexAttribute positionAttribute;
        private Effect.VertexAttribute texCoordAttribute;
        private Matrix matrix = Matrix.identity();
        /**
         * Cached by update and read by render, so render shows the mix from the most recent
         * update.
         */
        private float progress = 0f;

        /**
         * Both varyings get the same transformed coordinate, so the two textures are sampled at
         * the same point.
         */
        private static final String vertShader =
                "uniform mat4 uMVPMatrix;\n"
                        + "uniform mat4 uTexMatrix;\n"
                        + "attribute vec4 aPosition;\n"
                        + "attribute vec4 aTextureCoord;\n"
                        + "\n"
                        + "varying vec2 v_texCoord;\n"
                        + "varying vec2 v_texCoord2;\n"
                        + "\n"
                        + "void main()\n"
                        + "{\n"
                        + "    gl_Position = uMVPMatrix * aPosition;\n"
                        + "    v_texCoord = (uTexMatrix * aTextureCoord).xy;\n"
                        + "    v_texCoord2 = (uTexMatrix * aTextureCoord).xy;\n"
                        + "}";

        /**
         * mix() gives master*(1-u) + slave*u, per channel, alpha included.
         */
        private static final String fragShader =
                "precision mediump float;\n"
                        + "\n"
                        + "varying highp vec2 v_texCoord;\n"
                        + "varying highp vec2 v_texCoord2;\n"
                        + "\n"
                        + "uniform sampler2D u_diffuseTexture;\n"
                        + "uniform sampler2D u_diffuseTexture2;\n"
                        + "\n"
                        + "uniform lowp float u_mixturePercent;\n"
                        + "\n"
                        + "void main() {\n"
                        + "    lowp vec4 textureColor = texture2D(u_diffuseTexture, v_texCoord);\n"
                        + "    lowp vec4 textureColor2 = texture2D(u_diffuseTexture2, v_texCoord2);\n"
                        + "\n"
                        + "    gl_FragColor = mix(textureColor, textureColor2, u_mixturePercent);\n"
                        + "}";

        DissolveFilter(LazyEvaluation<RenderTarget> masterRenderTargetLazyEval,
                       LazyEvaluation<RenderTarget> slaveRenderTargetLazyEval) {
            super(masterRenderTargetLazyEval, slaveRenderTargetLazyEval);
        }

        @Override
        protected void initialize(FrameBuffer currentFb) {
            // The names looked up below must match the identifiers in the shader strings above.
            effect = Effect.createFromSource(vertShader, fragShader);
            mvpUniform = effect.getUniform("uMVPMatrix");
            texMatrixUniform = effect.getUniform("uTexMatrix");
            texture1Uniform = effect.getUniform("u_diffuseTexture");
            texture2Uniform = effect.getUniform("u_diffuseTexture2");
            positionAttribute = effect.getVertexAttribute("aPosition");
            texCoordAttribute = effect.getVertexAttribute("aTextureCoord");
            mixtureUniform = effect.getUniform("u_mixturePercent");
        }

        @Override
        protected void update(FrameBuffer currentFb, long elapsedTimeUs, long presentationTimeUs) {
            super.update(currentFb, elapsedTimeUs, presentationTimeUs);
            progress = mixPercent();
        }

        /**
         * Hook overridden by FadeFilter; here the mix simply follows the interpolated progress.
         */
        protected float mixPercent() {
            return interpolate(readProgress());
        }


        @Override
        protected void render(FrameBuffer currentFb, long elapsedTimeUs, long presentationTimeUs) {
            super.render(currentFb, elapsedTimeUs, presentationTimeUs);

            GLES20.glClearColor(0f, 0f, 0f, 0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            effect.bind();
            // One identity matrix serves as both the position and the texture transform, so the
            // quad and its texture are drawn unchanged.
            effect.setValue(mvpUniform, matrix);
            effect.setValue(texMatrixUniform, matrix);
            effect.setValue(mixtureUniform, progress);
            // Texture bindings are rebuilt on each render from the lazy targets, so a target that
            // changes between frames is picked up.
            effect.setValue(texture1Uniform, Texture.Sampler.create(masterTexture()));
            effect.setValue(texture2Uniform, Texture.Sampler.create(slaveTexture()));
            effect.setBuffer(positionAttribute, Effect.VertexAttribute.Size.valueOf(quad.getCoordsPerVertex()),
                    Effect.VertexAttribute.BufferType.FLOAT, false, quad.getVertexStride(),
                    quad.getVertexArray());
            effect.setBuffer(texCoordAttribute, Effect.VertexAttribute.Size.XY,
                    Effect.VertexAttribute.BufferType.FLOAT, false, quad.getTexCoordStride(),
                    quad.getTexCoordArray());
            // The quad's vertices are drawn as a triangle strip, covering the full target.
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, quad.getVertexCount());
            GLUtils.checkGlError("glDrawArrays");
            effect.unbind();
        }

        @Override
        protected void release() {
            // Like WipeFilter, the effect is nulled after release, so initialize has to run again
            // before the next render.
            effect.release();
            effect = null;
        }
    }

    /**
     * Shared state for every transition: a progress value, an interpolator, the two lazy frame
     * sources and a control object that exposes them.
     */
    private abstract static class BaseTransitionFilter extends Filter {
        // Progress is kept as raw float bits so it can be updated atomically from any thread
        private AtomicInteger progressBits = new AtomicInteger(Float.floatToIntBits(0f));
        /**
         * Linear by default, so interpolate(p) returns p until another interpolator is set.
         */
        private Interpolator interpolator = new LinearInterpolator();
        private final LazyEvaluation<RenderTarget> masterTarget;
        private final LazyEvaluation<RenderTarget> slaveTarget;
        private final BaseControl control;

        BaseTransitionFilter(LazyEvaluation<RenderTarget> masterRenderTargetLazyEval,
                                LazyEvaluation<RenderTarget> slaveRenderTargetLazyEval) {
            // Every child gets the same name, the simple class name of this base class.
            super(BaseTransitionFilter.class.getSimpleName());
            this.masterTarget = masterRenderTargetLazyEval;
            this.slaveTarget = slaveRenderTargetLazyEval;
            this.control = new BaseControl(this);
        }

        /**
         * The lazy target is resolved on each call, not at construction, so the render target only
         * has to exist by the time a frame is drawn.
         */
        Texture masterTexture() {
            return masterTarget.get().getTexture();
        }

        Texture slaveTexture() {
            return slaveTarget.get().getTexture();
        }

        /**
         * Readers get the last stored value in full, never a half-written float.
         */
        float readProgress() {
            return Float.intBitsToFloat(progressBits.get());
        }

        float interpolate(float progress) {
            return this.interpolator.getInterpolation(progress);
        }

        @Override
        protected IFilterControl getFilterControl() {
            return control;
        }

        private void storeProgress(float val) {
            progressBits.set(Float.floatToIntBits(val));
        }

        private Interpolator getInterpolator() {
            return interpolator;
        }

        private void setInterpolator(Interpolator interpolator) {
            this.interpolator = interpolator;
        }

        /**
         * Empty hooks, so subclasses can call super.update and super.render without side effects.
         */
        @Override
        protected void update(FrameBuffer currentFb, long elapsedTimeUs, long presentationTimeUs) {
        }

        @Override
        protected void render(FrameBuffer currentFb, long elapsedTimeUs, long presentationTimeUs) {
        }

        /**
         * Holds only a weak reference, so it never keeps a filter alive; after the filter is
         * collected, setters do nothing, getProgress returns 0 and getInterpolator returns null.
         */
        static class BaseControl implements IFilterControl {
            private WeakReference<BaseTransitionFilter> owner;

            private BaseControl(BaseTransitionFilter transitionFilter) {
                owner = new WeakReference<>(transitionFilter);
            }

            @Override
            public void setVisible(boolean visible) {
                BaseTransitionFilter filter = owner.get();
                if (filter != null) {
                    filter.setVisible(visible);
                }
            }

            @Override
            public void setEnabled(boolean enabled) {
                BaseTransitionFilter filter = owner.get();
                if (filter != null) {
                    filter.setEnabled(enabled);
                }
            }

            float getProgress() {
                BaseTransitionFilter filter = owner.get();
                return filter == null ? 0f : filter.readProgress();
            }

            void setProgress(float progress) {
                BaseTransitionFilter filter = owner.get();
                if (filter != null) {
                    filter.storeProgress(progress);
                }
            }

            Interpolator getInterpolator() {
                BaseTransitionFilter filter = owner.get();
                return filter == null ? null : filter.getInterpolator();
            }

            void setInterpolator(Interpolator interpolator) {
                BaseTransitionFilter filter = owner.get();
                if (filter != null) {
                    filter.setInterpolator(interpolator);
                }
            }
        }

        @Override
        protected abstract void initialize(FrameBuffer currentFb);

        @Override
        protected abstract void release();
    }

    /**
     * Each direction carries an integer code (LEFT_TO_RIGHT 1, RIGHT_TO_LEFT 2, TOP_TO_BOTTOM 3,
     * BOTTOM_TO_TOP 4) that callers can pass to setDirectionFromValue.
     */
    public enum Direction {
        BOTTOM_TO_TOP(0x04),
        TOP_TO_BOTTOM(0x03),
        RIGHT_TO_LEFT(0x02),
        LEFT_TO_RIGHT(0x01);

        private int value;

        Direction(int value) {
            this.value = value;
        }

        /**
         * Linear search over the four constants; any code other than 1 to 4 throws
         * IllegalArgumentException.
         */
        public static Direction fromValue(int direction) {
            for (Direction value : Direction.values()) {
                if (value.getValue() == direction) {
                    return value;
                }
            }
            throw new IllegalArgumentException(NAME + ": Not Supported direction : " + direction);
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Public control surface: selects the active child transition and forwards progress,
     * interpolator and direction to it.
     */
    public static class TransitionController implements IFilterControl {
        private WeakReference<TransitionFilter> owner;
        private BaseTransitionFilter.BaseControl dissolveControl;
        private BaseTransitionFilter.BaseControl fadeControl;
        private WipeFilter.WipeControl wipeControl;
        private WipeFilter.WipeControl swipeControl;
        /**
         * The child that receives progress, interpolator and direction calls; only setTransition
         * changes it.
         */
        private BaseTransitionFilter.BaseControl current;

        private TransitionController(TransitionFilter transitionFilter,
                                     IFilterControl dissolveControl,
                                     IFilterControl fadeControl,
                                     IFilterControl wipeControl,
                                     IFilterControl swipeControl) {
            owner = new WeakReference<>(transitionFilter);
            this.dissolveControl = (BaseTransitionFilter.BaseControl) dissolveControl;
            this.fadeControl = (BaseTransitionFilter.BaseControl) fadeControl;
            this.wipeControl = (WipeFilter.WipeControl) wipeControl;
            this.swipeControl = (WipeFilter.WipeControl) swipeControl;
            // Every child starts disabled and current points at dissolve without enabling it, so
            // no transition is enabled until setTransition is first called.
            this.dissolveControl.setEnabled(false);
            this.fadeControl.setEnabled(false);
            this.wipeControl.setEnabled(false);
            this.swipeControl.setEnabled(false);
            this.current = this.dissolveControl;
        }

        @Override
        public void setVisible(boolean visible) {
            TransitionFilter filter = owner.get();
            if (filter != null) {
                filter.setVisible(visible);
            }
        }

        @Override
        public void setEnabled(boolean enabled) {
            TransitionFilter filter = owner.get();
            if (filter != null) {
                filter.setEnabled(enabled);
            }
        }

        // Switches the active transition, carrying over interpolator and progress
        public synchronized void setTransition(int transition) {
            // Progress and interpolator are read from the outgoing child before the switch, so
            // they survive it; direction is not carried over, so wipe and swipe each keep their
            // own.
            Interpolator interpolator = current.getInterpolator();
            float progress = current.getProgress();
            // Chosen before anything changes state, so an unsupported id throws while the current
            // child is still enabled.
            BaseTransitionFilter.BaseControl next = selectControl(transition);
            current.setEnabled(false);
            current = next;
            current.setEnabled(true);
            current.setInterpolator(interpolator);
            // Progress is stored after the interpolator, so the next update reads both from the
            // new child. Selecting the current transition again just disables and re-enables the
            // same child.
            current.setProgress(progress);
        }

        /**
         * Transition ids: 0 is fade, 1 is dissolve, 2 is swipe and 3 is wipe; any other value
         * throws.
         */
        private BaseTransitionFilter.BaseControl selectControl(int transition) {
            switch (transition) {
                case 0:
                    return fadeControl;
                case 1:
                    return dissolveControl;
                case 2:
                    return swipeControl;
                case 3:
                    return wipeControl;
                default:
                    throw new IllegalArgumentException(NAME + " : Not supported yet. " + transition);
            }
        }

        /**
         * Accepts the integer codes from Direction, so an unknown code throws before any state
         * changes.
         */
        public void setDirectionFromValue(int direction) {
            setDirection(Direction.fromValue(direction));
        }

        public synchronized void setDirection(Direction direction) {
            // Only wipe and swipe have a direction; with dissolve or fade current, this throws and
            // names the current control's class.
            if (!isDirectional()) {
                throw new IllegalArgumentException(NAME + " : This Transition has not direction." + current.getClass().getSimpleName());
            }
            ((WipeFilter.WipeControl) current).setDirection(direction);
        }

        private boolean isDirectional() {
            return current instanceof WipeFilter.WipeControl;
        }

        /**
         * Affects only the current child, and becomes visible on that child's next update.
         */
        public void setProgress(float progress) {
            current.setProgress(progress);
        }

        /**
         * Like setProgress, this changes only the current child; the other children keep their own
         * interpolators until setTransition copies one across.
         */
        public void setInterpolator(Interpolator interpolator) {
            current.setInterpolator(interpolator);
        }
    }
}
