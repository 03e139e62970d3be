/*
 * Composites a blurred and a sharp copy of the first source. On each frame, the vignette pass
 * writes the source with a radial alpha into an offscreen sprite the size of the source. The
 * Gaussian blur then writes the source into dst, and a plain filter alpha-blends the offscreen
 * sprite over dst. The three child filters are created with the same context and released with
 * this one, and the setters forward to them.
 */
package com.navercorp.android.vfx.lib.filter;

import android.graphics.Rect;
import android.opengl.GLES20;

import com.navercorp.android.vfx.lib.VfxContext;
import com.navercorp.android.vfx.lib.resource.VfxVBuffer;
import com.navercorp.android.vfx.lib.sprite.VfxSprite;

import java.util.Map;

/**
 * Radial form of the tilt-shift blur: the blurred source goes into dst, then a vignette pass of
 * the source is alpha-blended on top, so the centre stays sharp and the edges are blurred.
 */
public class VfxVignetteBlurFilter extends VfxBaseFilter {
    private VfxFilter mFilter;
    private VfxGaussianBlurFilter mGaussianBlurFilter;
    private VfxVignetteFilter mVignetteFilter;
    /**
     * Offscreen target for the vignette pass. It is recreated whenever the source size changes and
     * is freed only by release().
     */
    private VfxSprite mBuffer;

    public VfxVignetteBlurFilter() {
        mFilterName = "VignetteBlur";

        mFilter = new VfxFilter();
        mGaussianBlurFilter = new VfxGaussianBlurFilter(50.0f);
        mVignetteFilter = new VfxVignetteFilter();
        // Inside the ring the pass is the opaque source; outside it is transparent.
        mVignetteFilter.setColor(0.0f, 0.0f, 0.0f, 0.0f);
        mVignetteFilter.setChannelWeights(0.0f, 0.0f, 0.0f, 1.0f);
        mBuffer = new VfxSprite();
    }

    @Override
    public void create(VfxContext vfxContext) {
        super.create(vfxContext);

        mFilter.create(mVfxContext);
        mGaussianBlurFilter.create(mVfxContext);
        mVignetteFilter.create(mVfxContext);
    }

    @Override
    public void drawFrame(VfxSprite dst, Map<Integer, VfxSprite> srcs, VfxVBuffer vertexBuffer, Rect drawRect) {
        super.drawFrame(dst, srcs, vertexBuffer, drawRect);
        // Map key 0 must hold a sprite; its size drives the buffer below.
        VfxSprite src = srcs.get(0);

        // A source of a new size, such as 1280x720 after 1920x1080, frees the old buffer and
        // allocates one at the new size before anything is drawn.
        if (!mBuffer.isCreated() || mBuffer.getWidth() != src.getWidth() || mBuffer.getHeight() != src.getHeight()) {
            mBuffer.release();
            mBuffer.create(mVfxContext, src.getWidth(), src.getHeight());
        }

        mVignetteFilter.drawFrame(mBuffer, src, mBuffer.getRoi());
        // The blur writes dst without blending, so it must run before the blended overlay below;
        // run after, it would overwrite the sharp centre.
        mGaussianBlurFilter.drawFrame(dst, src, drawRect);

        GLES20.glEnable(GLES20.GL_BLEND);
        // Over blending gives dst = src.rgb * a + dst * (1 - a). A vignette pixel with alpha 0.25
        // takes 25% of the sharp source and keeps 75% of the blur.
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        GLES20.glBlendEquation(GLES20.GL_FUNC_ADD);
        mFilter.drawFrame(dst, mBuffer, drawRect);
        // Blending is turned off again so later draws on this context are not blended.
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    @Override
    public void prepareRelease() {
        super.prepareRelease();

        mFilter.prepareRelease();
        mGaussianBlurFilter.prepareRelease();
        mVignetteFilter.prepareRelease();
    }

    @Override
    public void release() {
        super.release();

        mFilter.release();
        mGaussianBlurFilter.release();
        mVignetteFilter.release();
        mBuffer.release();
    }

    public void setSigma(float sigma) {
        mGaussianBlurFilter.setSigma(sigma);
    }

    public void setDistances(float near, float far) {
        mVignetteFilter.setDistances(near, far);
    }

    /**
     * Returns the vignette filter's own array, so writing into it changes the distances used on
     * the next frame.
     */
    public float[] getDistances() {
        return mVignetteFilter.getDistances();
    }

    public void setCenterOffset(float x, float y) {
        mVignetteFilter.setCenterOffset(x, y);
    }
}
