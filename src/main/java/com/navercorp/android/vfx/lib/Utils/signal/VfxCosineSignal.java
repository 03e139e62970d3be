/*
 * Cosine wave in seconds whose angular frequency 2π/period is recomputed on each call. For
 * example, amplitude 2, period 4, phase 1 and bias 0 give 2 at t=1 and -2 at t=3.
 */
package com.navercorp.android.vfx.lib.Utils.signal;

/*
 * y = A * cos(((2 * PI) / period) * (timeStampSeconds - phase)) + C
 * offset = C
 */
public class VfxCosineSignal extends VfxSignal {

    private float mAmplitude;
    private float mPeriod;
    private float mPhase;
    private float mBias;

    public VfxCosineSignal(float amplitude, float period, float phase, float bias,
                           float rangeMin, float rangeMax,
                           OutRangedValueMode mode) {
        super(rangeMin, rangeMax, mode);
        mPeriod = period;
        mPhase = phase;
        mAmplitude = amplitude;
        mBias = bias;
    }

    @Override
    public double getOriginSignalValue(double timeStampSeconds) {
        double angularFrequency = (2 * Math.PI) / mPeriod;

        return mAmplitude * Math.cos(angularFrequency * (timeStampSeconds - mPhase)) + mBias;
    }
}
