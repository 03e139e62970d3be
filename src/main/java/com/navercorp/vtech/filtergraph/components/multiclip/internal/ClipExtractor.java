/*
 * Adapts a speed/trim, reverse or image extractor to one clip period on the shared timeline.
 * Samples from the wrapped extractor carry clip-local timestamps, which readSample shifts by the
 * period start, and seek shifts timeline positions back the other way. changePeriod reuses the
 * same source for a new period and rebuilds the speed/trim or reverse wrapper from its base
 * extractor when the clip's timing changes. The wrapped extractor is held here and freed by
 * release.
 */
package com.navercorp.vtech.filtergraph.components.multiclip.internal;

import com.navercorp.vtech.filtergraph.components.multiclip.ClipTimeline;
import com.navercorp.vtech.filtergraph.components.multiclip.MovieClip;
import com.navercorp.vtech.media.extractor.Extractor;
import com.navercorp.vtech.media.extractor.Sample;
import com.navercorp.vtech.media.extractor.TrackInfo;

class ClipExtractor {
    private Extractor extractor;
    private ClipTimeline.ClipPeriod period;

    /**
     * Accepts only the wrapper types built by ClipExtractorFactory or an image extractor, and
     * rewinds to position 0 so reading starts at the clip's first sample.
     */
    ClipExtractor(Extractor extractor, ClipTimeline.ClipPeriod period) {
        if (!(extractor instanceof SpeedTrimExtractor
                || extractor instanceof ReverseClipExtractor
                || extractor instanceof ImageFileExtractor)) {
            throw new IllegalArgumentException();
        }

        extractor.seekTo(0, 0);

        this.extractor = extractor;
        this.period = period;
    }

    public MovieClip getClip() {
        return period.getClip();
    }

    /**
     * Both periods must name the same source, matched by uuid and by path, otherwise
     * IllegalArgumentException is thrown before anything changes.
     */
    public void changePeriod(ClipTimeline.ClipPeriod period) {
        MovieClip oldClip = this.period.getClip();
        MovieClip newClip = period.getClip();

        if (!isSameSource(oldClip, newClip)) {
            throw new IllegalArgumentException();
        }

        extractor.seekTo(0, 0);

        // Only when isTimingEqual reports a difference is a new wrapper built around the unwrapped
        // base extractor, choosing the reverse or speed/trim form from the new clip; image
        // extractors are kept as they are.
        if (!oldClip.isTimingEqual(newClip)) {
            if (!isRawExtractor()) {
                Extractor e = ((ExtractorHelper) extractor).getBaseExtractor();
                if (newClip.isReversed()) {
                    extractor = new ReverseClipExtractor(
                            e,
                            newClip.getStartTimeUs(),
                            newClip.getDurationUs(),
                            newClip.getSpeedRate()
                    );
                } else {
                    extractor = new SpeedTrimExtractor(
                            e,
                            newClip.getStartTimeUs(),
                            newClip.getDurationUs(),
                            newClip.getSpeedRate()
                    );
                }
            }
        }

        this.period = period;
    }

    private static boolean isSameSource(MovieClip lhs, MovieClip rhs) {
        return lhs.getUuid().contentEquals(rhs.getUuid())
                && lhs.getPath().contentEquals(rhs.getPath());
    }

    public Sample readSample() {
        Sample sample = extractor.readSample();
        if (sample == Sample.eosSample()) {
            return sample;
        }
        // Moves clip-local time onto the timeline: a sample at 2,000,000 µs in a period starting
        // at 10,000,000 µs comes out at 12,000,000 µs. The end-of-stream marker is matched by
        // identity and returned unshifted.
        return new RetimedSample(sample, sample.getPtsUs() + period.getStartTimeUs());
    }

    public void seek(long ptsInTimelineUs, int mode) {
        // Timeline positions before the period start clamp to 0, so seeking to 9,000,000 µs in a
        // period starting at 10,000,000 µs goes to the clip's beginning.
        long seekPosition = ptsInTimelineUs - period.getStartTimeUs();
        if (seekPosition < 0) {
            seekPosition = 0;
        }
        extractor.seekTo(seekPosition, mode);
    }

    public void release() {
        extractor.release();
    }

    public TrackInfo getTrackInfo() {
        // Uses the first selected track; an empty list makes get(0) throw.
        return extractor.getSelectedTrackInfos().get(0);
    }

    public boolean isRawExtractor() {
        return extractor instanceof ImageFileExtractor;
    }

    public ClipTimeline.ClipPeriod getPeriod() {
        return period;
    }
}
