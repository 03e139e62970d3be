/*
 * Combines a lookup-table pass and a scale pass that share one intermediate sprite. `create` must
 * run before `drawFrame` so both inner filters have GL programs. Each `drawFrame` sizes the sprite
 * to input image 0 and fills it through the lookup filter. It then hands that sprite, with the
 * current opacity, to the scale filter, which draws onto the canvas. `prepareRelease` and
 * `release` forward to both inner filters, and `release` also frees the intermediate sprite.
 */
package com.navercorp.android.vfx.lib.filter;

import android.graphics.Rect;

import com.navercorp.android.vfx.lib.VfxContext;
import com.navercorp.android.vfx.lib.resource.VfxVBuffer;
import com.navercorp.android.vfx.lib.sprite.VfxSprite;

import java.util.Map;

/**
 * A scale effect filter: the input is passed through a lookup table into an intermediate buffer,
 * which is then blended with its center-scaled copies by a {@link VfxScaleFilter}.
 */
public class VfxScaleEffectFilter extends VfxBaseFilter {
    /// Default opacity range
    public static final float MIN_OPACITY = 0.1f,
                              MAX_OPACITY = 1.f;

    /**
     * Default constructor
     *
     */
    public VfxScaleEffectFilter() {
        this(1);
    }


    /**
     * Additional constructor; the given buffer count is not used, a single buffer is always allocated.
     *
     */
    public VfxScaleEffectFilter(int bufferCount) {
        mFilterName = "ScaleEffectFilter";
        mLutFilter = new VfxLookupFilter();
        mScaleFilter = new VfxScaleFilter(CONST_SCALEFACTOR_FIRST, CONST_SCALEFACTOR_SECOND);

        // The first weight is 1 - (0.3 + 0.15) = 0.55, so the three weights always sum to 1.
        mScaleFilter.setWeightFactor(1 - (CONST_WEIGHT_FACTOR_FIRST + CONST_WEIGHT_FACTOR_SECOND),
                CONST_WEIGHT_FACTOR_FIRST, CONST_WEIGHT_FACTOR_SECOND);
        mBuffers = new VfxSprite[1];
        for (int i = 0; i < mBuffers.length; ++i) {
            mBuffers[i] = new VfxSprite();
        }
    }


    @Override
    public void create(VfxContext vfxCtx) {
        super.create(vfxCtx);
        mLutFilter.create(vfxCtx);
        mScaleFilter.create(vfxCtx);
    }


    @Override
    public void drawFrame(VfxSprite canvas, Map<Integer, VfxSprite> images, VfxVBuffer vBuffer, Rect viewport) {
        super.drawFrame(canvas, images, vBuffer, viewport);

        // Key 0 must be present: a missing entry gives null and the `getWidth` calls below throw.
        VfxSprite sprite = images.get(0);
        for (int i = 0; i < mBuffers.length; ++i) {
            // The buffer is rebuilt when it is not created or its size no longer matches the
            // input, e.g. after moving from 1280x720 to 1920x1080 input. Release runs first so the
            // old storage is freed before new storage is allocated.
            if (   !mBuffers[i].isCreated()
                    || mBuffers[i].getWidth() != sprite.getWidth()
                    || mBuffers[i].getHeight() != sprite.getHeight()) {
                mBuffers[i].release();
                mBuffers[i].create(mVfxContext, sprite.getWidth(), sprite.getHeight());
            }
        }
        // The lookup pass reads the input and writes the whole buffer through its ROI, so the
        // scale pass below sees the full recolored frame.
        mLutFilter.drawFrame(mBuffers[0], sprite, mBuffers[0].getRoi());

        // Opacity is pushed on every frame, so a `setOpacity` or `setProgress` call takes effect
        // on the next draw.
        mScaleFilter.setOpacity(mOpacity);
        mScaleFilter.drawFrame(canvas, mBuffers[0], viewport);
    }


    @Override
    public void prepareRelease() {
        super.prepareRelease();
        mLutFilter.prepareRelease();
        mScaleFilter.prepareRelease();
    }


    @Override
    public void release() {
        super.release();
        for (int i = 0; i < mBuffers.length; ++i) {
            mBuffers[i].release();
        }
        mLutFilter.release();
        mScaleFilter.release();
    }


    public void setLutAsset(String fileName) {
        mLutFilter.setLutAsset(fileName);
    }


    @Override
    public void setProgress(float progress) {
        // Maps progress linearly onto opacity: 0 gives 0.1, 0.5 gives 0.55, and 1 gives 1.0.
        // Values outside 0..1 are not clamped.
        setOpacity(MIN_OPACITY + 0.9f * progress);
    }


    public void setOpacity(float opacity) {
        mOpacity = opacity;
    }


    /**
     * Starts at 0, not MIN_OPACITY, until `setOpacity` or `setProgress` is called.
     */
    private float mOpacity = 0.f;

    private VfxLookupFilter mLutFilter;
    private VfxScaleFilter mScaleFilter;

    private VfxSprite[] mBuffers;

    private static float CONST_SCALEFACTOR_FIRST = 1.2f;
    private static float CONST_SCALEFACTOR_SECOND = 1.5f;

    private static float CONST_WEIGHT_FACTOR_FIRST = 0.3f;
    private static float CONST_WEIGHT_FACTOR_SECOND = 0.15f;
}
