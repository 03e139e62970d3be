/*
 * Background music clip: a media file clip with volume, start offset, fade settings and the
 * media's length, each serialized under its @SerializedName key. Each setter stores its value and
 * then fires change notifications.
 */
package com.navercorp.vtech.vodsdk.editor.models.clips;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.navercorp.vtech.vodsdk.editor.annotations.Comparable;

import java.io.Serializable;

public class BGMClipModel extends MediaFileClipBaseModel implements Serializable {
    /**
     * Starts at 100 until setVolume is called.
     */
    @Expose
    @SerializedName("Volume")
    @Comparable
    private int mVolume = 100;

    @Expose
    @SerializedName("StartOffset")
    @Comparable
    private long mStartOffset = 0;

    @Expose
    @SerializedName("UseFadeInOut")
    @Comparable
    private boolean mUseFadeInOut = false;

    @Expose
    @SerializedName("FadeInDuration")
    @Comparable
    private long mFadeInDuration = 1000L;

    @Expose
    @SerializedName("FadeOutDuration")
    @Comparable
    private long mFadeOutDuration = 1000L;

    /**
     * Assigned only by the constructor; no setter exists, so it stays fixed for the clip's life.
     */
    @Expose
    @SerializedName("MediaDuration")
    @Comparable
    private long mMediaDuration;

    /**
     * The superclass constructor runs first and sets the media path and its hash, then the media
     * duration is stored.
     */
    public BGMClipModel(long startTime, long duration, String mediapath, long mediaDuration) throws Exception {
        super(startTime, duration, mediapath);
        mMediaDuration = mediaDuration;
    }

    /**
     * Calls only onPropertyChanged, while the other setters here also call onModelPropertyChanged.
     */
    public void setVolume(int volume) {
        mVolume = volume;
        this.onPropertyChanged();
    }

    /**
     * Stores the value as given with no range check, so a negative offset is kept as is.
     */
    public void setStartOffset(long offset) {
        mStartOffset = offset;
        this.onPropertyChanged();
        this.onModelPropertyChanged();
    }

    public void setUseFadeInOut(boolean useFadeInOut) {
        mUseFadeInOut = useFadeInOut;

        this.onPropertyChanged();
        this.onModelPropertyChanged();
    }

    public void setFadeInDuration(long duration) {
        mFadeInDuration = duration;

        this.onPropertyChanged();
        this.onModelPropertyChanged();
    }

    public void setFadeOutDuration(long duration) {
        mFadeOutDuration = duration;

        this.onPropertyChanged();
        this.onModelPropertyChanged();
    }

    public long getFadeInDuration() {
        return mFadeInDuration;
    }

    public long getFadeOutDuration() {
        return mFadeOutDuration;
    }

    public long getMediaDuration() {
        return mMediaDuration;
    }

    public long getStartOffset() {
        return mStartOffset;
    }

    public boolean getUseFadeInOut() {
        return mUseFadeInOut;
    }

    public int getVolume() {
        return mVolume;
    }
}
