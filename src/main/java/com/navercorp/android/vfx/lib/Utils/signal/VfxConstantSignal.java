/*
 * Yields one fixed value at every time, but the range mode still applies, so in ZERO mode a time
 * outside the range gives 0 instead.
 */
package com.navercorp.android.vfx.lib.Utils.signal;

/*
 * y = value
 * period = NA
 * phase = NA
 */
public class VfxConstantSignal extends VfxSignal {

    private float mValue;

    public VfxConstantSignal(float value,
                             float rangeMin, float rangeMax,
                             OutRangedValueMode mode) {
        super(rangeMin, rangeMax, mode);
        mValue = value;
    }

    @Override
    public double getOriginSignalValue(double timeStampSeconds) {
        return mValue;
    }
}
