/*
 * Runs one EffectType as a stage of the filter engine. initialize sizes a new renderer adapter to
 * the incoming frame buffer, applies the effect, and prepares a private frame buffer and a texture
 * pipeline. Each render then feeds the incoming buffer's texture to the adapter and draws the
 * returned texture back into that buffer. release frees the adapter, the private buffer and the
 * pipeline, and a control object forwards visibility and enabled changes to the filter through a
 * weak reference.
 */
package com.navercorp.vtech.vodsdk.filter.vgx;

import android.content.res.AssetManager;
import android.opengl.GLES20;

import com.navercorp.vtech.vodsdk.filter.engine.Filter;
import com.navercorp.vtech.vodsdk.filter.engine.IFilterControl;
import com.navercorp.vtech.vodsdk.filter.effect.EffectType;
import com.navercorp.vtech.vodsdk.filter.effect.VgxRendererAdapter;
import com.navercorp.vtech.vodsdk.gles.DefaultQuad;
import com.navercorp.vtech.vodsdk.gles.GlPipeline;
import com.navercorp.vtech.vodsdk.gles.GlTexture;
import com.navercorp.vtech.vodsdk.renderengine.FrameBuffer;

import java.lang.ref.WeakReference;

public class VgxEffectFilter extends Filter {
    private static final String TAG = "a";

    private AssetManager assetManager;
    private EffectType type;
    private int width;
    private int height;

    private VgxRendererAdapter rendererAdapter;
    private GlPipeline pipeline;
    private FrameBuffer frameBuffer;
    private VgxEffectControl control;

    /**
     * The filter name is TAG, then "$", then the type's label, for example "a$BLINDS"; type must
     * not be null, because its label is read here.
     */
    public VgxEffectFilter(EffectType type, AssetManager assetManager) {
        super(TAG + "$" + type.getLabel());
        this.type = type;
        this.assetManager = assetManager;
    }

    @Override
    protected void initialize(FrameBuffer currentFb) {
        this.width = currentFb.getWidth();
        this.height = currentFb.getHeight();

        // Width and height come from the first frame buffer seen, so the adapter, the private
        // buffer and drawFrame all use that size.
        this.rendererAdapter = VgxRendererAdapter.create(this.assetManager);
        this.rendererAdapter.setSurfaceSize(this.width, this.height, 0, 0);
        this.rendererAdapter.applyEffect(type);

        // Null for VGX_OFF, and getFilterControl then returns that null.
        control = VgxEffectControl.createControl(this.type, this);

        this.frameBuffer = FrameBuffer.create("VgxFilter.FrameBuffer", this.width, this.height);

        pipeline = new GlPipeline(new GlTexture(GlTexture.TextureTarget.TEXTURE_2D));
        // Clears the private buffer to transparent black once, so its texture starts empty.
        this.frameBuffer.bindWithAttach();
        GLES20.glClearColor(0, 0, 0, 0);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glFlush();
        this.frameBuffer.unbindWithDetach();

        // A first frame is drawn at time 0 from the private buffer's empty texture while currentFb
        // is bound; its result is discarded, and currentFb is cleared again afterward.
        currentFb.bindWithAttach();
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        this.rendererAdapter.drawFrame(0, frameBuffer.getRenderTarget().getTexture().getHandle());
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }

    @Override
    protected void update(FrameBuffer currentFb, long elapsedTimeUs, long presentationTimeUs) {}

    @Override
    protected void render(FrameBuffer currentFb, long elapsedTimeUs, long presentationTimeUs) {
        this.frameBuffer.bindWithAttach();
        GLES20.glViewport(0, 0, this.frameBuffer.getWidth(), this.frameBuffer.getHeight());
        GLES20.glClearColor(0, 0, 0, 0);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // The source is currentFb's own texture, so drawFrame has to run before currentFb is
        // rebound and cleared below, or the effect would read a blank image.
        int srcTextureId = currentFb.getRenderTarget().getTexture().getHandle();
        // Integer division turns microseconds into milliseconds: 33366 µs gives 33 ms.
        int dstTextureId = this.rendererAdapter.drawFrame(elapsedTimeUs / 1000, srcTextureId);

        currentFb.bindWithAttach();
        GLES20.glViewport(0, 0, currentFb.getWidth(), currentFb.getHeight());
        GLES20.glClearColor(0, 0, 0, 0);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // The returned texture is drawn with the default quad over the whole cleared currentFb.
        pipeline.draw(dstTextureId, DefaultQuad.QUAD);
    }

    @Override
    protected void release() {
        // Each resource is set to null after release, so a repeated call skips it.
        if (rendererAdapter != null) {
            rendererAdapter.release();
            rendererAdapter = null;
        }

        if (frameBuffer != null) {
            frameBuffer.release();
            frameBuffer = null;
        }

        if (pipeline != null) {
            pipeline.release(true);
            pipeline = null;
        }

        assetManager = null;
    }

    @Override
    protected IFilterControl getFilterControl() {
        return control;
    }

    public static class VgxEffectControl implements IFilterControl {
        /**
         * Every type except VGX_OFF gets a control; VGX_OFF hits the default case and gets null.
         */
        static VgxEffectControl createControl(EffectType type, VgxEffectFilter vgxFilter) {
            switch (type) {
                case COLOR_EFFECT_YB:
                case COLOR_EFFECT_RB:
                case COLOR_EFFECT_CR:
                case SCALE_EFFECT:
                case MIRROR_EFFECT_VERTICAL:
                case MIRROR_EFFECT_HORIZON:
                case TONE_EFFECT_RED:
                case TONE_EFFECT_GREEN:
                case TONE_EFFECT_BLUE:
                case TONE_EFFECT_BLACK:
                case BLINDS:
                case PRISM:
                case MULTI_LUT:
                case ZOOM_RGB:
                case BOUNCE_RGB:
                case SHAKE_RGB:
                case VHS:
                    return new VgxEffectControl(vgxFilter);
                default:
                    return null;
            }
        }

        /**
         * Weak, so the control does not keep the filter reachable; once the filter is collected,
         * setVisible and setEnabled do nothing.
         */
        private WeakReference<VgxEffectFilter> owner;

        private VgxEffectControl(VgxEffectFilter vgxFilter) {
            owner = new WeakReference<>(vgxFilter);
        }

        @Override
        public void setVisible(boolean visible) {
            VgxEffectFilter vgxEffectFilter = owner.get();
            if (vgxEffectFilter == null) {
                return;
            }

            vgxEffectFilter.setVisible(visible);
        }

        @Override
        public void setEnabled(boolean enabled) {
            VgxEffectFilter vgxEffectFilter = owner.get();
            if (vgxEffectFilter == null) {
                return;
            }

            vgxEffectFilter.setEnabled(enabled);
        }
    }

}
