/*
 * Checks that a base extractor suits its clip kind and builds ClipExtractor instances for that
 * period. Movie sources are wrapped in a reverse or speed/trim extractor set up from the clip's
 * start, duration and speed, while image sources are used unwrapped.
 */
package com.navercorp.vtech.filtergraph.components.multiclip.internal;

import com.navercorp.vtech.filtergraph.components.multiclip.ClipTimeline;
import com.navercorp.vtech.filtergraph.components.multiclip.ImageClip;
import com.navercorp.vtech.filtergraph.components.multiclip.MovieClip;
import com.navercorp.vtech.media.extractor.Extractor;
import com.navercorp.vtech.media.extractor.MediaExtractor;

class ClipExtractorFactory {
    private final Extractor extractor;
    private final ClipTimeline.ClipPeriod period;

    /**
     * A MediaExtractor is accepted only for a non-image clip and an ImageFileExtractor only for an
     * ImageClip; any other extractor type or pairing throws IllegalArgumentException.
     */
    ClipExtractorFactory(Extractor extractor, ClipTimeline.ClipPeriod period) {
        boolean isME = extractor instanceof MediaExtractor;
        if (!(isME || extractor instanceof ImageFileExtractor)) {
            throw new IllegalArgumentException();
        }

        if (isME && (period.getClip() instanceof ImageClip)) {
            throw new IllegalArgumentException();
        }

        if (extractor instanceof ImageFileExtractor && !(period.getClip() instanceof ImageClip)) {
            throw new IllegalArgumentException();
        }

        this.extractor = extractor;
        this.period = period;
    }

    /**
     * The clip's isReversed flag picks ReverseClipExtractor over SpeedTrimExtractor; both take the
     * same start, duration and speed arguments, and each call builds a new wrapper.
     */
    public ClipExtractor createClipExtractor() {
        if (extractor instanceof ImageFileExtractor) {
            return new ClipExtractor(extractor, period);
        }

        MovieClip clip = period.getClip();
        Extractor e = clip.isReversed()
                ? new ReverseClipExtractor(
                extractor,
                clip.getStartTimeUs(),
                clip.getDurationUs(),
                clip.getSpeedRate())
                : new SpeedTrimExtractor(
                extractor,
                clip.getStartTimeUs(),
                clip.getDurationUs(),
                clip.getSpeedRate());

        return new ClipExtractor(e, period);
    }
}
