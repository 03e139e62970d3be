/*
 * Wraps GIF cache data with a playback window, given as a start time and a duration in
 * milliseconds; FramePlayer reads frames through it, and seeks overwrite the window.
 */
package com.navercorp.vtech.vodsdk.filter.image;

import com.navercorp.vtech.vodsdk.editor.models.data.GifImageCacheData;

public class GifPlaybackInfo {

    private final GifImageCacheData imageCache;
    private long startTimeMs;
    private long durationMs;

    public GifPlaybackInfo(GifImageCacheData imageCache, long startTimeMs, long durationTimeMs) {
        this.imageCache = imageCache;
        this.startTimeMs = startTimeMs;
        this.durationMs = durationTimeMs;
    }

    int getWidth() {
        return imageCache.getWidth();
    }

    int getHeight() {
        return imageCache.getHeight();
    }

    GifImageCacheData.GifFrame getFrame(int index) throws IndexOutOfBoundsException {
        return imageCache.getFrame(index);
    }

    int getFrameCount() {
        return imageCache.getFrameCount();
    }

    void setStartTimeMs(long startTimeMs) {
        this.startTimeMs = startTimeMs;
    }

    void setDurationMs(long durationMs) {
        this.durationMs = durationMs;
    }

    long getStartTimeMs() {
        return startTimeMs;
    }

    /**
     * A sum that overflows or is negative is clamped to Long.MAX_VALUE, so start 1000 with
     * duration Long.MAX_VALUE means the window never ends.
     */
    long getEndTimeMs() {
        return (startTimeMs + durationMs) < 0 ? Long.MAX_VALUE : (startTimeMs + durationMs);
    }
}
