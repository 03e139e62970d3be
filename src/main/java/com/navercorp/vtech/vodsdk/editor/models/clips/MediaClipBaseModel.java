/*
 * Base for media clips on a timeline; it adds a clip filter, an optional transition, and a scaled
 * start time from which the scaled end time is computed.
 */
package com.navercorp.vtech.vodsdk.editor.models.clips;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.navercorp.vtech.vodsdk.editor.annotations.Comparable;
import com.navercorp.vtech.vodsdk.editor.models.clips.clipFilter.ClipFilterModel;
import com.navercorp.vtech.vodsdk.editor.models.clips.transition.ClipTransitionBaseModel;

import java.io.IOException;

public abstract class MediaClipBaseModel extends MediaFileClipBaseModel {

    @Expose
    @SerializedName("ClipFilterModel")
    @Comparable
    private ClipFilterModel mClipFilterModel = new ClipFilterModel();

    @Expose
    @SerializedName("ScaledStartTime")
    @Comparable
    private long mScaledStartTime = 0;

    /**
     * Null until setClipTransitionModel is called, so getClipTransitionModel may return null.
     */
    @Expose
    @SerializedName("ClipTransitionModel")
    @Comparable
    private ClipTransitionBaseModel mClipTransitionModel;

    /**
     * Sets the scaled start time through the setter, so the permission check and the model change
     * notification also run during construction.
     */
    public MediaClipBaseModel(long startTime, long duration, String mediaPath) throws Exception {
        super(startTime, duration, mediaPath);
        setScaledStartTime(startTime);
    }

    /**
     * Returns getDuration() converted through double, so the scaled duration equals the duration.
     */
    public long getScaledDuration() {
        return (long) ((double) getDuration());
    }


    public void setScaledStartTime(long startTime) {
        //write access for timeline commands
        checkPublicCallPermission();

        mScaledStartTime = startTime;
        this.onModelPropertyChanged();
    }

    /**
     * Example: a scaled start of 2000 and a duration of 3000 give 5000.
     */
    public long getScaledEndTime() {
        long duration = getScaledDuration();

        return mScaledStartTime + duration;
    }

    public <T extends ClipTransitionBaseModel> void setClipTransitionModel(T model) {
        mClipTransitionModel = model;
        onChildModelPropertyChanged();
    }

    /**
     * Clones through the superclass and then sets the new media path, which recomputes the hash
     * from the new file, so the copy's hash reflects mediaFile rather than the original file.
     */
    public <T extends TimelineClipBaseModel> T cloneClipModel(boolean recursiveRegenImmutableUUID, String mediaFile) throws IOException, ClassNotFoundException {
        TimelineClipBaseModel clipBaseModel = super.cloneClipModel(recursiveRegenImmutableUUID);
        MediaClipBaseModel mediaClipBaseModel = (MediaClipBaseModel) clipBaseModel;
        mediaClipBaseModel.setMediaPath(mediaFile);

        return (T) clipBaseModel;
    }

    public ClipFilterModel getClipFilterModel() {
        return mClipFilterModel;
    }

    public <T extends ClipTransitionBaseModel> T getClipTransitionModel() {
        return (T) mClipTransitionModel;
    }

    public long getScaledStartTime() {
        return mScaledStartTime;
    }

}
