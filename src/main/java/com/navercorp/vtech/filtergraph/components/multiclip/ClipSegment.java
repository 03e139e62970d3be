package com.navercorp.vtech.filtergraph.components.multiclip;

/**
 * Represents a single time segment from a source video file.
 */
public class ClipSegment {

    /**
     * Zero-length segment at normal speed.
     */
    static final ClipSegment EMPTY = new ClipSegment("", 0, 0, 1.0f);
    private final String path;
    private final long startUs;
    private final long durationUs;
    private final float speedRate;
    private final boolean reversed;

    /**
     * Not reversed.
     */
    public ClipSegment(String path, long startUs, long durationUs, float speedRate) {
        this(path, startUs, durationUs, speedRate, false);
    }

    public ClipSegment(String path, long startUs, long durationUs, float speedRate, boolean reversed) {
        this.path = path;
        this.startUs = startUs;
        this.durationUs = durationUs;
        this.speedRate = speedRate;
        this.reversed = reversed;
    }

    /**
     * @return source video file path
     */
    public String getPath() {
        return path;
    }

    /**
     * @return start point of segment in microseconds
     */
    public long getStartUs() {
        return startUs;
    }

    /**
     * @return duration of segment in microseconds
     */
    public long getDurationUs() {
        return durationUs;
    }

    /**
     * @return speed rate of segment
     */
    public float getSpeedRate() {
        return speedRate;
    }
}
