/*
 * Draws the source render target over the whole framebuffer and crops its texture coordinates so
 * the source keeps its aspect ratio while it fills the view. The cropped coordinates are computed
 * lazily from the full-rectangle texture coordinates and cached in croppedTexCoords. render calls
 * checkSourceSize before it fetches them, and both checkSourceSize and onResizeEvent drop the
 * cache when the source or framebuffer size changes, so the next render recomputes it. initialize
 * must run before render, since it creates the program and sets the first view aspect.
 */
package com.navercorp.vtech.filtergraph.ext.effect.resize;

import android.opengl.GLES20;

import com.navercorp.vtech.filtergraph.ext.effect.LazyEvaluation;
import com.navercorp.vtech.filtergraph.ext.effect.program.TextureProgram;
import com.navercorp.vtech.opengl.GLUtils;
import com.navercorp.vtech.vodsdk.filter.engine.Filter;
import com.navercorp.vtech.vodsdk.filter.engine.IFilterControl;
import com.navercorp.vtech.vodsdk.gles.ShapeBuffers;
import com.navercorp.vtech.vodsdk.renderengine.BufferFactory;
import com.navercorp.vtech.vodsdk.renderengine.FrameBuffer;
import com.navercorp.vtech.vodsdk.renderengine.Matrix;
import com.navercorp.vtech.vodsdk.renderengine.RenderTarget;
import com.navercorp.vtech.vodsdk.renderengine.Texture;

import java.nio.FloatBuffer;

final class CropFilter2 extends Filter {

    private final LazyEvaluation<RenderTarget> sourceTarget;
    private final ShapeBuffers fullRect = new ShapeBuffers(ShapeBuffers.Shape.FULL_RECTANGLE);

    private TextureProgram program;
    private Matrix transform = Matrix.identity();
    private Matrix textureMatrix = Matrix.identity();

    /**
     * View width divided by height, set in initialize and onResizeEvent and compared with the
     * source aspect to choose the crop axis.
     */
    private float aspect;

    private FloatBuffer croppedTexCoords = null;
    /**
     * Source size seen at the last render; both start at 0, so the first render with a real source
     * counts as a change.
     */
    private int lastWidth, lastHeight;

    private static final String TAG = "a";

    CropFilter2(LazyEvaluation<RenderTarget> srcRenderTargetLazyEval) {
        super(TAG);

        sourceTarget = srcRenderTargetLazyEval;
    }

    @Override
    protected IFilterControl getFilterControl() {
        return super.getFilterControl();
    }

    @Override
    protected void initialize(FrameBuffer currentFb) {
        aspect = (float) currentFb.getWidth() / currentFb.getHeight();
        program = new TextureProgram(Texture.Type.TEXTURE_2D);
    }

    @Override
    protected void update(FrameBuffer currentFb, long elapsedTimeUs, long presentationTimeUs) {
    }

    @Override
    protected void render(FrameBuffer currentFb, long elapsedTimeUs, long presentationTimeUs) {
        RenderTarget inputRenderTarget = sourceTarget.get();
        checkSourceSize(inputRenderTarget);

        GLUtils.checkGlError("crop start");

        GLES20.glClearColor(0, 0, 0, 0);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        program.draw(transform, fullRect.getVertexBuffer(), 0, fullRect.getVertexCount(), fullRect.getCoordsPerVertex(), fullRect.getVertexStride(),
                textureMatrix, getCroppedTexCoords(fullRect.getTexCoordBuffer()),
                inputRenderTarget.getTexture(), fullRect.getTexCoordStride());
    }

    /**
     * Drops the cached coordinates when the source size differs from the previous frame; this must
     * run before getCroppedTexCoords in render, or a crop for the old size would be reused.
     */
    private void checkSourceSize(RenderTarget inputRenderTarget) {
        int width = inputRenderTarget.getWidth(), height = inputRenderTarget.getHeight();

        if (width != lastWidth || height != lastHeight) {
            croppedTexCoords = null;

            lastWidth = width;
            lastHeight = height;
        }
    }

    private FloatBuffer getCroppedTexCoords(FloatBuffer texCoords) {
        if (croppedTexCoords == null) {
            croppedTexCoords = computeCroppedTexCoords(texCoords);
        }

        return croppedTexCoords;
    }

    private FloatBuffer computeCroppedTexCoords(FloatBuffer texCoords) {
        RenderTarget inputRenderTarget = sourceTarget.get();
        float sourceAspectRatio = (float) inputRenderTarget.getWidth() / inputRenderTarget.getHeight();

        // Reads one corner from indices 0-1 and the opposite corner from 6-7; the result is
        // rebuilt as four corners in the order (s,t), (S,t), (s,T), (S,T).
        float s, t, S, T;
        s = texCoords.get(0);
        t = texCoords.get(1);
        S = texCoords.get(6);
        T = texCoords.get(7);

        // A view wider than the source keeps the full width and narrows t..T around its center by
        // sourceAspect/viewAspect. Example: a 16:9 view and a 4:3 source with t=0 and T=1 give
        // halfDeltaT = 0.75*0.5 = 0.375, so t becomes 0.125 and T becomes 0.875.
        if (aspect > sourceAspectRatio) {
            // crop vertically
            float centerT = (t + T) * 0.5f;
            float halfDeltaT = sourceAspectRatio / aspect * 0.5f * (T - t);

            t = centerT - halfDeltaT;
            T = centerT + halfDeltaT;
        } else {
            // crop horizontally
            float centerS = (s + S) * 0.5f;
            // Otherwise s..S narrows by viewAspect/sourceAspect; for a square view and a 16:9
            // source with s=0 and S=1 it becomes 0.21875..0.78125.
            float halfDeltaS = aspect / sourceAspectRatio * 0.5f * (S - s);

            s = centerS - halfDeltaS;
            S = centerS + halfDeltaS;
        }

        return BufferFactory.createFloatBuffer(new float[]{s, t, S, t, s, T, S, T});
    }

    @Override
    protected void release() {
        program.release();
        program = null;
    }

    @Override
    protected void onResizeEvent(int width, int height) {
        aspect = (float) width / height;

        // A new view aspect changes the crop, so the cache is cleared for the next render.
        croppedTexCoords = null;
    }
}
