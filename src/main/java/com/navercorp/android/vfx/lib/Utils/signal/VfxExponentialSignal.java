/*
 * Exponential curve over time in seconds. A negative timescale makes it decay toward the bias. For
 * example, A=1, k=2, s=0, C=0 gives e≈2.718 at t=0.5.
 */
package com.navercorp.android.vfx.lib.Utils.signal;

/*
 * y = A * e^(k * (timeStampSeconds - s)) + C
 * timeScale = k
 * shift = s
 * offset = c
 */
public class VfxExponentialSignal extends VfxSignal {

    private float mAmplitude;
    private float mTimescale;
    private float mShift;
    private float mBias;

    public VfxExponentialSignal(float amplitude, float timescale, float shift, float bias,
                                float rangeMin, float rangeMax,
                                OutRangedValueMode mode) {
        super(rangeMin, rangeMax, mode);
        mAmplitude = amplitude;
        mShift = shift;
        mTimescale = timescale;
        mBias = bias;
    }

    @Override
    protected double getOriginSignalValue(double timeStampSeconds) {
        return mAmplitude * Math.exp(mTimescale * (timeStampSeconds - mShift)) + mBias;
    }
}
