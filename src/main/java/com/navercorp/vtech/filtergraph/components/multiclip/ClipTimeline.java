/*
 * Builds an immutable timeline from an ordered, non-empty array of clips, where neighbouring clips
 * may overlap. Each clip gets a ClipPeriod. A period starts at the previous period's start plus
 * that clip's speed-adjusted duration, minus the offset of that clip's outgoing transition. The
 * constructor validates the clips, lays out the periods and records the total duration, and
 * nothing changes afterwards. ClipPeriod is an inner class that reads the outer periods list to
 * find its neighbours, so its index must match its position in that list. Lookups by time or by
 * UUID scan the periods in order.
 */
package com.navercorp.vtech.filtergraph.components.multiclip;

import android.view.animation.Interpolator;

import com.navercorp.vtech.filtergraph.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.Set;

public class ClipTimeline {

    private final long                    durationUs;
    private final List<ClipPeriod>        periods;
    private final List<MovieClip>         clips;

    /**
     * Rejects null and empty arrays, so the validation below can assume a last clip exists. The
     * constructor copies the Arrays.asList view, so later writes to the caller's array do not
     * change getClips().
     */
    public static ClipTimeline create(MovieClip[] clips) {
        Objects.requireNonNull(clips);
        if (clips.length < 1) {
            throw new IllegalArgumentException();
        }
        return new ClipTimeline(Arrays.asList(clips));
    }

    private ClipTimeline(List<MovieClip> clips) {

        // 입력받은 클립들이 유효한지 확인
        validateClips(clips);

        // Period 를 계산한다.
        List<ClipPeriod> periods = new ArrayList<>();

        long startTimeUs = 0;
        int index = 0;
        for (MovieClip clip : clips) {
            // The incoming transition of clip i is the raw outgoing transition of clip i-1; the
            // first clip has none. ClipPeriod wraps both ends itself.
            Transition startTransition = index == 0 ? null : periods.get(index - 1).getClip().getTransition();
            ClipPeriod currentPeriod = new ClipPeriod(index, startTimeUs, clip, startTransition);
            // 다음 Period 의 Start Time 을 계산한다.

            // 트랜지션에 길이 설정이 없을 수도 있음을 고려한다
            final long transitionOffsetUs = clip.getTransition() != null ? clip.getTransition().getOffsetUs() : 0;

            // Example: clip A is 3000000 us with a transition offset of 500000, and clip B is
            // 2000000 us with no transition. A starts at 0 and B starts at 3000000 - 500000 =
            // 2500000. After the loop, startTimeUs is 2500000 + 2000000 = 4500000.
            startTimeUs = startTimeUs + clip.getSpeedAdjustedDuration() - transitionOffsetUs;
            periods.add(currentPeriod);
            index ++;
        }

        // 정보를 보관한다
        this.clips = Collections.unmodifiableList(new ArrayList<>(clips));
        this.periods = Collections.unmodifiableList(periods);
        // The last clip is validated to have no transition, so the running start value is exactly
        // the end of the last period.
        this.durationUs = startTimeUs;
    }

    /**
     * Both checks throw IllegalArgumentException before any period is built, so a timeline never
     * exists in a rejected layout.
     */
    private void validateClips(List<MovieClip> clips) {

        // throw IllegalArgumentException
        // If the last clip has transition effect
        if (CollectionUtils.last(clips).getTransition() != null) {
            throw new IllegalArgumentException("Last clip with transition effect!!!");
        }

        // throw IllegalArgumentException
        // If two clips share the same UUID
        Set<String> uuidSet = new HashSet<>();
        for (MovieClip clip : clips) {

            // 중복된 UUID 가 있는지 확인
            if (uuidSet.contains(clip.getUuid())) {
                throw new IllegalArgumentException("Duplicated UUID: " + clip.getUuid());
            }
            uuidSet.add(clip.getUuid());
        }
    }

    /**
     * Periods are tested as half-open ranges [start, start + speed-adjusted duration), in list
     * order. Inside an overlap the earlier clip wins. In the example above, 2700000 lies in both A
     * and B but returns A. A time below zero, or at or past the end, throws
     * NoSuchElementException.
     */
    public ClipPeriod getPeriodAt(long timeUs) {
        // 현시점과 가장 가까운 종료시간 까지는 현재 플레이 중인 클립을 계속 렌더링한다.
        for (ClipPeriod p : periods) {
            long start = p.getStartTimeUs();
            long end = p.getStartTimeUs() + p.getClip().getSpeedAdjustedDuration();
            if (start <= timeUs && timeUs < end ) {
                return p;
            }
        }
        throw new NoSuchElementException();
    }

    /**
     * Compares the given uuid with each clip's UUID by content and returns the first match. UUIDs
     * are unique by validation, so at most one period can match. Throws NoSuchElementException
     * when none does.
     */
    public ClipPeriod findPeriodByUuid(final String uuid) {
        ClipPeriod period = CollectionUtils.find(periods, new CollectionUtils.Predicate() {
            @Override
            public boolean apply(Object object) {
                return matchesUuid((ClipPeriod)object);
            }

            public boolean matchesUuid(ClipPeriod clipPeriod) {
                return uuid.contentEquals(clipPeriod.getClip().getUuid());
            }
        });

        if (period == null) throw new NoSuchElementException();
        return period;
    }

    public List<ClipPeriod> getPeriods() {
        return periods;
    }

    public List<MovieClip> getClips() {
        return clips;
    }

    public long getDurationUs() {
        return durationUs;
    }

    /**
     * Non-static so that getNextPeriod, getPreviousPeriod and isLast can read the enclosing
     * timeline's periods list through index.
     */
    public final class ClipPeriod {

        private final long    startTimeUs;
        private final int     index;
        private final MovieClip clip;
        private final Transition startTransition;
        private final Transition endTransition;

        private ClipPeriod(final int index,
                           final long startTimeUs,
                           final MovieClip clip,
                           final Transition startTransition) {
            this.index = index;
            this.startTimeUs = startTimeUs;
            this.clip = clip;

            // Update end transition value
            this.endTransition = wrapTransition(clip.getTransition());

            // Update start transition value
            this.startTransition = wrapTransition(startTransition);
        }

        public long getDurationUs() {
            return clip.getSpeedAdjustedDuration();
        }

        /**
         * Throws NoSuchElementException on the last period instead of letting the list throw.
         */
        public ClipPeriod getNextPeriod () {
            if (index + 1 == periods.size()) {
                throw new NoSuchElementException();
            }
            return periods.get(index + 1);
        }

        public ClipPeriod getPreviousPeriod () {
            if (index - 1 < 0) {
                throw new NoSuchElementException();
            }
            return periods.get(index - 1);
        }

        public boolean isLast() {
            return index + 1 == periods.size();
        }

        /**
         * The wrapper delegates every getter except getDurationUs, which reports the mean of the
         * source's duration and offset. Example: duration 1000000 and offset 500000 give 750000.
         * For InterpolatedTransition the offset equals the duration, so the value is unchanged. A
         * null transition stays null.
         */
        private Transition wrapTransition(final Transition transition) {
            if (transition == null) return null;
            return new Transition() {
                @Override
                public int getType() {
                    return transition.getType();
                }

                @Override
                public long getDurationUs() {
                    return (transition.getDurationUs() + transition.getOffsetUs()) / 2;
                }

                @Override
                public long getOffsetUs() {
                    return transition.getOffsetUs();
                }

                @Override
                public Interpolator getInterpolator() {
                    return transition.getInterpolator();
                }

                @Override
                public boolean isReverse() {
                    return transition.isReverse();
                }

                @Override
                public int getDirection() {
                    return transition.getDirection();
                }
            };
        }

        public int getIndex() {
            return index;
        }

        public long getStartTimeUs() {
            return startTimeUs;
        }

        public MovieClip getClip() {
            return clip;
        }

        public Transition getStartTransition() {
            return startTransition;
        }

        public Transition getEndTransition() {
            return endTransition;
        }
    }
}
