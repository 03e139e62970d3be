/*
 * Builds a monotone cubic Hermite spline through X,Y control points and evaluates it.
 * createMonotoneCubicSpline checks the points, computes one tangent per point and stores those
 * tangents with the given lists themselves. interpolate then blends the two Y values of the
 * segment that holds the query X.
 */
package com.navercorp.android.vfx.lib.Utils.signal;

import java.util.List;

/**
 * Interpolates X,Y value pairs with a monotone cubic spline.
 *
 * <pre>
 * SplineInterpolator i = SplineInterpolator.createMonotoneCubicSpline(x, y);
 * double newY = i.interpolate(newX);
 * </pre>
 *
 */
public class SplineInterpolator {

    private final List<Float> mX;
    private final List<Float> mY;
    private final float[] mM;

    private SplineInterpolator(List<Float> x, List<Float> y, float[] m) {
        mX = x;
        mY = y;
        mM = m;
    }

    public static SplineInterpolator createMonotoneCubicSpline(List<Float> x, List<Float> y) {
        if (x == null || y == null || x.size() != y.size() || x.size() < 2) {
            throw new IllegalArgumentException("There must be at least two control "
                    + "points and the arrays must be of equal length.");
        }
        final int n = x.size();
        float[] d = new float[n - 1];
        float[] m = new float[n];

        for (int i = 0; i < n - 1; i++) {
            float h = x.get(i + 1) - x.get(i);
            if (h <= 0f) {
                throw new IllegalArgumentException("The control points must all "
                        + "have strictly increasing X values.");
            }
            d[i] = (y.get(i + 1) - y.get(i)) / h;
        }

        // Starting tangents are the one-sided secant at each end and the average of the two
        // neighbouring secants inside.
        m[0] = d[0];
        for (int i = 1; i < n - 1; i++) {
            m[i] = (d[i - 1] + d[i]) * 0.5f;
        }
        m[n - 1] = d[n - 2];

        // Limits tangents so every segment stays monotone. Flat segments get zero tangents at both
        // ends. Otherwise, ratios outside a circle of radius 3 are scaled onto it: d=1 with
        // tangents 3 and 3 gives length about 4.24, so both become about 2.12. The loop runs left
        // to right, and m[i+1] set here feeds the next segment.
        for (int i = 0; i < n - 1; i++) {
            if (d[i] == 0f) {
                m[i] = 0f;
                m[i + 1] = 0f;
            } else {
                float a = m[i] / d[i];
                float b = m[i + 1] / d[i];
                float h = (float) Math.hypot(a, b);
                if (h > 3f) {
                    float t = 3f / h;
                    m[i] = t * a * d[i];
                    m[i + 1] = t * b * d[i];
                }
            }
        }
        return new SplineInterpolator(x, y, m);
    }

    public float interpolate(float x) {
        final int n = mX.size();
        if (Float.isNaN(x)) {
            return x;
        }
        if (x <= mX.get(0)) {
            return mY.get(0);
        }
        if (x >= mX.get(n - 1)) {
            return mY.get(n - 1);
        }
        // Linear scan for the segment. It stops before the last point because x is below mX[n-1],
        // and a hit on a knot returns that knot's Y.
        int i = 0;
        while (x >= mX.get(i + 1)) {
            i += 1;
            if (x == mX.get(i)) {
                return mY.get(i);
            }
        }
        float h = mX.get(i + 1) - mX.get(i);
        // t runs 0..1 across the segment, giving Y[i] at t=0 and Y[i+1] at t=1. At t=0.5 it gives
        // the average of the two Ys plus h*(m[i]-m[i+1])/8.
        float t = (x - mX.get(i)) / h;
        return (mY.get(i) * (2 * t + 1) + mM[i] * h * t) * (1 - t) * (1 - t)
                + (mY.get(i + 1) * (3 - 2 * t) + mM[i + 1] * h * (t - 1)) * t * t;
    }

    @Override
    public String toString() {
        StringBuilder str = new StringBuilder();
        final int n = mX.size();
        str.append("[");
        for (int i = 0; i < n; i++) {
            if (i != 0) {
                str.append(", ");
            }
            str.append("(").append(mX.get(i));
            str.append(", ").append(mY.get(i));
            str.append(": ").append(mM[i]).append(")");
        }
        str.append("]");
        return str.toString();
    }
}
