package com.navercorp.vtech.vodsdk.editor.models.timelines;

import com.google.gson.annotations.Expose;
import com.navercorp.vtech.vodsdk.editor.annotations.Unique;
import com.navercorp.vtech.vodsdk.editor.models.StoryboardException;
import com.navercorp.vtech.vodsdk.editor.models.clips.ImageMediaClipModel;
import com.navercorp.vtech.vodsdk.editor.models.clips.MediaClipBaseModel;
import com.navercorp.vtech.vodsdk.editor.models.clips.TimelineClipBaseModel;
import com.navercorp.vtech.vodsdk.editor.models.clips.VideoMediaClipModel;

import java.io.Serializable;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

/**
 * A base model representing a media timeline.
 *
 * <p>{@link #mHashScaledMediaClips} maps the scaled start time of each clip to the clip,
 * with null entries marking gaps and the scaled end of the last clip.</p>
 *
 */
@Unique
public class MediaTimelineModel extends TimelineBaseModel implements Serializable
{
    @Expose(deserialize = false, serialize = false)
    protected transient NavigableMap<Long, MediaClipBaseModel> mHashScaledMediaClips = null;

    /**<p>Adds a new timeline clip at the specified timeline model.</p>
     * <p>
     *     <br/>
     *     Code sample:<br/>
     *     <br/>
     *     <code>
     *         try {<br/>
     *         videoTrack.addTimelineClip(videoMediaClip);<br/>
     *         }catch(StoryboardException e) {
     *         Log.e(TAG, e.getMessage());<br/>
     *         }
     *     </code>
     * </p>
     * @param clip new clip to be added
     *
     * @throws StoryboardException if the start of the clip overlaps the end of the last clip, or the clip is already added.
     *
     */
    @Override
    public <T extends TimelineClipBaseModel> void addTimelineClip(T clip) throws StoryboardException {
        // The new clip may not start before the end of the last sorted clip; a start equal to that
        // end is accepted. This checks the caller's start time, before updateTimelineClips repacks
        // the times.
        if (getTimelineClipSize()>0) {
            MediaClipBaseModel c = (MediaClipBaseModel)_getSortedTimelineClips().get(getTimelineClipSize()-1);
            if (clip.getStartTime() < c.getEndTime()) {
                throw new StoryboardException("It can not overlap the endTime of the previous clip.");
            }
        }

        super.addTimelineClip(clip);

        // The super call has already re-sorted the clips and rebuilt the plain start-time map, so
        // the scaled map is built from current times.
        lazyUpdateScaledHashClips();
    }


    @Override
    public <T extends TimelineClipBaseModel> void addTimelineClip(int idx, T clip) throws StoryboardException {
        // Index 0 skips the overlap check. Otherwise the clip is compared against the sorted clip
        // at idx-1, while the insert goes into the unsorted list.
        if (getTimelineClipSize()>0 && idx>0) {
            MediaClipBaseModel c = (MediaClipBaseModel)_getSortedTimelineClips().get(idx-1);
            if (clip.getStartTime() < c.getEndTime()) {
                throw new StoryboardException("It can not overlap the endTime of the previous clip.");
            }
        }

        super.addTimelineClip(idx, clip);

        lazyUpdateScaledHashClips();
    }

    @Override
    public <T extends TimelineClipBaseModel> void removeTimelineClip(T clip) throws StoryboardException {

        super.removeTimelineClip(clip);

        lazyUpdateScaledHashClips();

    }

    /**<p>Modify the duration of video clips based on timeline.
     *  You must use this method when changing the duration of video clips.</p>
     *  <br/>
     *  <p>
     *      Code sample: <br/><br/>
     *      <code>
     *          editModel.getVideoTrack().trimTimelineClip(clip, padingStartTime, duration);
     *      </code>
     *  </p>
     * @param duration duration based on timeline
     */
    public void trimTimelineClip(VideoMediaClipModel clip, long paddingStartTime, long duration) {

        // The setters run first, then updateTimelineClips repacks the start times, and only then
        // are both maps rebuilt, because the maps read those times.
        clip.setPaddingStartTime(paddingStartTime);
        clip.setDuration(duration);

        updateTimelineClips();
        lazyUpdateHashClips();
        lazyUpdateScaledHashClips();

    }

    /**<p>Modify the duration of image clips based on timeline</p>
     * <br/>
     *
     * <p>You must use this method when changing the duration of image clips.</p>
     * <br/>
     * <p>
     *      Code sample: <br/><br/>
     *      <code>
     *          editModel.getVideoTrack().trimTimelineClip(clip, duration);
     *      </code>
     * </p>
     *
     * @param duration duration based on timeline
     */
    public void trimTimelineClip(ImageMediaClipModel clip, long duration) {

        clip.setDuration(duration);

        updateTimelineClips();
        lazyUpdateHashClips();
        lazyUpdateScaledHashClips();
    }

    @Override
    protected void updateTimelineClips() {
        super.updateTimelineClips();

        // Packs the clips back to back in sorted order. Each clip starts where the previous one
        // ended, so any caller-set gaps are dropped.
        long st = 0, est = 0;
        for (TimelineClipBaseModel c : _getSortedTimelineClips()) {
            MediaClipBaseModel clip = (MediaClipBaseModel)c;

            clip.setStartTime(st);
            st = clip.getEndTime();

            clip.setScaledStartTime(est);
            est = clip.getScaledEndTime();

            if (clip.getClipTransitionModel() != null) {
                // The clip's own transition overlap pulls the next clip's scaled start earlier.
                // For a scaled range 0 to 4000 with a 500 overlap, the next clip starts at 3500.
                est = est - clip.getClipTransitionModel().getOverlappedDuration();
            }
        }
    }

    @Override
    protected void lazyChildModelPropertyChanged() {
        super.lazyChildModelPropertyChanged();

        updateTimelineClips();
        lazyUpdateHashClips();
        lazyUpdateScaledHashClips();
    }

    /**<p>You can modify the playback speed ratio of a video clip based on a timeline.<br/>
     * You must use this method when changing playback speed ratio of a video clip.</p>
     *  <br/>
     *  <p>
     *      Code sample: <br/><br/>
     *      <code>
     *          editModel.getVideoTrack().setClipPlayRatio(clip, playRatio);
     *      </code>
     *  </p>
     * @param playRatio playRatio of a video clip.
     */
    public void setClipPlayRatio(VideoMediaClipModel clip, float playRatio) {

        clip.setPlayRatio(playRatio);

        updateTimelineClips();
        lazyUpdateHashClips();
        lazyUpdateScaledHashClips();

    }

    /**<p>Gets a scaled duration of TimelineClips that this tracks contains.</p>
     *
     * <p><br/>Code sample<br/><br/>
     * <code>
     *
     *     long duration = trackModel.getScaledDuration();
     * </code>
     *
     * @return scaled duration
     */
    public long getScaledDuration() {
        // This matches the final est from updateTimelineClips: for scaled durations 4000 and 3000
        // with a 500 overlap on the first clip, the result is 6500.
        long duration = 0;

        for (TimelineClipBaseModel c : _getSortedTimelineClips()) {
            MediaClipBaseModel clip = (MediaClipBaseModel)c;
            duration += clip.getScaledDuration();
            if (clip.getClipTransitionModel() != null) {
                duration -= clip.getClipTransitionModel().getOverlappedDuration();
            }
        }

        return duration;
    }

    /**<p>Gets the TimelineClip at a specified timeline.</p>
     *
     * <p><br/>Code sample<br/><br/>
     * <code>
     *
     *     MediaClipBaseModel curClip = mEditModel.getVideoTrack().getTimelineClipByScaledSampleTime(scaledtime);
     *
     * </code>
     *
     * @param scaledSampleTimeMs returns a TimelineClip based on a scaled milliseconds
     * @return clip
     */
    public MediaClipBaseModel getTimelineClipByScaledSampleTime(long scaledSampleTimeMs) {
        if (mHashScaledMediaClips==null) {
            lazyUpdateScaledHashClips();
        }

        // A floor hit on a null marker means a gap or the end. The retry at one ms earlier returns
        // the clip that ends exactly at the sample time, while times further into a gap still hit
        // the same marker and give null.
        Map.Entry<Long, MediaClipBaseModel> entry = mHashScaledMediaClips.floorEntry(scaledSampleTimeMs);

        if (entry != null) {
            if (entry.getValue()==null) {
                entry = mHashScaledMediaClips.floorEntry(scaledSampleTimeMs-1);
                if (entry==null)
                    return null;
            }
            return entry.getValue();
        }

        return null;
    }

    /**
     * Where transitions overlap, a clip's scaled start is before the previous clip's end, so no
     * gap marker is added and lookups in the overlap return the later clip.
     */
    protected void lazyUpdateScaledHashClips() {
        if (mHashScaledMediaClips == null)
            mHashScaledMediaClips = new TreeMap<>();

        mHashScaledMediaClips.clear();

        MediaClipBaseModel clip, prevClip = null;
        for (int i=0; i<getTimelineClipSize(); i++) {
            clip = getSortedTimelineClip(i);

            if (prevClip!=null) {
                // A marker is added only for a positive gap; clips that touch or overlap get none.
                if ((clip.getScaledStartTime() - prevClip.getScaledEndTime()) > 0) {
                    mHashScaledMediaClips.put(prevClip.getScaledEndTime(), null);
                }
            }

            long st  = clip.getScaledStartTime();
            mHashScaledMediaClips.put(st, clip);

            prevClip = clip;
        }

        if (getTimelineClipSize() >0) {
            clip = (MediaClipBaseModel)getSortedTimelineClip(getTimelineClipSize()-1);
            // This end marker makes the last clip's scaled end exclusive, apart from the one ms
            // retry in the lookup above.
            long lastempy = clip.getScaledEndTime();
            mHashScaledMediaClips.put(lastempy, null);
        }
    }
}
