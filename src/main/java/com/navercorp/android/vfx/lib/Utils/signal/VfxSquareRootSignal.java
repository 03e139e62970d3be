/*
 * Square-root curve over time in seconds. For example, k=4 and s=1 give amplitude times 2 plus the
 * bias at t=2. For positive k, times before the shift give NaN from Math.sqrt.
 */
package com.navercorp.android.vfx.lib.Utils.signal;

/*
 * y = A * sqrt(k * (timeStampSeconds - s)) + C
 * timeScale = k
 * shift = s
 * offset = c
 */
public class VfxSquareRootSignal extends VfxSignal {

    private float mAmplitude;
    private float mTimescale;
    private float mShift;
    private float mBias;

    public VfxSquareRootSignal(float amplitude, float timescale, float shift, float bias,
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
        return mAmplitude * Math.sqrt(mTimescale * (timeStampSeconds - mShift)) + mBias;
    }
}
