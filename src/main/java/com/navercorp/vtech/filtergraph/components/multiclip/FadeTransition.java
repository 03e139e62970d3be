/*
 * Describes a transition of type 0 that runs for a given duration with a given Interpolator, with
 * an offset of 0; it is never reversed and throws when asked for its direction. Equality and the
 * hash both cover duration, offset and interpolator.
 */
package com.navercorp.vtech.filtergraph.components.multiclip;

import android.view.animation.Interpolator;

public class FadeTransition implements Transition {
    private final long durationUs;
    private final Interpolator interpolator;

    public FadeTransition(long durationUs, Interpolator interpolator) {
        this.durationUs = durationUs;
        this.interpolator = interpolator;
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public long getDurationUs() {
        return durationUs;
    }

    @Override
    public long getOffsetUs() {
        return 0;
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
        throw new UnsupportedOperationException("FadeTransition has not direction");
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (!(o instanceof FadeTransition)) return false;

        final FadeTransition that = (FadeTransition) o;

        // Type is not compared, but the instanceof check already limits matches to FadeTransition.
        return durationUs == that.getDurationUs()
                && getOffsetUs() == that.getOffsetUs()
                && interpolator.equals(that.interpolator);
    }

    @Override
    public int hashCode() {
        int result = (int) (durationUs ^ (durationUs >>> 32));
        // Offset is always 0, so this step only multiplies the running hash by 31.
        result = 31 * result + (int) (getOffsetUs() ^ (getOffsetUs() >>> 32));
        result = 31 * result + interpolator.hashCode();
        return result;
    }

}
