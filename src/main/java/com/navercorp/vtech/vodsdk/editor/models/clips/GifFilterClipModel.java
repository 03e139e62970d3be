/*
 * A bitmap filter clip for an animated image that records which part of the animation plays, as an
 * offset and a length in milliseconds. Gson stores both, and both are marked as compared fields.
 * The decoded image cache exists only at run time.
 */
package com.navercorp.vtech.vodsdk.editor.models.clips;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.navercorp.vtech.vodsdk.editor.annotations.Comparable;
import com.navercorp.vtech.vodsdk.editor.models.data.GifImageCacheData;

/**
 * A bitmap filter clip that plays a part of an animated image.
 */
public class GifFilterClipModel extends BitmapFilterClipModel {
    @Expose @SerializedName("PlayStartOffsetMs") @Comparable
    private long mPlayStartOffsetMs;

    @Expose @SerializedName("PlayDurationMs") @Comparable
    private long mPlayDurationMs;

    /**
     * Marked transient and excluded from Gson in both directions, so after loading this field is
     * null until setImageCacheData is called.
     */
    @Expose(serialize = false, deserialize = false)
    private transient GifImageCacheData mImageCacheData;

    public GifFilterClipModel(long startTime, long duration, String bitmapPath,
                              float x, float y, float scaleX, float scaleY, float angle,
                              long playStartOffsetMs, long playDurationMs) {
        super(startTime, duration, bitmapPath, x, y, scaleX, scaleY, angle);
        mPlayStartOffsetMs = playStartOffsetMs;
        mPlayDurationMs = playDurationMs;
    }

    public long getPlayStartOffsetMs() { return mPlayStartOffsetMs; }

    public long getPlayDurationMs() { return mPlayDurationMs; }

    public GifImageCacheData getImageCacheData() { return mImageCacheData; }

    public void setImageCacheData(GifImageCacheData imageCacheData) { mImageCacheData = imageCacheData; }
}
