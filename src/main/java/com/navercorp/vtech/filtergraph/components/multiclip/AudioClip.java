/*
 * Describes an audio-only clip segment: path, start, stop and speed go to ClipSegment, and this
 * class adds a volume value checked to lie in 0–200, an identifier, a media hash, and optional
 * fade windows built from durations at construction. A zero-padded clip has no path, volume 0, no
 * fades and a flag callers can test. Only createZeroPaddedClip sets that flag.
 */
package com.navercorp.vtech.filtergraph.components.multiclip;

import android.util.Range;

/**
 * Audio-only clip segment with its own volume factor and optional audio fade in/out.
 */
public final class AudioClip extends ClipSegment {

    /**
     * Fade window in microseconds. The Range is closed, so containsPts is true both at the start
     * and at start plus duration.
     */
    public static class Fade {

        private final long durationUs;
        private final long startUs;
        private final Range<Long> range;
        private final boolean fadeIn;

        public Fade(long fadeInOutDuration, long fadeInOutStartUs, boolean fadeIn) {
            this.durationUs = fadeInOutDuration;
            this.startUs = fadeInOutStartUs;
            // A negative duration puts the upper bound below the lower one, and Range's
            // constructor then throws IllegalArgumentException.
            this.range = new Range<>(fadeInOutStartUs, fadeInOutStartUs + fadeInOutDuration);
            this.fadeIn = fadeIn;
        }

        public boolean containsPts(long usPts) {
            return range.contains(usPts);
        }

        public boolean isFadeIn() {
            return fadeIn;
        }

        public long getDurationUs() {
            return durationUs;
        }

        public long getStartUs() {
            return startUs;
        }
    }
    public static AudioClip createZeroPaddedClip(long zeroPaddingDurationUs) {
        // The clip uses speed 1.0 and volume 0, and its stop equals the padding length, e.g.
        // 300000 gives a clip from 0 to 300000 us. The seven-argument constructor leaves both
        // fades null.
        final AudioClip audioClip = new AudioClip(
                null, null, "UUID_ZERO_PADDED_CLIP", 0, zeroPaddingDurationUs, 1.0f, 0
        );
        audioClip.setZeroPadded(true);
        return audioClip;
    }

    private final String uuid;
    private final String mediaHash;
    private final int volumeFactor;
    private Fade fadeIn;
    private Fade fadeOut;
    private boolean zeroPadded = false;

    public AudioClip(String path, String mediaHash, String uuid, long startUs, long stopUs, float speed, int volumePercentage) throws IllegalArgumentException {
        this(path, mediaHash, uuid, startUs, stopUs, speed, volumePercentage, 0, 0);
    }

    public AudioClip(final String path, String mediaHash, String uuid, long startUs, long stopUs,
                     float speed, int volumePercentage, long fadeInDuration, long fadeOutDuration) {
        super(path, startUs, stopUs, speed);
        if (volumePercentage < 0 || volumePercentage > 200) {
            throw new IllegalArgumentException("AudioClip volume factor must be 0~200");
        }
        this.volumeFactor = volumePercentage;
        this.uuid = uuid;
        this.mediaHash = mediaHash;
        // A zero or negative duration leaves a fade null, so callers of getFadeIn and getFadeOut
        // must check for null. The fade-in starts at 0, not at startUs. The fade-out ends at
        // stopUs, e.g. stopUs 5000000 with 500000 gives the window 4500000 to 5000000.
        this.fadeIn = fadeInDuration > 0 ? new Fade(fadeInDuration, 0, true) : null;
        this.fadeOut = fadeOutDuration > 0 ? new Fade(fadeOutDuration, stopUs - fadeOutDuration, false) : null;
    }
    private void setZeroPadded(boolean zeroPadded) {
        this.zeroPadded = zeroPadded;
    }

    public String getUuid() {
        return uuid;
    }

    public String getMediaHash() {
        return mediaHash;
    }

    public Fade getFadeIn() {
        return fadeIn;
    }

    public Fade getFadeOut() {
        return fadeOut;
    }

    public int getVolumeFactor() {
        return volumeFactor;
    }

    public boolean isZeroPadded() {
        return zeroPadded;
    }
}
