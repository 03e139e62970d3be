/*
 * Transition whose offset always equals its duration, so in ClipTimeline the next clip starts a
 * full durationUs before the current one ends. It reports type 2 and is always reversed. Equality
 * checks duration, offset and interpolator but not direction, and the hash uses only duration and
 * interpolator, which keeps equal objects hashing alike.
 */
package com.navercorp.vtech.filtergraph.components.multiclip;

import android.view.animation.Interpolator;

public class InterpolatedTransition implements Transition {
    private final long durationUs;
    final private Interpolator interpolator;
    private final int direction;

    public InterpolatedTransition(long durationUs, Interpolator interpolator, int direction) {
        this.durationUs = durationUs;
        this.interpolator = interpolator;
        this.direction = direction;
    }

    @Override
    public boolean equals(Object o) {
        if(this == o) return true;
        if(!(o instanceof InterpolatedTransition)) return false;

        InterpolatedTransition other = (InterpolatedTransition)o;

        if(this.durationUs != other.getDurationUs()) return false;
        if(this.getOffsetUs() != other.getOffsetUs()) return false;
        if(!this.interpolator.equals(other.interpolator)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit duration into an int by XOR-ing its high and low halves.
        int result = (int)(durationUs ^ (durationUs >>> 32));
        result = 31 * result + (interpolator != null ? interpolator.hashCode() : 0);
        return result;
    }

    @Override
    public int getType() {
        return 2;
    }

    @Override
    public long getDurationUs() {
        return durationUs;
    }

    @Override
    public long getOffsetUs() {
        // Offset 은 Duration 과 동일하게 처리한다
        return durationUs;
    }

    @Override
    public Interpolator getInterpolator() {
        return interpolator;
    }

    @Override
    public boolean isReverse() {
        return true;
    }

    @Override
    public int getDirection() {
        return direction;
    }
}
