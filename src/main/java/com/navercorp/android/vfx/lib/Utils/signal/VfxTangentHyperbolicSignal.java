/*
 * Hyperbolic-tangent S-curve over time in seconds, crossing the bias at t=s and levelling off
 * toward bias ± amplitude. A larger timescale makes the transition steeper.
 */
package com.navercorp.android.vfx.lib.Utils.signal;

/*
 * y = A * tanh(k * (timeStampSeconds - s)) + C
 * timeScale = k
 * shift = s
 * offset = c
 */
public class VfxTangentHyperbolicSignal extends VfxSignal {

    private float mAmplitude;
    private float mTimescale;
    private float mShift;
    private float mBias;

    public VfxTangentHyperbolicSignal(float amplitude, float timescale, float shift, float bias,
                                      float rangeMin, float rangeMax,
                                      OutRangedValueMode mode) {
        super(rangeMin, rangeMax, mode);
        mAmplitude = amplitude;
        mShift = shift;
        mTimescale = timescale;
        mBias = bias;
    }

    @Override
    public double getOriginSignalValue(double timeStampSeconds) {
        return mAmplitude * Math.tanh(mTimescale * (timeStampSeconds - mShift)) + mBias;
    }
}
