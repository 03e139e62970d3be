/*
 * Immutable description of the audio formats a pad can carry, built through a nested builder that
 * starts from defaults that setters overwrite before build. Two capabilities combine by intersect:
 * names must match ignoring case, and channel lists, format lists and sample-rate ranges are
 * narrowed to their common part, with null meaning no overlap. A name starting with "any" acts as
 * a wildcard both in intersect and in accepts, which tests one concrete AudioFormat against every
 * field. equals and hashCode cover the same four fields.
 */
package com.navercorp.vtech.filtergraph;

import android.util.Range;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 *
 *
 *  <p>The format of this immutable class is as follows:</p>
 *  <ul>
 *      <li>MIME type of the audio format.</li>
 *      <li>List of supported channel counts.</li>
 *      <li>Range of supported sample rates.</li>
 *      <li>List of supported sample formats.</li>
 *  </ul>
 */
public final class AudioCapabilities implements FilterCapabilities {

    /**
     * Mutable and chainable: each setter replaces one field and returns this builder.
     */
    public static class AudioCapabilitiesBuilder {
        private String mime;

        // Initialized with default values
        private List<Integer> channels;
        private List<Integer> formats;
        private Range<Integer> rateRange;

        /**
         * Default AudioCapabilities Builder constructor
         */
        public AudioCapabilitiesBuilder() {
            // Defaults: name "any" (a wildcard), one channel, rates 1 to 48000 and the single
            // format 16; Arrays.asList gives fixed-size lists, which build only wraps.
            this.mime = "any";
            this.channels = Arrays.asList(1);
            this.rateRange = new Range<Integer>(1, 48000);
            this.formats = Arrays.asList((Integer)16);
        }

        public AudioCapabilitiesBuilder setMimeType(String mime) {
            this.mime = mime;
            return this;
        }

        /**
         * Stores the caller's list itself; build wraps it in an unmodifiable view without copying,
         * so later changes to that list show through the built capability.
         */
        public AudioCapabilitiesBuilder setChannels(List<Integer> channels) {
            this.channels = channels;
            return this;
        }

        /**
         * Set the supported channels
         * @param c a channel count
         * @param cs more channel counts
         * @return Builder in construction
         */
        public AudioCapabilitiesBuilder setChannels(int c, int... cs) {
            // An explicitly null varargs array is rejected with NullPointerException; e.g.
            // setChannels(1, 2) gives [1, 2] and setChannels(2) gives [2].
            Objects.requireNonNull(cs);
            this.channels = new ArrayList<>();
            this.channels.add(c);
            for (int elt : cs) {
                this.channels.add(elt);
            }
            return this;
        }

        public AudioCapabilitiesBuilder setFormats(List<Integer> formats) {
            this.formats = formats;
            return this;
        }

        /**
         * Replace the supported formats with a single format
         * @param f a format
         * @return Builder in construction
         */
        public AudioCapabilitiesBuilder addFormat(int f) {
            this.formats = new ArrayList<>();
            this.formats.add(f);
            return this;
        }

        /**
         * android.util.Range rejects min greater than max with IllegalArgumentException when
         * constructed.
         */
        public AudioCapabilitiesBuilder setRateRange(int min, int max) {
            this.rateRange = new Range<Integer>(min, max);
            return this;
        }

        /**
         * @return AudioCapabilities built from this builder
         */
        public AudioCapabilities build() {
            return new AudioCapabilities(this);
        }

    }

    private final String mime;
    private final List<Integer> channels;
    private final List<Integer> formats;
    private final Range<Integer> rateRange;

    /**
     * Used by intersect; wraps the given lists again so the result is read-only whether they came
     * from this object or from a fresh intersection.
     */
    private AudioCapabilities(String mime, List<Integer> channels, Range<Integer> rateRange,
                              List<Integer> formats) {
        this.mime = mime;
        this.channels = Collections.unmodifiableList(channels);
        this.rateRange = rateRange;
        this.formats = Collections.unmodifiableList(formats);
    }

    private AudioCapabilities(AudioCapabilitiesBuilder afcb) {
        this.mime = afcb.mime;
        this.channels = Collections.unmodifiableList(afcb.channels);
        this.rateRange = afcb.rateRange;
        this.formats = Collections.unmodifiableList(afcb.formats);
    }

    /**
     * Returns the overlap, or null when Range.intersect throws for disjoint ranges; e.g.
     * 8000..48000 with 16000..96000 gives 16000..48000, while 1..8000 with 16000..48000 gives
     * null.
     */
    private static Range<Integer> intersectRanges(
            Range<Integer> first, Range<Integer> second) {
        try {
            return first.intersect(second);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Helper function to check if the given FilterCapabilities is an "any" FilterCapabilities
     * @return true if o is an "any" FilterCapabilities.
     *         false else.
     */
    public boolean isAnyCapability(FilterCapabilities o) {
        // Prefix match, so any name beginning with "any" is a wildcard, not just the exact string.
        return o.getName().startsWith("any");
    }

    @Override
    public FilterCapabilities intersect(FilterCapabilities o) {
        // A wildcard or equal argument short-circuits to a copy of this, skipping the field checks
        // below.
        if ( isAnyCapability(o) || this.equals(o)) {
            // Create copy of current
            return new AudioCapabilities(mime, channels, rateRange, formats);
        } else if (!(o instanceof AudioCapabilities)) {
            return null;
        }
        AudioCapabilities that = (AudioCapabilities)o;
        // Names are compared ignoring case here, while equals is case-sensitive.
        if (mime.compareToIgnoreCase(that.getName()) != 0) {
            return null;
        }
        // retainAll keeps this side's order; e.g. [1, 2] against [2, 6] leaves [2], and an empty
        // result means no shared channel count.
        List<Integer> channels = new ArrayList<>(this.channels);
        channels.retainAll(that.getChannels());
        if (channels.isEmpty()) {
            return null;
        }
        List<Integer> formats = new ArrayList<>(this.formats);
        formats.retainAll(that.getFormats());
        if (formats.isEmpty()) {
            return null;
        }
        Range<Integer> rateRange = intersectRanges(this.rateRange, that.getRateRange());
        if (rateRange == null) {
            return null;
        }

        return new AudioCapabilities(mime, channels, rateRange, formats);
    }

    @Override
    public boolean accepts(FilterFormat o) {
        // A wildcard name accepts every format, even one that is not an AudioFormat.
        if (mime.startsWith("any")) {
            return true;
        }

        if (!(o instanceof AudioFormat)) {
            return false;
        }
        AudioFormat afo = (AudioFormat)o;
        // All four fields must admit the format: same name ignoring case, its channel count
        // listed, its sample rate inside the range, and its sample format listed.
        if (mime.compareToIgnoreCase(afo.getMime()) != 0 ||
                !channels.contains(afo.getChannelCount()) ||
                !rateRange.contains(afo.getSampleRate()) ||
                !formats.contains(afo.getFormat())) {
            return false;
        }

        return true;
    }


    @Override
    public int hashCode() {
        // We only need one prime to be the multiplier, and 31 seems to work
        // well enough.
        final int n = 31;
        int accumulator = 17;
        // int overflow here just wraps; hashing the same fields as equals keeps the two
        // consistent.
        accumulator = accumulator * n + mime.hashCode();
        accumulator = accumulator * n + channels.hashCode();
        accumulator = accumulator * n + rateRange.hashCode();
        accumulator = accumulator * n + formats.hashCode();
        return accumulator;

    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof AudioCapabilities)) {
            return false;
        }
        AudioCapabilities vfc = (AudioCapabilities)o;

        boolean ret = mime.equals(vfc.mime);
        ret &= channels.equals(vfc.channels);
        ret &= rateRange.equals(vfc.rateRange);
        ret &= formats.equals(vfc.formats);

        return ret;
    }

    @Override
    public String getName() {
        return mime;
    }

    public List<Integer> getChannels() {
        return channels;
    }

    public Range<Integer> getRateRange() {
        return rateRange;
    }

    public List<Integer> getFormats() {
        return formats;
    }

}
