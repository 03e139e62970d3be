/*
 * Applies a two-pass effect to source 0. First a lookup-table colour pass writes into an internal
 * sprite sized to the input. Then a screen blend combines that sprite with a light-leak image onto
 * the target. The light-leak image is chosen from seven aspect-ratio paths set by setBlendAsset,
 * by snapping the input's width/height to the nearest supported ratio. It is reloaded only when
 * that snapped ratio changes or new paths arrive. create must run before drawFrame so both
 * sub-filters exist in the context, and release frees the buffer along with both sub-filters.
 */
package com.navercorp.android.vfx.lib.filter;

import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Log;

import com.navercorp.android.vfx.lib.VfxContext;
import com.navercorp.android.vfx.lib.VfxLutType;
import com.navercorp.android.vfx.lib.resource.VfxVBuffer;
import com.navercorp.android.vfx.lib.sprite.VfxSprite;

import java.util.Map;

public class VfxSE3BokehFilter extends VfxBaseFilter {
    private final float RATIO_16_9 = 16.0f / 9.0f;
    private final float RATIO_3_2 = 3.0f / 2.0f;
    private final float RATIO_4_3 = 4.0f / 3.0f;
    private final float RATIO_1_1 = 1.0f;
    private final float RATIO_9_16 = 9.0f / 16.0f;
    private final float RATIO_2_3 = 2.0f / 3.0f;
    private final float RATIO_3_4 = 3.0f / 4.0f;

    /**
     * Snapped ratio whose light-leak image was last requested; set to -1 in create, so the first
     * frame always enters the lookup.
     */
    private float mInputRatio;

    private VfxMultiLutFilter mLutFilter = null;
    private VfxScreenBlendFilter mBlendFilter = null;
    private VfxSprite mBuffer = null;

    /**
     * Set when the blend paths change, forcing the next drawFrame to reload the light-leak image
     * even if the snapped ratio is unchanged.
     */
    private boolean mInvalidateBlend = false;

    private String mBlendRelativePath_16_9;
    private String mBlendRelativePath_3_2;
    private String mBlendRelativePath_4_3;
    private String mBlendRelativePath_1_1;
    private String mBlendRelativePath_9_16;
    private String mBlendRelativePath_2_3;
    private String mBlendRelativePath_3_4;

    private VfxLutType mLutType = VfxLutType.LUT_16_256;

    public VfxSE3BokehFilter() {
        mFilterName = "SE3 Bokeh";

        mLutFilter = new VfxMultiLutFilter();
        mLutFilter.setLutIndex(0, 0);
        mBlendFilter = new VfxScreenBlendFilter(1.0f);
        mBuffer = new VfxSprite();
    }

        @Override
    public void create(final VfxContext context) {
        super.create(context);

        mLutFilter.create(context);
        mBlendFilter.create(context);

        mInputRatio = -1;
        // True only when all seven paths are non-null, so a recreated filter reloads its
        // light-leak image on the next frame. With missing paths the -1 ratio still triggers a
        // lookup, which logs a warning for a null path.
        mInvalidateBlend = mBlendRelativePath_16_9 != null
                && mBlendRelativePath_4_3 != null
                && mBlendRelativePath_3_2 != null
                && mBlendRelativePath_1_1 != null
                && mBlendRelativePath_2_3 != null
                && mBlendRelativePath_3_4 != null
                && mBlendRelativePath_9_16 != null
        ;
    }

    @Override
    public void drawFrame(final VfxSprite target, final Map<Integer, VfxSprite> sources, final VfxVBuffer vbuffer, final Rect viewRoi) {
        super.drawFrame(target, sources, vbuffer, viewRoi);

        // Only the source stored under key 0 is read.
        final VfxSprite input = sources.get(0);

        // prepare internal buffer
        if (!mBuffer.isCreated()
                || mBuffer.getWidth() != input.getWidth()
                || mBuffer.getHeight() != input.getHeight()) {
            // The LUT pass writes into this sprite at input resolution, so any change in input
            // size means it is released and created again at the new size.
            mBuffer.release();
            mBuffer.create(mVfxContext, input.getWidth(), input.getHeight());
        }

        float ratio = findClosestRatio(input.getWidth(), input.getHeight());
        // Exact float equality is reliable because findClosestRatio returns the ratio fields
        // themselves. For example, 1920x1080 yields RATIO_16_9, which selects
        // mBlendRelativePath_16_9.
        if (ratio != mInputRatio || mInvalidateBlend) {
            String blendPath;
            if (ratio == RATIO_16_9) {          // 1.777
                blendPath = mBlendRelativePath_16_9;
            } else if (ratio == RATIO_4_3) {    // 1.333
                blendPath = mBlendRelativePath_4_3;
            } else if (ratio == RATIO_3_2) {    // 1.5
                blendPath = mBlendRelativePath_3_2;
            } else if (ratio == RATIO_1_1) {    // 1.0
                blendPath = mBlendRelativePath_1_1;
            } else if (ratio == RATIO_2_3) {    // 0.66
                blendPath = mBlendRelativePath_2_3;
            } else if (ratio == RATIO_3_4) {    // 0.75
                blendPath = mBlendRelativePath_3_4;
            } else if (ratio == RATIO_9_16) {            // 0.56
                blendPath = mBlendRelativePath_9_16;
            } else {
                Log.w("Vfx", "Invalid input ratio (" + ratio + ").");
                blendPath = "";
            }

            // A null or empty path leaves the previous blend image in place. The ratio is still
            // recorded below, so nothing is retried until the ratio or the paths change.
            if (!TextUtils.isEmpty(blendPath)) {
                mBlendFilter.setBlendImageAssetGL(blendPath);
            } else {
                Log.w("Vfx", "Invalid image path for light-leak: " + blendPath);
            }

            mInputRatio = ratio;
            mInvalidateBlend = false;
        }

        // first step : LUT filter
        mLutFilter.drawFrame(mBuffer, input, viewRoi);

        // second step : Blend filter
        mBlendFilter.drawFrame(target, mBuffer, viewRoi);
    }

    @Override
    public void prepareRelease() {
        super.prepareRelease();

        mBlendFilter.prepareRelease();
        mLutFilter.prepareRelease();
    }

    @Override
    public void release() {
        super.release();

        mBuffer.release();
        mBlendFilter.release();
        mLutFilter.release();
    }

    public void setBlendIntensity(final float value) {
        mBlendFilter.setBlendIntensity(value);
    }

    /**
     * Defaults to the 256x16 layout with colour depth 16.
     */
    public void setLutAsset(final String path) {
        setLutAsset(path, VfxLutType.LUT_16_256);
    }

    public void setLutAsset(final String path, final VfxLutType type) {
        mLutType = type;

        // Image layout and colour depth are set to match the LUT type before the asset is loaded.
        // A type other than these two keeps the previous layout but is still stored in mLutType.
        if (mLutType == VfxLutType.LUT_16_256) {
            mLutFilter.setSingleLutImageSize(256, 16);
            mLutFilter.setMultipleLutImageSize(256, 16);
            mLutFilter.setColorDepth(16);
            mLutFilter.setLutIndex(0, 0);
        } else if (mLutType == VfxLutType.LUT_512_512) {
            mLutFilter.setSingleLutImageSize(512, 512);
            mLutFilter.setMultipleLutImageSize(512, 512);
            mLutFilter.setColorDepth(64);
            mLutFilter.setLutIndex(0, 0);
        }

        mLutFilter.setLutAsset(path);
    }

    public void setLutIntensity(final float intensity) {
        mLutFilter.setIntensity(intensity);
    }

    /**
     * Snaps width/height to a supported ratio by walking candidates outward from 1:1 and stopping
     * at the first one closer than its next neighbour. Example: 640x480 gives 1.333, where 1:1 is
     * 0.333 away and 4:3 is 0 away, so 4:3 wins. On an exact tie the candidate further from 1:1 is
     * taken, and a NaN ratio matches no branch and returns 1.0.
     */
    private float findClosestRatio(float ratioWidth, float ratioHeight) {
        float ratio = ratioWidth / ratioHeight;

        float resultRatio = 1.0f;

        // Only the four landscape candidates are compared here, in order 1:1, 4:3, 3:2, 16:9. With
        // 1920x1080 the differences fall to 0 at 16:9, so the cascade reaches the final else.
        if (ratio > 1.0f) {      // landscape : 16:9, 3:2, 4:3, 1:1
            float choice1To1 = Math.abs(RATIO_1_1 - ratio);
            float choice4To3 = Math.abs(RATIO_4_3 - ratio);
            float choice3To2 = Math.abs(RATIO_3_2 - ratio);
            float choice16To9 = Math.abs(RATIO_16_9 - ratio);

            if (choice1To1 < choice4To3) {
                resultRatio = 1.0f;
            } else if (choice4To3 < choice3To2) {
                resultRatio = RATIO_4_3;
            } else if (choice3To2 < choice16To9) {
                resultRatio = RATIO_3_2;
            } else {
                resultRatio = RATIO_16_9;
            }
        } else if (ratio < 1.0f) {      // portrait : 9:16, 2:3, 3:4, 1:1
            float choice1To1 = Math.abs(RATIO_1_1 - ratio);
            float choice3To4 = Math.abs(RATIO_3_4 - ratio);
            float choice2To3 = Math.abs(RATIO_2_3 - ratio);
            float choice9To16 = Math.abs(RATIO_9_16 - ratio);

            if (choice1To1 < choice3To4) {
                resultRatio = 1.0f;
            } else if (choice3To4 < choice2To3) {
                resultRatio = RATIO_3_4;
            } else if (choice2To3 < choice9To16) {
                resultRatio = RATIO_2_3;
            } else {
                resultRatio = RATIO_9_16;
            }
        } else if (ratio == 1.0f) {
            resultRatio = RATIO_1_1;
        }

        return resultRatio;
    }

    /**
     * Sets the paths of light-leak image for each ratio (1:1, 16:9, 9:16, and so on)
     * @param path_16_9 The path of light-leak image for 16:9
     * @param path_4_3 The path of light-leak image for 4:3
     * @param path_3_2 The path of light-leak image for 3:2
     * @param path_1_1 The path of light-leak image for 1:1
     * @param path_2_3 The path of light-leak image for 2:3
     * @param path_3_4 The path of light-leak image for 3:4
     * @param path_9_16 The path of light-leak image for 9:16
     */
    public void setBlendAsset(final String path_16_9,
                                   final String path_4_3,
                                   final String path_3_2,
                                   final String path_1_1,
                                   final String path_2_3,
                                   final String path_3_4,
                                   final String path_9_16) {
        // The paths are only stored here. The image itself is loaded by the blend filter on the
        // next drawFrame, which the invalidate flag below guarantees.
        mBlendRelativePath_16_9 = path_16_9;
        mBlendRelativePath_4_3 = path_4_3;
        mBlendRelativePath_3_2 = path_3_2;
        mBlendRelativePath_1_1 = path_1_1;
        mBlendRelativePath_2_3 = path_2_3;
        mBlendRelativePath_3_4 = path_3_4;
        mBlendRelativePath_9_16 = path_9_16;

        mInvalidateBlend  = true;
    }
}
