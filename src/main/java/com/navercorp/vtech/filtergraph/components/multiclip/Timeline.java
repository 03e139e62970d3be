/*
 * Lays clips out end to end without overlap. Each period lasts the clip's duration divided by its
 * speed rate, and the total is the sum of the periods. Lists are copied and made unmodifiable at
 * construction. A shared empty instance reports a duration of -1 and refuses position lookups.
 */
package com.navercorp.vtech.filtergraph.components.multiclip;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Timeline {

    private static final EmptyTimeline EMPTY = new EmptyTimeline();

    private final long                    durationUs;
    private final List<Period>            periods;
    private final List<ClipSegment>       clips;

    /**
     * Used only by EmptyTimeline. The -1 duration distinguishes it from a real timeline with no
     * clips, whose duration is 0.
     */
    Timeline() {
        clips = Collections.emptyList();
        periods = Collections.emptyList();
        durationUs = -1;
    }

    public Timeline(List<? extends ClipSegment> clips) {
        this.clips = Collections.unmodifiableList(new ArrayList<>(clips));
        // Periods receive this before the periods field is assigned, so they must not navigate
        // until construction has finished.
        this.periods = Collections.unmodifiableList(createPeriods(this.clips));
        this.durationUs = computeDuration(this.periods);
    }

    private List<Period> createPeriods(List<ClipSegment> clips) {

        List<Period> periods = new ArrayList<>();

        for (int i = 0; i < clips.size(); i++) {
            ClipSegment clip = clips.get(i);
            // startime, duration 계산
            Period lastPeriod;
            if(periods.isEmpty()) {
                lastPeriod = Period.EMPTY;
            } else {
                lastPeriod = periods.get(periods.size() - 1);
            }

            // Each start is the previous end. The first starts at 0 because EMPTY contributes 0 +
            // 0.
            long startTimeUs = lastPeriod.getStartTimeUs() + lastPeriod.getDurationUs();
            long duration;
            if (clip.getSpeedRate() == 0) {
                duration = 0;
            } else {
                // A speed rate of 0 yields a zero-length period, which getPeriodAt can never
                // select. The cast truncates, so 1000000 us at rate 3 gives 333333.
                duration = (long) (clip.getDurationUs() / clip.getSpeedRate());
            }
            Period period = new Period(this, startTimeUs, duration, clip);

            periods.add(period);
        }
        return periods;
    }

    private long computeDuration(List<Period> periods) {
        long durationUs = 0;
        for(Period period : periods) {
            durationUs += period.getDurationUs();
        }
        return durationUs;
    }

    public Period getPeriodAt(long positionUs) {
        // 현시점과 가장 가까운 종료시간 까지는 현재 플레이 중인 클립을 계속 렌더링한다.
        for (Period p : periods) {
            long start = p.getStartTimeUs();
            long end = p.getStartTimeUs() + p.getDurationUs();
            // Half-open test, so at a boundary the later period is chosen. A negative position
            // also returns EMPTY.
            if (start <= positionUs && positionUs < end ) {
                return p;
            }
        }

        // If no period contains the position (e.g. it is equal to duration)
        return Period.EMPTY;
    }

    public static Timeline getEmpty() {
        return EMPTY;
    }

    public List<Period> getPeriods() {
        return periods;
    }

    public long getDurationUs() {
        return durationUs;
    }

    /**
     * Overrides the lookup to throw instead of returning Period.EMPTY, so callers must not query
     * the shared empty timeline by position.
     */
    private static class EmptyTimeline extends Timeline {
        @Override
        public Period getPeriodAt(long positionUs) {
            throw new UnsupportedOperationException();
        }
    }
}
