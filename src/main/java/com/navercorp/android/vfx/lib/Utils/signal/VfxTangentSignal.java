/*
 * Tangent curve over time in seconds using π/period, so it repeats once per period. It yields the
 * bias at t equal to the phase. Half a period away from that point, Math.tan grows without bound.
 */
package com.navercorp.android.vfx.lib.Utils.signal;

/*
 * y = A * tan((PI / b) * (timeStampSeconds - s)) + C
 * b = period
 * s = phase
 * offset = C
 */
public class VfxTangentSignal extends VfxSignal {

    private float mAmplitude;
    private float mPeriod;
    private float mPhase;
    private float mBias;

    public VfxTangentSignal(float amplitude, float period, float phase, float bias,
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
        double angularFrequency = Math.PI / mPeriod;
        return mAmplitude * Math.tan(angularFrequency * (timeStampSeconds - mPhase)) + mBias;
    }
}
