/*
 * Natural-log curve over time in seconds. With k=1 and s=0 it equals the bias at t=1. Math.log
 * gives NaN for a negative argument and negative infinity at zero, so times at or before the shift
 * (for positive k) give no finite value.
 */
package com.navercorp.android.vfx.lib.Utils.signal;

/*
 * y = A * ln(k * (timeStampSeconds - s)) + C
 * timeScale = k
 * shift = s
 * offset = c
 */
public class VfxLogSignal extends VfxSignal {

    private float mAmplitude;
    private float mTimescale;
    private float mShift;
    private float mBias;

    public VfxLogSignal(float amplitude, float timescale, float shift, float bias,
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
        return  mAmplitude * Math.log(mTimescale * (timeStampSeconds - mShift)) + mBias;
    }
}
