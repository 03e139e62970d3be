/*
 * One back-to-back slot of a Timeline: start time, speed-adjusted duration and the ClipSegment it
 * plays. Navigation looks the period up in its owning timeline's list with indexOf, so each call
 * costs a linear scan. The EMPTY sentinel has no timeline and throws UnsupportedOperationException
 * from every navigation method.
 */
package com.navercorp.vtech.filtergraph.components.multiclip;

import java.util.List;

public class Period {
    /**
     * Zero start and zero duration let createPeriods seed the first period at 0.
     * Timeline.getPeriodAt returns it when no period matches.
     */
    public static final Period EMPTY = new Period(null, 0, 0, ClipSegment.EMPTY);

    private final Timeline timeline;
    private final long startTimeUs;
    private final long durationUs;
    private final ClipSegment clip;

    Period(Timeline timeline, long startTimeUs, long durationUs, ClipSegment clip) {
        this.timeline = timeline;

        this.startTimeUs = startTimeUs;
        this.durationUs = durationUs;
        this.clip = clip;
    }

    public Period getNext() {
        if(this == Period.EMPTY) {
            throw new UnsupportedOperationException("");
        }

        List<Period> periods = timeline.getPeriods();
        // On the last period the index is out of range, and List.get throws
        // IndexOutOfBoundsException.
        return periods.get(periods.indexOf(this) + 1);
    }

    public boolean isLast() {
        if(this == Period.EMPTY) {
            throw new UnsupportedOperationException("");
        }

        List<Period> periods = timeline.getPeriods();
        return periods.get(periods.size() - 1) == this;
    }
    
    public int getIndex() {
        if(this == Period.EMPTY) {
            throw new UnsupportedOperationException("");
        }

        return timeline.getPeriods().indexOf(this);
    }

    public long getStartTimeUs() {
        return startTimeUs;
    }

    public long getDurationUs() {
        return durationUs;
    }

    public ClipSegment getClip() {
        return clip;
    }
}
