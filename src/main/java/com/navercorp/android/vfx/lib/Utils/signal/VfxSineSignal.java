/*
 * Sine wave over time in seconds with angular frequency 2π/period, shifted right by the phase and
 * lifted by the bias. At t equal to the phase it yields the bias. A quarter period later it yields
 * bias plus amplitude.
 */
package com.navercorp.android.vfx.lib.Utils.signal;

/*
 * y = A * sin(((2 * PI) / b) * (timeStampSeconds - s)) + C
 * b = period
 * s = phase
 * offset = C
 */
public class VfxSineSignal extends VfxSignal {

    private float mAmplitude;
    private float mPeriod;
    private float mPhase;
    private float mBias;

    public VfxSineSignal(float amplitude, float period, float phase, float bias,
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
        return mAmplitude * Math.sin(angularFrequency * (timeStampSeconds - mPhase)) + mBias;
    }
}
