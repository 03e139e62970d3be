package com.navercorp.android.vfx.lib.filter;

import android.graphics.Rect;

import androidx.core.util.Pair;

import com.navercorp.android.vfx.lib.resource.VfxVBuffer;
import com.navercorp.android.vfx.lib.sprite.VfxSprite;

import java.util.Map;

/**
 * 1. Compute the pixel radius of the desired Gaussian kernel. (mRadius)
 * 2. Compute an optimized radius. (mOptRadius)
 * 3. Compute the final Gaussian coefficients (the standard bell curve formula).
 * 4. Compute an optimized set of offsets and half-only weights that conform to the linear sampling trick.
 */
public class VfxGaussianBlurFilter extends VfxBaseFilter {
    /**
     * Texture-space step directions for the two separable 1D passes.
     */
    private final static float[] STEP_HORIZONTAL = {1.0f, 0.0f};
    private final static float[] STEP_VERTICAL = {0.0f, 1.0f};
    /**
     * Normalization scale = min(longSide / 1920, shortSide / 1080). For 3840x2160 it is min(2, 2)
     * = 2. For 1000x1000 it is min(0.52, 0.93) = 0.52.
     */
    private final static int REFERENCE_SIZE_LARGE = 1920;
    private final static int REFERENCE_SIZE_SMALL = 1080;

    private VfxFilter mFilter;
    private VfxSymmetricDynamic1DFilter mSymmetricDynamic1DFilter;
    private float mLimitOfSigma;            // Upper limit value of the sigma.
    private float mDownsamplingFactor;      // The downsampling factor.
    private float mSigma;                   // The standard gaussian sigma value.
    private float mBlurRadius;              // The blur radius last passed to setSigma.
    private float mRadius;                  // The pixel radius of gaussian kernel.
    private float mOptRadius;               // The optimized gaussian kernel radius for linear texture sampling.
    private float[] mOffsets;               // The one-dimensional texture sampling offset array.
    private float[] mWeights;               // The one-dimensional texture sampling weight array.
    private VfxSprite[] mBuffers;           // The framebuffers used for multipass image processing.
    private boolean mNormalization;
    private float mNormalizationScaleFactor;

    public VfxGaussianBlurFilter() {
        this(1.0f);
    }

    public VfxGaussianBlurFilter(float radius) {
        super();

        mFilterName = "Gaussian";
        mLimitOfSigma = 6.f;

        mBuffers = new VfxSprite[2];
        mBuffers[0] = new VfxSprite();
        mBuffers[1] = new VfxSprite();

        mFilter = new VfxFilter();
        mSymmetricDynamic1DFilter = new VfxSymmetricDynamic1DFilter(0.f, null, null, null);
        mNormalization = true;
        mNormalizationScaleFactor = 1.0f;
        setSigma(radius);
    }

    @Override
    public void drawFrame(VfxSprite target, Map<Integer, VfxSprite> bindTextureInfo,
                          VfxVBuffer vfxVBuffer, Rect viewportRect) {
        super.drawFrame(target, bindTextureInfo, vfxVBuffer, viewportRect);

        VfxSprite actor = bindTextureInfo.get(0);

        if(mNormalization) {
            int refLarge = REFERENCE_SIZE_LARGE;
            int refSmall = REFERENCE_SIZE_SMALL;

            float scaleFactorLarge = (float) Math.max(actor.getWidth(), actor.getHeight()) / refLarge;
            float scaleFactorSmall = (float) Math.min(actor.getWidth(), actor.getHeight()) / refSmall;
            mNormalizationScaleFactor = Math.min(scaleFactorLarge, scaleFactorSmall);
        } else {
            mNormalizationScaleFactor = 1.0f;
        }

        // Buffer size = actor size / (downsampling * normalization scale), never below 5. For
        // example, 1920x1080 with radius 12 and limit 6 gives factor 2 and scale 1, so 960x540.
        int bufferWidth = (int) Math.max(5.f, actor.getWidth() / (mDownsamplingFactor * mNormalizationScaleFactor));
        int bufferHeight = (int) Math.max(5.f, actor.getHeight() / (mDownsamplingFactor * mNormalizationScaleFactor));

        // Both work buffers are created each frame and released at its end.
        mBuffers[0].create(mVfxContext, bufferWidth, bufferHeight);
        mBuffers[1].create(mVfxContext, bufferWidth, bufferHeight);

        // Multi Pass Filtering Processing
        // 1st drawing pass: Downsampling
        {
            mFilter.create(mVfxContext);
            // First pass copies the input into buffer 0 at the reduced size.
            mFilter.drawFrame(mBuffers[0], bindTextureInfo, mBuffers[0].getRoi());
        }

        // 2nd drawing pass: Horizontal Pass
        {
            mSymmetricDynamic1DFilter.updateParams(mOptRadius, mWeights, mOffsets, STEP_HORIZONTAL);
            mSymmetricDynamic1DFilter.create(mVfxContext);
            // Buffers ping-pong: the horizontal pass goes 0 to 1 and the vertical pass goes 1 to
            // 0. The blurred result therefore ends in buffer 0, which the upsampling pass reads.
            mSymmetricDynamic1DFilter.drawFrame(mBuffers[1], mBuffers[0], mBuffers[1].getRoi());

            mSymmetricDynamic1DFilter.prepareRelease();
            mSymmetricDynamic1DFilter.release();
        }

        // 3rd drawing pass: Vertical Pass
        {
            mSymmetricDynamic1DFilter.updateParams(mOptRadius, mWeights, mOffsets, STEP_VERTICAL);
            mSymmetricDynamic1DFilter.create(mVfxContext);
            mSymmetricDynamic1DFilter.drawFrame(mBuffers[0], mBuffers[1], mBuffers[1].getRoi());

            mSymmetricDynamic1DFilter.prepareRelease();
            mSymmetricDynamic1DFilter.release();
        }

        // 4th drawing pass: Upsampling
        {
            // target must not be null, because its roi sets the viewport.
            mFilter.drawFrame(target, mBuffers[0], target.getRoi());

            mFilter.prepareRelease();
            mFilter.release();
        }

        mBuffers[0].release();
        mBuffers[1].release();
    }

    public void setSigma(float radius) {
        mBlurRadius = radius;
        // Radii below 1 are treated as 1.
        if (radius < 1) {
            radius = 1;
        }
        // Sigma is capped at mLimitOfSigma; the rest is covered by downsampling.
        mSigma = getSigmaForRadius(radius, mLimitOfSigma);
        // Example: radius 12 with limit 6 gives sigma 6 and downsampling 2. Radius 4 gives sigma 4
        // and downsampling 1.
        mDownsamplingFactor = getDownsamplingFactorForRadius(radius, mLimitOfSigma);
        mRadius = getPixelRadiusForBlurSigma(mSigma);

        // Optimized linear texture sampling method
        mOptRadius = getOptimizedGaussianRadius(mRadius);
        Pair<float[], float[]> result = getOptimizedGaussianHalfOffsetHalfAndWeight(mOptRadius, mSigma);
        mOffsets = result.first;
        mWeights = result.second;
    }

    public void setLimitOfSigma(float limitOfSigma) {
        mLimitOfSigma = limitOfSigma;
        setSigma(mBlurRadius);
    }

    public void setChannels(float r, float g, float b, float a) {
        mSymmetricDynamic1DFilter.setChannels(r, g, b, a);
    }

    public float[] getChannels() {
        return mSymmetricDynamic1DFilter.getChannels();
    }

    private float getSigmaForRadius(float radius, float limitOfSigma) {
        float sigma = (float) Math.floor(radius);
        if (sigma > limitOfSigma) {
            sigma = limitOfSigma;
        }

        return sigma;
    }

    private float getDownsamplingFactorForRadius(float radius, float limitOfSigma) {
        float downsamplingFactor;

        downsamplingFactor = (float) Math.floor(radius);
        if (downsamplingFactor > limitOfSigma) {
            // Example: floor(radius) 15 with limit 6 gives 2.5.
            downsamplingFactor = downsamplingFactor / limitOfSigma;
        } else {
            downsamplingFactor = 1;
        }

        return downsamplingFactor;
    }

    private float getPixelRadiusForBlurSigma(float sigma) {
        // Figure out the pixel radius of a Gaussian kernel with the chosen sigma.
        float outValue;
        float threshold = 1.f / 512.f;
        // Solves 1/sqrt(2πσ²)·exp(-r²/2σ²) = 1/512 for r. That is the distance where a tap weight
        // falls to the threshold. Sigma 1 gives 3.26 and sigma 6 gives 15.94.
        outValue = (float) Math.sqrt(-2.0 * sigma * sigma * Math.log(Math.sqrt(2.0 * sigma * sigma * Math.PI) * threshold));
        outValue = (float) Math.floor(outValue);
        // Even results get +1 so the radius is always odd. Floor 15.94 = 15 stays 15, and 4 would
        // become 5.
        outValue = outValue + ((int) outValue % 2 > 0 ? 0 : 1);

        return outValue;
    }
    
    private float getOptimizedGaussianRadius(float radius) {
        // Technically we compute half a kernel. However, we only care about the
        // number of values, so divide the size by two (and round if necessary).
        // The original float would produce a left int; by adding 1, split it
        // into as near left and right average.
        // In addition, the mOptRadius loop including the original position ultimately increases by 1.
        radius = (float) Math.floor((radius + ((int) radius % 2 > 0 ? 0 : 1)) / 2.f);
        radius += 1;

        return radius;
    }

    private Pair<float[], float[]> getOptimizedGaussianHalfOffsetHalfAndWeight(float optRadius, float sigma) {
        // 2*optRadius - 1 one-sided weights, index 0 being the center. optRadius 8 gives 15. The
        // loop below reads up to index 2*optRadius - 2, the last one.
        float[] stdWeights = getStdGaussianWeights(2 * optRadius - 1, sigma);
        float[] offsets = new float[(int) optRadius];
        float[] weights = new float[(int) optRadius];

        if (offsets.length <= 0 || weights.length <= 0) {
            return new Pair<>(offsets, weights);
        }

        // The very first position originally has the weight value.
        offsets[0] = 0.0f;
        weights[0] = stdWeights[0];

        for (int i = 0; i < offsets.length - 1; i++) {
            // Replace two values into a single sample;
            // assume the GPU will evenly distribute the values
            // exactly between the two values.
            weights[i + 1] = stdWeights[2 * i + 1] + stdWeights[2 * i + 2];

            // We generate two sample sets, one for each side of the
            // one-dimensional Gaussian function.
            offsets[i + 1] = 0.0f + (((2 * i + 1) * stdWeights[2 * i + 1]) + ((2 * i + 2) * stdWeights[2 * i + 2])) / weights[i + 1];
        }

        return new Pair<>(offsets, weights);
    }

    private float[] getStdGaussianWeights(float radius, float sigma) {
        float[] stdWeights = new float[(int) radius];
        float sum = 0.0f;

        // Weights follow a circular Gaussian distribution
        // Which depends only on the distance from the center point of the sampling.
        for (int i = 0; i < radius; i++) {
            // Normalized Gaussian density at distance i from the center.
            float weight = (float) (1 / Math.sqrt(2.0 * sigma * sigma * Math.PI) * Math.exp(-(double) (i * i) / (2.0 * sigma * sigma)));
            stdWeights[i] = weight;

            // Due to the symmetry in a one-dimensional Gaussian function,
            // each weight except for the center point is counted twice in the sum.
            if (i != 0) {
                weight = weight * 2.0f;
            }

            sum += weight;
        }

        for (int i = 0; i < radius; i++) {
            // Since off-center weights were counted twice in sum, center + 2 * (other weights) = 1
            // after this division.
            stdWeights[i] = (float) (stdWeights[i] / sum);
        }

        return stdWeights;
    }

    public float getLimitOfSigma() {
        return mLimitOfSigma;
    }

    public boolean getNormalization() {
        return mNormalization;
    }

    public float getRadius() {
        return mRadius;
    }

    public void setNormalization(boolean normalization) {
        mNormalization = normalization;
    }
}
