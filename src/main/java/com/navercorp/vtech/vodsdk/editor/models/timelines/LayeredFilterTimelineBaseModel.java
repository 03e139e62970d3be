package com.navercorp.vtech.vodsdk.editor.models.timelines;

import android.util.Log;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.navercorp.vtech.vodsdk.editor.models.StoryboardException;
import com.navercorp.vtech.vodsdk.editor.models.clips.TimelineClipBaseModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

/**
 * A base model representing a layered filter timeline.
 *
 * @see TimelineBaseModel
 */
abstract public class LayeredFilterTimelineBaseModel extends ZOrderFilterTimelineModel
{
    private static final String TAG = "LayeredFilterTimeline";

    @Expose(serialize = false, deserialize = false)
    protected transient NavigableMap<Long, ClipPartition> mHashPartitons;

    @Expose(serialize = false, deserialize = false)
    private int mPartitionStepDuration = 5000;

    /**
     * Rebuilds every partition from the full sorted clip list on each change, so the cost grows
     * with the number of clips.
     */
    private void lazyUpdateHashPartition()
    {
        if (mHashPartitons == null)
            mHashPartitons = new TreeMap<>();

        mHashPartitons.clear();

        for (TimelineClipBaseModel c : _getSortedTimelineClips()) {
            _addTimelineClip(c);
        }
    }

    private <T extends TimelineClipBaseModel> void _addTimelineClip(T clip) {
        // Both ends are floored to a step boundary. With step 5000, a clip from 3200 to 12100
        // gives st 0 and et 10000, so it is registered in the buckets at 10000, 5000 and 0.
        long st = (clip.getStartTime() / mPartitionStepDuration) * mPartitionStepDuration;
        long et = (clip.getEndTime() / mPartitionStepDuration) * mPartitionStepDuration;
        // Creates buckets from 0, not from st, so that every multiple up to et exists as a key
        // before the loop below reads them.
        extendHashPartition(0, et);

        // register the clip in every partition it spans
        while (et >= st) {
            // Every multiple up to et exists as a key, so floorEntry lands on the bucket at et
            // itself and never returns null.
            ClipPartition pt = mHashPartitons.floorEntry(et).getValue();
            pt.addClip(clip);
            et -= mPartitionStepDuration;
        }
    }

    private void extendHashPartition(long st, long et) {
        while (st <= et) {
            ClipPartition mod = mHashPartitons.get(st);
            if (mod == null) {
                mHashPartitons.put(st, new ClipPartition());
            }
            st += mPartitionStepDuration;
        }
    }

    /**<p>Adds a new timeline clip at the specified timeline model.</p>
     *
     * <p>
     *     <br/>
     *     Code sample:<br/>
     *     <br/>
     *     <code>
     *         try { <br/>
     *         stickerTrack.addTimelineClip(imageMediaClipModel); <br/>
     *         } catch (StoryboardException e) { <br/>
     *         Log.e(TAG, e.getMessage()); <br/>
     *         } <br/>
     *     </code>
     * </p>
     *
     * @param clip new clip to be added
     */
    @Override
    public <T extends TimelineClipBaseModel> void addTimelineClip(T clip) throws StoryboardException
    {
        _getTimelineClips().add(clip);

        createUpdateListener();
        clip.setUpdateListener(mUpdateListener);

        updateTimelineClips();
        lazyUpdateHashPartition();
        onModelPropertyChanged();
    }

    /**<p>Removes an existing timeline clip.</p>
     *
     * <p>
     *     <br/>
     *     Code sample:<br/>
     *     <br/>
     *     <code>
     *         try { <br/>
     *         stickerTrack.removeTimelineClip(imageMediaClipModel); <br/>
     *         }catch(StoryboardException e) { <br/>
     *         Log.e(TAG, e.getMessage()); <br/>
     *         } <br/>
     *     </code>
     * </p>
     *
     * @param clip  clip to be removed
     */
    @Override
    public <T extends TimelineClipBaseModel> void removeTimelineClip(T clip) throws StoryboardException
    {
        _getTimelineClips().remove(clip);

        clip.setUpdateListener(null);

        updateTimelineClips();
        lazyUpdateHashPartition();
        onModelPropertyChanged();
    }

    /**<p>Removes all timeline clip.</p>
     * <p>
     *     <br/>
     *     Code sample:<br/>
     *     <br/>
     *     <code>
     *         stickerTrack.clearTimelineClips();
     *     </code>
     * </p>
     *
     */
    @Override
    public void clearTimelineClips() {

        for (TimelineClipBaseModel clip : _getTimelineClips()) {
            clip.setUpdateListener(null);
        }

        _getTimelineClips().clear();
        _getSortedTimelineClips().clear();

        lazyUpdateHashPartition();
        onModelPropertyChanged();
    }

    /**<p>Returns the TimelineClips within a track based on sample time.</p>
     *
     * <p><br>Code sample:<br><br>
     * <code>
     *     List&lt;TextMediaClipModel&gt; curClips = mEditModel.getTextTrack().getTimelineClipsBySampleTime(checkSampleTime);
     * </code></p>
     *
     * @param sampleTimeMs milliseconds of time
     * @param <T> generic type that extends {@link TimelineClipBaseModel}
     * @return clips
     */
    public <T extends TimelineClipBaseModel> List<T> getTimelineClipsBySampleTime(long sampleTimeMs) {

        // The partition map is transient, so it is null until first use and must be rebuilt here
        // after deserialization.
        if (mHashPartitons==null) {
            lazyUpdateHashPartition();
        }

        // A sample at 7300 reads the 5000 bucket. A time past the last bucket falls back to the
        // highest bucket and gets an empty list; null is returned only when there are no buckets
        // at all.
        long st = (sampleTimeMs / mPartitionStepDuration) * mPartitionStepDuration;
        Map.Entry<Long, ClipPartition> entry = mHashPartitons.floorEntry(st);
        return (entry!=null) ? entry.getValue().getClipsAtTime(sampleTimeMs) : null;
    }

    /** <p>Not support this method for LayeredFilter model. Please use the @getTimelineClipsBySampleTime method</p>
     *
     */
    @Override
    public <T extends TimelineClipBaseModel> T getTimelineClipBySampleTime(long sampleTimeMs) {
        Log.e(TAG, "Unsupported Method, please use the getTimelineClipsBySampleTime method");

        // This always throws, because one sample time can match several layered clips here.
        throw new UnsupportedOperationException("Unsupported Method, please use the getTimelineClipsBySampleTime method");
    }

    /**
     * Holds every clip that overlaps one step-wide window, kept in the clips' natural order.
     */
    class ClipPartition implements Serializable {
        @SerializedName("TimelineClips")
        @Expose
        private List<TimelineClipBaseModel> clips;

        ClipPartition() {
            clips = new ArrayList<>();
        }

        <T extends TimelineClipBaseModel> void addClip(T clip) {
            clips.add(clip);
            // The list is re-sorted on every add so that getClipsAtTime returns matches in clip
            // order.
            Collections.sort(clips);
        }

        <T extends TimelineClipBaseModel> List<T> getClipsAtTime(long sampleTimeMs) {
            List result = new ArrayList();

            for (TimelineClipBaseModel m : clips) {
                // Both bounds are inclusive, so a clip whose end equals the sample time still
                // matches.
                if (m.getStartTime() <= sampleTimeMs && m.getEndTime() >= sampleTimeMs) {
                    result.add(m);
                }
            }
            return result;
        }
    }

}
