package com.navercorp.android.vfx.lib.Utils.signal;

import android.graphics.PointF;

/*
 * y = mx + b
 */
public class VfxLinearSignal extends VfxSignal {

    private float mGradient;
    private float mBias;

    private boolean mIsValid; // flag for verifying signal validity.

    public VfxLinearSignal(float gradient, float bias,
                           float rangeMin, float rangeMax,
                           OutRangedValueMode mode) {
        super(rangeMin, rangeMax, mode);
        mGradient = gradient;
        mBias = bias;
        mIsValid = true;
    }

    /**
     * Creates a linear signal defined by two points.
     * It returns no signal if the input points have
     * the same x value (i.e. same time stamp).
     *
     * @param greaterPoint - the point which has greater y than lessPoint.
     * @param lessPoint - the point which has less y than greaterPoint.
     */
    public VfxLinearSignal(PointF greaterPoint, PointF lessPoint,
                           float rangeMin, float rangeMax,
                           OutRangedValueMode mode) {
        super(rangeMin, rangeMax, mode);

        // Swapping the two points gives the same line, because both differences change sign.
        // Example: (2, 5) and (0, 1) give gradient 2 and bias 1.
        float deltaX = greaterPoint.x - lessPoint.x;
        if (deltaX == 0) {
            // Equal x values leave gradient and bias unset, and the value is NaN from then on.
            mIsValid = false; // return no signal
        } else {
            mIsValid = true;
            mGradient = (greaterPoint.y - lessPoint.y) / deltaX;
            mBias = greaterPoint.y  - mGradient * greaterPoint.x;
        }
    }

    @Override
    public double getOriginSignalValue(double timeStampSeconds)
    {
        // NaN only appears when the two-point constructor was given equal x values.
        return mIsValid ? mGradient * timeStampSeconds + mBias : Double.NaN;
    }

}
