/*
 * Base of time-driven signals: a subclass supplies getOriginSignalValue over seconds. getValue
 * turns a millisecond timestamp into seconds since a base time, maps it into the range by the
 * out-of-range mode, evaluates it, then folds in chained signals in the order they were added. The
 * first getValue call fixes the base time unless setBaseTimestampMillis set one, and reset clears
 * it so the next call starts over. Chained signals receive this signal's base time before each
 * evaluation, so the whole chain shares one time origin.
 */
package com.navercorp.android.vfx.lib.Utils.signal;

import android.util.Log;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

/*
 * VfxSignal to output float type values according to time
 */
public class VfxSignal {

    public enum OutRangedValueMode {
        REPEAT,
        MIRROR_REPEAT,
        CLAMP_TO_EDGE,
        ZERO // output as zero value when out of range
    }

    private final int SIGNAL_OPERATION_ADD = 0;
    private final int SIGNAL_OPERATION_SUBTRACT = 1;
    private final int SIGNAL_OPERATION_MULTIPLY = 2;
    private final int SIGNAL_OPERATION_DIVIDE = 3;

    // base time stamp to calculate delta time for signal timestamp origin
    private long mBaseTime = -1;

    // vfx signal range
    private float[] mRange;

    /**
     * Chained signals, each with its operation code, applied in insertion order by getValue.
     */
    private List<Pair<Integer, VfxSignal>> mSignalOperations = new ArrayList<>();

    private OutRangedValueMode mOutRangedValueMode;

    public VfxSignal(float rangeMin, float rangeMax, OutRangedValueMode mode) {
        if (rangeMin > rangeMax) {
            Log.e("Vfx", "Invalid signal range.");
            return;
        }
        // Index 0 holds the minimum and index 1 the maximum; getBoundedSignalValue reads them and
        // getRange returns them.
        mRange = new float[2];
        mRange[0] = rangeMin;
        mRange[1] = rangeMax;
        mOutRangedValueMode = mode;
    }
    /**
     * Returns the vfx signal value within the defined signal range.
     * @param timeStampMillis - time argument on x axis
     * @return signal value at the delta time in seconds, mapped by the out-ranged value mode
     */
    public double getBoundedSignalValue(long timeStampMillis) {
        double value = 0;

        double timestamp = getDeltaTimeSeconds(timeStampMillis);

        switch (mOutRangedValueMode) {
            // Wraps time into the range: with range [1,3], 5.5 maps to 1.5. A negative remainder
            // is shifted up a range, so 0 maps to 2.
            case REPEAT:
                double range =  (double)(mRange[1] - mRange[0]);
                double modular = (timestamp - mRange[0]) % range;
                if (modular < 0) {
                    modular += range;
                }
                value = getOriginSignalValue(mRange[0] + modular);
                break;
            // Ping-pongs across the range: mirrorVal counts whole ranges passed, and odd counts
            // reverse the offset. With range [0,2], 3.5 maps to 0.5, and -0.5 also maps to 0.5
            // because negative times count one extra range.
            case MIRROR_REPEAT:
                range =  (double)(mRange[1] - mRange[0]);
                modular = (timestamp - mRange[0]);
                double offset = modular % range;
                if (offset < 0) {
                    offset += range;
                }
                int mirrorVal = (int)(modular / range);
                if (modular < 0) {
                    mirrorVal = Math.abs(mirrorVal) + 1;
                }
                if (mirrorVal % 2 == 1) {
                    offset = range - offset;
                }
                value = getOriginSignalValue(mRange[0] + offset);
                break;
            // Holds the end values: with range [0,2], time 5 is evaluated at 2.
            case CLAMP_TO_EDGE:
                // clamping to edge
                double edge = Math.min(Math.max(timestamp, mRange[0]), mRange[1]);
                value = getOriginSignalValue(edge);
                break;
            case ZERO:
                // Bounds are inclusive, so times exactly on an edge are still evaluated.
                if (timestamp < mRange[0] || timestamp > mRange[1]) {
                    value = 0;
                } else {
                    value = getOriginSignalValue(timestamp);
                }
                break;
            default:
                break;
        }

        return value;
    }

    public double getValue(long timeStampMillis) {
        if (mBaseTime < 0) {
            mBaseTime = timeStampMillis;
        }
        double value = getBoundedSignalValue(timeStampMillis);

        // Operations apply left to right with no precedence: base 2, then an add of 3 and a
        // multiply by 4, gives (2+3)*4 = 20. Each child's getValue also applies its own chain.
        for (Pair<Integer, VfxSignal> pair : mSignalOperations) {
            pair.second.setBaseTimestampMillis(mBaseTime);
            if (pair.first == SIGNAL_OPERATION_ADD) {
                value += pair.second.getValue(timeStampMillis);
            } else if (pair.first == SIGNAL_OPERATION_SUBTRACT) {
                value -= pair.second.getValue(timeStampMillis);
            } else if (pair.first == SIGNAL_OPERATION_MULTIPLY) {
                value *= pair.second.getValue(timeStampMillis);
            } else if (pair.first == SIGNAL_OPERATION_DIVIDE) {
                value /= pair.second.getValue(timeStampMillis);
            }
        }
        return value;
    }

    public double getDeltaTimeSeconds(long timestampMillis) {
        long deltaTimeMillis = getDeltaTimeMillis(timestampMillis);
        // For example, 1500 ms becomes 1.5 s.
        return deltaTimeMillis / 1000.0;
    }


    public void add(VfxSignal signal) {
        mSignalOperations.add(new Pair(SIGNAL_OPERATION_ADD, signal));
    }

    public void subtract(VfxSignal signal) {
        mSignalOperations.add(new Pair(SIGNAL_OPERATION_SUBTRACT, signal));
    }

    public void multiply(VfxSignal signal) {
        mSignalOperations.add(new Pair(SIGNAL_OPERATION_MULTIPLY, signal));
    }

    public void divide(VfxSignal signal) {
        mSignalOperations.add(new Pair(SIGNAL_OPERATION_DIVIDE, signal));
    }

    public long getDeltaTimeMillis(long timestampMillis) {
        return timestampMillis - mBaseTime;
    }

    /**
     * A plain VfxSignal yields 0, so it can act as a zero base for a chain of added signals.
     */
    protected double getOriginSignalValue(double timeStampSeconds) {
        return 0;
    }

    /**
     * Returns signal range
     * @return float array - index 0 : range minimum, index 1 : range maximum.
     */
    public float[] getRange() {
        // Returns the stored array itself, so writing to it changes this signal's range.
        return mRange;
    }


    /**
     *
     * Reset current vfx signal
     */
    public void reset() {
        mBaseTime = -1;
    }

    /**
     *
     * @param baseTimestampMillis - base time to calculate delta time
     */
    public void setBaseTimestampMillis(long baseTimestampMillis) {
        mBaseTime = baseTimestampMillis;
    }
}
