/*
 * Video clip model that adds source media length, a playback speed ratio, an offset into the
 * media, a reverse flag and a volume to the base media clip. The setters store the value and then
 * fire a change notification. The timeline length and the played length are linked through the
 * ratio in getScaledDuration.
 */
package com.navercorp.vtech.vodsdk.editor.models.clips;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.navercorp.vtech.vodsdk.editor.annotations.Comparable;

/**
 * VideoClip에 속하면서, 비디오 매체를 다루는 클립들에 특화된 클래스 (VideoFileClip, VideoAssetClip)
 */
public class VideoMediaClipModel extends MediaClipBaseModel {

    /**
     * Set only by the constructor, and it bounds the initial duration.
     */
    @Expose
    @SerializedName("MediaDuration")
    @Comparable
    private long mMediaDuration;

    @Expose
    @SerializedName("PlayRatio")
    @Comparable
    private float mPlayRatio = 1.0f;

    /**
     * Offset added to the duration by getRelativeEndTime.
     */
    @Expose
    @SerializedName("PaddingStartTime")
    @Comparable
    private long mPaddingStartTime;

    @Expose
    @SerializedName("ReverseMode")
    @Comparable
    private boolean mReverseMode = false;

    @Expose
    @SerializedName("Volume")
    @Comparable
    private int mVolume = 100;


    public VideoMediaClipModel(long startTime, long duration, String mediaPath, long mediaDuration) throws Exception {
        super(startTime, duration, mediaPath);
        // Only a strictly longer duration is rejected, so duration equal to mediaDuration passes.
        // The check runs after the base constructor, so a rejected call has already built the base
        // part.
        if (duration > mediaDuration)
            throw new Exception("'duration' can not be grater then 'mediaDuration'");

        mMediaDuration = mediaDuration;
    }

    public void setPaddingStartTime(long paddingStartTime) {
        mPaddingStartTime = paddingStartTime;
        onModelPropertyChanged();
    }

    public long getRelativeEndTime() {
        // Example: padding 2000 ms and duration 3000 ms give a relative end of 5000 ms.
        return getPaddingStartTime() + getDuration();
    }

    @Override
    public long getScaledDuration() {
        // Dividing by the ratio converts timeline duration into played length, and the long cast
        // truncates. Example: 10000 ms at ratio 2.0 gives 5000, and at 0.5 it gives 20000.
        return (long) ((double) getDuration() / mPlayRatio);
    }

    /**
     * Media play ratio (speed)
     * @param playRatio 재생 속도 비율
     */
    public void setPlayRatio(float playRatio)
    {
        // The permission check is called before the new ratio is stored.
        checkPublicCallPermission();
        mPlayRatio = playRatio;
        onModelPropertyChanged();
    }

    public long getMediaDuration() {
        return mMediaDuration;
    }

    public long getPaddingStartTime() {
        return mPaddingStartTime;
    }

    public float getPlayRatio() {
        return mPlayRatio;
    }

    public boolean getReverseMode() {
        return mReverseMode;
    }
    public void setReverseMode(boolean isReverse) {
        mReverseMode = isReverse;
        onModelPropertyChanged();
    }

    public int getVolume() {
        return mVolume;
    }

    /**
     * Media 볼륨 설정
     * @param volume : 볼륨 값 (기본값 100)
     */
    public void setVolume(int volume){
        mVolume = volume;
        onPropertyChanged();
    }

}
