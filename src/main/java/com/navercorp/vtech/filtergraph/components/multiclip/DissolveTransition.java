/*
 * Describes a transition of type 1 that runs for a given duration with a given Interpolator; its
 * offset equals its duration, it is never reversed and asking for its direction throws. Equality
 * compares duration, offset and interpolator, while the hash combines only duration and
 * interpolator, which stays consistent because offset always equals duration.
 */
package com.navercorp.vtech.filtergraph.components.multiclip;

import android.view.animation.Interpolator;

public class DissolveTransition implements Transition {
    private final long durationUs;
    private final Interpolator interpolator;

    public DissolveTransition(long durationUs, Interpolator interpolator) {
        this.durationUs = durationUs;
        this.interpolator = interpolator;
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public long getDurationUs() {
        return durationUs;
    }

    @Override
    public long getOffsetUs() {
        // Unlike FadeTransition, whose offset is 0, the offset here equals the duration.
        return durationUs;
    }

    @Override
    public Interpolator getInterpolator() {
        return interpolator;
    }

    @Override
    public boolean isReverse() {
        return false;
    }

    @Override
    public int getDirection() {
        throw new UnsupportedOperationException("DissolveTransition has not direction");
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (!(o instanceof DissolveTransition)) return false;

        final DissolveTransition that = (DissolveTransition) o;

        return durationUs == that.getDurationUs()
                && getOffsetUs() == that.getOffsetUs()
                && interpolator.equals(that.interpolator);
    }

    @Override
    public int hashCode() {
        int result = (int) (durationUs ^ (durationUs >>> 32));
        result = 31 * result + (interpolator != null ? interpolator.hashCode() : 0);
        return result;
    }

}
