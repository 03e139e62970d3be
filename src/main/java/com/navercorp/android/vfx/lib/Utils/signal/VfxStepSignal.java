package com.navercorp.android.vfx.lib.Utils.signal;

/*
 * y = A * (C + 1) when timeStampSeconds >= s, otherwise A * C
 * period = NA
 * shift = s
 * offset = C
 */
public class VfxStepSignal extends VfxSignal {

    private float mShift;
    private float mAmplitude;
    private float mBias;

    public VfxStepSignal(float amplitude, float shift, float bias,
                         float rangeMin, float rangeMax,
                         OutRangedValueMode mode) {
        super(rangeMin, rangeMax, mode);
        mShift = shift;
        mAmplitude = amplitude;
        mBias = bias;
    }

    @Override
    public double getOriginSignalValue(double timeStampSeconds) {
        // The threshold is inclusive. Example: A = 2 and C = 0.5 give 1 before the shift and 3
        // from it on.
        return timeStampSeconds >= mShift ? mAmplitude * (mBias + 1) : mAmplitude * mBias;
    }
}
