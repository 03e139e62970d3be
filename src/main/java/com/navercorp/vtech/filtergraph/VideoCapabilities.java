/*
 * Immutable description of the video formats a pad can carry: a name plus width, height and
 * frame-rate ranges, built through a nested builder seeded with defaults. intersect narrows two
 * capabilities to their common ranges when names match ignoring case, returns null when any range
 * does not overlap, and treats a name starting with "any" as a wildcard. accepts checks one
 * concrete VideoFormat against all four fields, and equals and hashCode cover the same four
 * fields.
 */
package com.navercorp.vtech.filtergraph;

import android.util.Range;

/**
 *
 *
 *  <p>The format of this immutable class is as follows:</p>
 *  <ul>
 *      <li>MIME type of the video format.</li>
 *      <li>Range of supported coded widths.</li>
 *      <li>Range of supported coded heights.</li>
 *      <li>Range of supported frame rates.</li>
 *  </ul>
 */
public final class VideoCapabilities implements FilterCapabilities {

    /**
     * Mutable and chainable: each setter replaces one field and returns this builder.
     */
    public static class VideoCapabilitiesBuilder {
        private String mime;

        // Initialized with default values
        private Range<Integer> widthRange;
        private Range<Integer> heightRange;
        private Range<Integer> frameRateRange;


        public VideoCapabilitiesBuilder() {
            // Defaults: name "any", which makes the built capability a wildcard, widths and
            // heights 1 to 3840, frame rates 1 to 240.
            this.mime = "any";
            this.widthRange = new Range<Integer>(1, 3840);
            this.heightRange = new Range<Integer>(1, 3840);
            this.frameRateRange = new Range<Integer>(1, 240);
        }

        public VideoCapabilitiesBuilder setMimeType(String mime) {
            this.mime = mime;

            return this;
        }

        /**
         * android.util.Range rejects min greater than max with IllegalArgumentException when
         * constructed.
         */
        public VideoCapabilitiesBuilder setWidthRange(int min, int max) {
            this.widthRange = new Range<Integer>(min, max);
            return this;
        }

        public VideoCapabilitiesBuilder setHeightRange(int min, int max) {
            this.heightRange = new Range<Integer>(min, max);
            return this;
        }

        public VideoCapabilitiesBuilder setFrameRateRange(int min, int max) {
            this.frameRateRange = new Range<Integer>(min, max);
            return this;
        }

        /**
         * @return VideoCapabilities built from this builder
         */
        public VideoCapabilities build() {
            return new VideoCapabilities(this);
        }

    }
    private final String mime;
    private final Range<Integer> widthRange;
    private final Range<Integer> heightRange;
    private final Range<Integer> frameRateRange;

    /**
     * Used by intersect to build results straight from ranges; Range objects are immutable, so
     * results can share them with the inputs.
     */
    private VideoCapabilities(String mtype, Range<Integer> wrange, Range<Integer> hrange,
                              Range<Integer> frate) {
        this.mime = mtype;
        this.widthRange = wrange;
        this.heightRange = hrange;
        this.frameRateRange = frate;
    }

    private VideoCapabilities(VideoCapabilitiesBuilder vfc) {
        this.mime = vfc.mime;
        this.widthRange = vfc.widthRange;
        this.heightRange = vfc.heightRange;
        this.frameRateRange = vfc.frameRateRange;
    }

    /**
     * Returns the overlap, or null when Range.intersect throws for disjoint ranges; e.g. 1..3840
     * with 640..1920 gives 640..1920, and 1..100 with 200..300 gives null.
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
        // Prefix match: any name starting with "any", including the builder's default, marks a
        // wildcard.
        return o.getName().startsWith("any");
    }

    @Override
    public FilterCapabilities intersect(FilterCapabilities o) {
        // A wildcard or equal argument returns a copy of this without checking ranges.
        if ( isAnyCapability(o) || this.equals(o)) {
            // Create copy of current
            return new VideoCapabilities(mime, widthRange, heightRange, frameRateRange);
        } else if (!(o instanceof VideoCapabilities)) {
            return null;
        }
        VideoCapabilities that = (VideoCapabilities)o;

        // Case-insensitive here, though equals compares names case-sensitively.
        if (mime.compareToIgnoreCase(that.getName()) != 0) {
            return null;
        }
        // Each range is narrowed in turn and the first disjoint one returns null; e.g. widths
        // 1..3840 and 1280..7680 narrow to 1280..3840.
        Range<Integer> widthRange = intersectRanges(this.widthRange, that.getWidthRange());
        if (widthRange == null) {
            return null;
        }
        Range<Integer> heightRange = intersectRanges(this.heightRange, that.getHeightRange());
        if (heightRange == null) {
            return null;
        }
        Range<Integer> frameRateRange = intersectRanges(this.frameRateRange, that.getFrameRateRange());
        if (frameRateRange == null) {
            return null;
        }

        return new VideoCapabilities(mime, widthRange, heightRange, frameRateRange);
    }

    @Override
    public boolean accepts(FilterFormat o) {
        // A wildcard name accepts any format, even a non-video one.
        if (mime.startsWith("any")) {
            return true;
        }

        if (!(o instanceof VideoFormat)) {
            return false;
        }
        VideoFormat vfo = (VideoFormat)o;
        // The format passes only if its name matches ignoring case and its width, height and frame
        // rate each fall inside the inclusive ranges.
        if (mime.compareToIgnoreCase(vfo.getMime()) != 0 ||
                !widthRange.contains(vfo.getWidth()) ||
                !heightRange.contains(vfo.getHeight()) ||
                !frameRateRange.contains(vfo.getFrameRate())) {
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
        // int overflow here just wraps; hashing the same four fields as equals keeps hash and
        // equality consistent.
        accumulator = accumulator * n + mime.hashCode();
        accumulator = accumulator * n + widthRange.hashCode();
        accumulator = accumulator * n + heightRange.hashCode();
        accumulator = accumulator * n + frameRateRange.hashCode();
        return accumulator;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof VideoCapabilities)) {
            return false;
        }
        VideoCapabilities vfc = (VideoCapabilities)o;

        // &= evaluates every comparison even after a mismatch, giving the same result as
        // short-circuiting.
        boolean ret = mime.equals(vfc.mime);
        ret &= widthRange.equals(vfc.widthRange);
        ret &= heightRange.equals(vfc.heightRange);
        ret &= frameRateRange.equals(vfc.frameRateRange);

        return ret;
    }

    @Override
    public String getName() {
        return mime;
    }

    public Range<Integer> getWidthRange() {
        return widthRange;
    }

    public Range<Integer> getHeightRange() {
        return heightRange;
    }

    public Range<Integer> getFrameRateRange() {
        return frameRateRange;
    }

}
