/*
 * Signal whose shape comes from control points joined by a monotone cubic spline, with X in
 * seconds. Times beyond the first or last point yield that point's Y.
 */
package com.navercorp.android.vfx.lib.Utils.signal;

import java.util.List;

public class VfxSplineSignal extends VfxSignal {

    private SplineInterpolator mSplineInterpolator;

    public VfxSplineSignal(List<Float> xList, List<Float> yList,
                           float rangeMin, float rangeMax,
                           OutRangedValueMode mode) {
        super(rangeMin, rangeMax, mode);
        // init SplineInterpolator
        mSplineInterpolator = SplineInterpolator.createMonotoneCubicSpline(xList, yList);
    }

    @Override
    public double getOriginSignalValue(double timeStampSeconds) {
        // Time is narrowed to float before interpolation.
        return mSplineInterpolator.interpolate((float) timeStampSeconds);
    }
}
