/*
 * Quadratic polynomial in time measured in seconds, so time units scale the coefficients. For
 * example, A=1, B=0, C=0 yields 4 at two seconds, and A=0 reduces it to a straight line B*t+C.
 */
package com.navercorp.android.vfx.lib.Utils.signal;

/*
 * y = A * x^2 + B * x + C
 * b = NA
 * s = NA
 * offset = C
 */
public class VfxQuadraticSignal extends VfxSignal {

    private float mCoeffForQuadraticTerm;
    private float mCoeffForLinearTerm;
    private float mBias;

    public VfxQuadraticSignal(float coeffForQuadraticTerm, float coeffForLinearTerm, float bias,
                              float rangeMin, float rangeMax,
                              OutRangedValueMode mode) {
        super(rangeMin, rangeMax, mode);
        mCoeffForQuadraticTerm = coeffForQuadraticTerm;
        mCoeffForLinearTerm = coeffForLinearTerm;
        mBias =bias;
    }

    @Override
    public double getOriginSignalValue(double timeStampSeconds) {
        return mCoeffForQuadraticTerm * Math.pow(timeStampSeconds, 2)
                + mCoeffForLinearTerm * timeStampSeconds + mBias;
    }
}
