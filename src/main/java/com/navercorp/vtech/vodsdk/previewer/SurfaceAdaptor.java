/*
 * Lets a producer draw into an ordinary Surface and has each frame redrawn onto a target surface.
 * A RenderEngine drives the inner TextureRenderer, which creates a texture and a SurfaceTexture
 * over it once its surface is ready. Each frame arriving on that SurfaceTexture requests a render,
 * and the renderer then latches the frame and draws it as a full-frame quad. Constructors block
 * until that setup has run, createInputSurface wraps the SurfaceTexture for the producer, and
 * release tears the engine down, after which every public method except release throws.
 */
package com.navercorp.vtech.vodsdk.previewer;

import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.Looper;
import android.util.Size;
import android.view.Surface;

import com.navercorp.vtech.vodsdk.gles.DefaultQuad;
import com.navercorp.vtech.vodsdk.gles.GlPipeline;
import com.navercorp.vtech.vodsdk.gles.GlTexture;
import com.navercorp.vtech.vodsdk.renderengine.RenderEngine;

/**
 * Helper class that renders frames written to an input {@link Surface} onto a target surface.
 */
public class SurfaceAdaptor {
    private static final String TAG = "SurfaceAdaptor";

    private SurfaceTexture mSurfaceTexture;

    /**
     * Opened by onSurfaceReady once mSurfaceTexture exists; the constructors wait on it so
     * createInputSurface has a texture to wrap.
     */
    private ConditionVariable mInitCondition = new ConditionVariable(false);

    private TextureRenderer mRenderer = new TextureRenderer();

    private RenderEngine mRenderEngine;

    /**
     * Default constructor
     */
    public SurfaceAdaptor() {
        mRenderEngine = new RenderEngine(mRenderer,
                RenderEngine.RenderMode.RENDERMODE_WHEN_DIRTY);
        mRenderEngine.init();
        // Blocks the calling thread until the renderer's onSurfaceReady has run.
        mInitCondition.block();
    }

    /**
     * Constructor
     */
    public SurfaceAdaptor(Surface surface) {
        mRenderEngine = new RenderEngine(mRenderer,
                RenderEngine.RenderMode.RENDERMODE_WHEN_DIRTY);
        mRenderEngine.setSurface(surface);
        mRenderEngine.init();
        mInitCondition.block();
    }

    /**
     * Create an input {@link Surface} backed by the adaptor's texture
     *
     * @param width width of a texture to render video frame
     * @param height height of a texture to render video frame
     *
     * @return input {@link Surface}
     */
    public Surface createInputSurface(int width, int height) {
        if (mRenderEngine == null) {
            throw new IllegalStateException(TAG + ": called createInputSurface() after released.");
        }
        // mSurfaceTexture is only assigned inside onSurfaceReady.
        if (mSurfaceTexture == null) {
            throw new IllegalStateException(TAG + ": called createInputSurface() before setSurface()");
        }
        if (width <= 0 || height <= 0) {
            throw new IllegalArgumentException(TAG + ": size cannot be zero or negative.");
        }

        // Frames written to the returned Surface get buffers of width x height; they are then
        // drawn over the full viewport of the target surface.
        mSurfaceTexture.setDefaultBufferSize(width, height);
        return new Surface(mSurfaceTexture);
    }


    /**
     * Create an input {@link Surface} backed by the adaptor's texture, sized to the render
     * engine's surface.
     *
     * @return input {@link Surface}
     */
    public Surface createInputSurface() {
        if (mRenderEngine == null) {
            throw new IllegalStateException(TAG + ": called createInputSurface() after released.");
        }
        if (mSurfaceTexture == null) {
            throw new IllegalStateException(TAG + ": called createInputSurface() before setSurface()");
        }

        // Buffer size follows the engine's current surface size, so a 1080x1920 target produces
        // 1080x1920 input buffers.
        mSurfaceTexture.setDefaultBufferSize(mRenderEngine.getWidth(), mRenderEngine.getHeight());
        return new Surface(mSurfaceTexture);
    }

    public void setSurface(Surface surface) {
        if (mRenderEngine == null) {
            throw new IllegalStateException(TAG + ": called setSurface() after released.");
        }
        mRenderEngine.setSurface(surface);
    }

    public void release() {
        if (mRenderEngine == null) return;

        mRenderEngine.release();
        // Nulling the engine marks the adaptor released: the null checks above turn later calls
        // into IllegalStateException and make a second release a no-op.
        mRenderEngine = null;
    }

    private class TextureRenderer extends RenderEngine.AbstractRenderer {
        private int textureId;
        private Size surfaceSize;
        private GlPipeline drawer;

        @Override
        protected void onSurfaceReady() {
            surfaceSize = new Size(getSurfaceWidth(), getSurfaceHeight());
            // The texture is created for the TEXTURE_EXT target, which is the kind the
            // SurfaceTexture below streams frames into.
            drawer = new GlPipeline(new GlTexture(GlTexture.TextureTarget.TEXTURE_EXT));
            textureId = drawer.createTextureObject();
            mSurfaceTexture = new SurfaceTexture(textureId);
            mSurfaceTexture.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
                @Override
                public void onFrameAvailable(SurfaceTexture surfaceTexture) {
                    requestRender();
                }
            }, new Handler(Looper.getMainLooper()));
            mInitCondition.open();
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        }

        @Override
        protected void onPreDraw(long elapsedTimeUs) {
            // Latches the newest frame into textureId before onPostDraw samples it, so the quad
            // always shows the latest buffer the producer queued.
            mSurfaceTexture.updateTexImage();
        }

        @Override
        protected void onPostDraw(long elapsedTimeUs) {
            // The viewport is set on every frame from surfaceSize, which onSurfaceChanged keeps in
            // step with the target surface.
            GLES20.glViewport(0, 0, surfaceSize.getWidth(), surfaceSize.getHeight());
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

            drawer.drawFrame(textureId, DefaultQuad.FULL_FRAME);
        }

        @Override
        protected void onDestroy() {
            // Frees the drawing pipeline and then the SurfaceTexture; mSurfaceTexture must not be
            // used after this.
            drawer.release(true);
            mSurfaceTexture.release();
        }

        @Override
        protected void onSurfaceChanged(int width, int height) {
            surfaceSize = new Size(width, height);
        }
    };
}
