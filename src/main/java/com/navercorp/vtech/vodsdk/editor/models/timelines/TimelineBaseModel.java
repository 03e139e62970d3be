package com.navercorp.vtech.vodsdk.editor.models.timelines;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.navercorp.vtech.vodsdk.editor.models.BaseModel;
import com.navercorp.vtech.vodsdk.editor.models.StoryboardException;
import com.navercorp.vtech.vodsdk.editor.models.clips.TimelineClipBaseModel;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;
import java.util.UUID;

/**
 * A base model representing a timeline.
 *
 * @see MediaTimelineModel
 * @see LayeredFilterTimelineBaseModel
 * @see ZOrderFilterTimelineModel
 * @see FilterTimelineBaseModel
 */
abstract public class TimelineBaseModel extends BaseModel implements Serializable
{
    @Expose
    @SerializedName("TypeName")
    protected String mTypeName = "TimelineBaseModel";

    @com.navercorp.vtech.vodsdk.editor.annotations.Comparable
    @SerializedName("TimelineClips")
    @Expose
    private List<TimelineClipBaseModel> mTimelineClips = new LinkedList<>(); //list of timeline clips in insertion order

    /**
     * This is a cached copy, and null means it has not been built yet. Being transient, it is null
     * again after deserialization.
     */
    @Expose(serialize = false, deserialize = false)
    private transient List<TimelineClipBaseModel> mSortedTimelineClips = null;    // sorted list

    @Expose(serialize = false, deserialize = false)
    protected transient NavigableMap<Long, TimelineClipBaseModel> mHashClips = null;  // start time to clip, null marks a gap or the end

    // UpdateListener : set on child clips to propagate their changes to this timeline
    @Expose(serialize = false, deserialize = false)
    protected transient UpdateListener mUpdateListener = null;

    @Expose(serialize = false, deserialize = false)
    protected transient UpdateListener mTimelineUpdateListener = null;

    // Constructor
    public TimelineBaseModel()
    {
        super();

        // Replaces the default type name with the concrete subclass name, so the serialized
        // "TypeName" records the actual timeline type.
        mTypeName = getClass().getSimpleName();

        createUpdateListener();
    }

    /**
     * This is idempotent: each listener is created only while its field is null. It runs again
     * after clone or deserialization, when those transient fields are null.
     */
    protected void createUpdateListener()
    {
        if ( mUpdateListener == null )
        {
            // initialize updatelistener
            mUpdateListener = new UpdateListener()
            {
                @Override
                public void onPropertyChanged()
                {
                    mPropertyUpdated = true;
                }

                @Override
                public void onModelPropertyChanged()
                {
                    // The start-time map is rebuilt before the flag is set, so it reflects the
                    // clip's new times.
                    _updateSortedTimelineClips();
                    lazyUpdateHashClips();
                    mModelPropertyUpdated = true;
                }

                @Override
                public void onChildModelPropertyChanged() {
                    // Delegated so that subclasses can repack clip times when a child changes.
                    lazyChildModelPropertyChanged();
                }
            };
        }
        if ( mTimelineUpdateListener == null )
        {
            mTimelineUpdateListener = new UpdateListener()
            {
                @Override
                public void onPropertyChanged()
                {
                    mPropertyUpdated = true;
                }

                @Override
                public void onModelPropertyChanged()
                {
                    mModelPropertyUpdated = true;
                }

                // The timeline's own listener ignores child notifications.
                @Override
                public void onChildModelPropertyChanged() {
                }
            };
            // propagate timeline's updatelistener
            setUpdateListener( mTimelineUpdateListener );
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
     * @param <T>   generic type that extends {@link TimelineClipBaseModel}
     * @param clip  new clip to be added
     *
     * @throws StoryboardException thrown if we try to add a duplicate clip model.
     */
    public <T extends TimelineClipBaseModel> void addTimelineClip(T clip) throws StoryboardException
    {
        // 1. check if clip instance is valid
        validateTimelineClipAdded(clip);
        // 2. add clip to list
        _getTimelineClips().add(clip);
        // 3. update sorted list, listeners and hashes
        _afterAddTimelineClip(clip);
    }

    /** <p>Adds a new timeline clip at the specified index to the timeline model.</p>
     *
     * <p>
     *     <br/>
     *     Code sample:<br/>
     *     <br/>
     *     <code>
     *         try {<br/>
     *         stickerTrack.addTimelineClip(imageMediaClipModel); <br/>
     *         } catch (StoryboardException e) { <br/>
     *         Log.e(TAG, e.getMessage()); <br/>
     *         } <br/>
     *     </code>
     * </p>
     *
     *
     * @param index  the index at which the clip is to be added
     * @param clip  the clip to be added
     * @param <T>   generic type that extends {@link TimelineClipBaseModel}
     * @throws StoryboardException thrown if we try to add a duplicate clip model.
     */
    public <T extends TimelineClipBaseModel> void addTimelineClip(final int index, T clip) throws StoryboardException
    {
        // 1. check if clip instance is valid
        validateTimelineClipAdded(clip);
        // 2. add clip to list
        _getTimelineClips().add(index, clip);
        // 3. update sorted list, listeners and hashes
        _afterAddTimelineClip(clip);
    }

    /*
     * general procedure after clip is added
     */
    private <T extends TimelineClipBaseModel> void _afterAddTimelineClip(T clip) {
        // update sorted timeline result
        updateTimelineClips();
        // initialize updatelistener if needed
        createUpdateListener();
        // set new clip's child model updatelistener
        clip.setUpdateListener( mUpdateListener );
        // update hash values
        lazyUpdateHashClips();
        // change self's property modelUpdated
        onModelPropertyChanged();
    }

    /**<p>Updates sorted list of timeline clip.</p>*/
    protected void _updateSortedTimelineClips() {
        // Sorts a copy by the clips' natural order; the insertion-ordered list is left untouched.
        ArrayList<TimelineClipBaseModel> c = new ArrayList<>(_getTimelineClips());
        Collections.sort(c);
        mSortedTimelineClips = c ;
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
     * @param <T>   generic type that extends {@link TimelineClipBaseModel}
     */
    public <T extends TimelineClipBaseModel> void removeTimelineClip(T clip) throws StoryboardException{

        // Removal goes by equals. If the clip is absent, its listener is still cleared and the
        // caches are still rebuilt.
        _getTimelineClips().remove(clip);

        clip.setUpdateListener( null );

        updateTimelineClips();
        lazyUpdateHashClips();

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
    public void clearTimelineClips() {

        for (TimelineClipBaseModel clip : _getTimelineClips()) {
            clip.setUpdateListener(null);
        }
        _getTimelineClips().clear();
        // The sorted list is a separate copy, so it must be cleared too, or later lookups would
        // still see the removed clips.
        _getSortedTimelineClips().clear();

        lazyUpdateHashClips();

        onModelPropertyChanged();
    }

    /**<p>Post cloned for all child clip models</p>
     *
     * @param recursiveRegenImmutableUUID flag for regenerating immutable UUID for all child clip models
     * @param updateObjectCloned flag for updating object cloned status for all child clip models
     */
    protected void postCloneTimelineClips(boolean recursiveRegenImmutableUUID, boolean updateObjectCloned)
    {
        for (TimelineClipBaseModel c : _getTimelineClips()) {
            // Each clip is bound to this copy's clip listener before its own post-clone step
            // runs.
            c.setUpdateListener(mUpdateListener);
            c.postClone(recursiveRegenImmutableUUID, updateObjectCloned);
        }
    }

    /**<p>Clones this model(implements {@link Serializable}).</p>
     *
     * <p><br/>Code sample<br/><br/>
     *     <code>
     *         TimelineBaseModel c = timelineModel.cloneTimelineModel();
     *     </code>
     * </p>
     *
     * @see #cloneTimelineModel(boolean)
     */
    public <T extends TimelineBaseModel> T cloneTimelineModel() throws IOException, ClassNotFoundException
    {
        return this.cloneTimelineModel( false );
    }

    /**<p>Clones this model(implements {@link Serializable}).</p>
     *
     * <p><br/>Code sample<br/><br/>
     * <code>
     *         TimelineBaseModel c = timelineModel.cloneTimelineModel(false);
     *     </code>
     * </p>
     *
     * @param recursiveRegenImmutableUUID flag for regenerating immutable UUID for all child clip models
     *
     * @see #cloneTimelineModel()
     */
    public <T extends TimelineBaseModel> T cloneTimelineModel(boolean recursiveRegenImmutableUUID) throws IOException, ClassNotFoundException
    {
        T m = null;

        // This is a deep copy through the serialization round trip. Transient caches and listeners
        // are not carried over; they are rebuilt lazily or by postClone.
        m = (T)convertFromBytes(convertToBytes(this));

        ((TimelineBaseModel)m).postClone( recursiveRegenImmutableUUID, true );

        return m;
    }

    /**<p>Gets the number of TimelineClips that this tracks contains.</p>
     *
     * <p><br/>
     * Code sample <br>
     * <code>
     *     <br>
     *     int count = videoTrack.getTimelineClipSize(); <br>
     *     </code>
     *
     * @return num of timeline
     */
    public int getTimelineClipSize() {
        // Counts the insertion-ordered list. Sorted-index accessors assume the sorted cache has
        // the same size.
        return _getTimelineClips().size();
    }

    /**<p>Gets the index position of a specify TimelineClip within the unsorted collection of TimelineClips.</p>
     *
     * <p><br/>
     * Code sample <br>
     * <code>
     *     <br>
     *     int index = videoTrack.getTimelineClipIndex(clip);<br>
     * </code>
     * </p>
     *
     * @param clip  clip to be searched
     * @param <T>   generic type that extends {@link TimelineClipBaseModel}
     * @return the index of the clip
     */
    @Deprecated
    public <T extends TimelineClipBaseModel> int getTimelineClipIndex(T clip) {
        return _getTimelineClips().indexOf(clip);
    }

    /**<p>Gets the index position of a specify TimelineClip within the ordered collection of SortedTimelineClips.</p>
     *
     * <p><br/>
     * Code sample <br>
     * <code>
     *     <br>
     *     int index = videoTrack.getSortedTimelineClipIndex(clip);<br>
     * </code>
     * </p>
     *
     * @param clip clip to be searched
     * @param <T> generic type that extends {@link TimelineClipBaseModel}
     * @return the index of the clip
     */
    public <T extends TimelineClipBaseModel> int getSortedTimelineClipIndex(T clip) {
        return _getSortedTimelineClips().indexOf(clip);
    }

    /**<p>Gets the index position of a specify TimelineClip within the unsorted collection of TimelineClips.</p>
     *
     * <p><br/>
     * Code sample <br>
     * <code>
     *     <br>
     *     int index = videoTrack.getUnsortedTimelineClipIndex(clip);<br>
     * </code>
     * </p>
     *
     * @param clip clip to be searched
     * @param <T> generic type that extends {@link TimelineClipBaseModel}
     * @return the index of the clip
     */
    public <T extends TimelineClipBaseModel> int getUnsortedTimelineClipIndex(T clip) {
        return _getTimelineClips().indexOf(clip);
    }

    /**<p>Gets the TimelineClip at position index within the unsorted collection of TimelineClips.</p>
     *
     * @param index location of the element to return
     * @param <T> generic type that extends {@link TimelineClipBaseModel}
     * @return the TimelineClip at index location
     */
    @Deprecated
    public <T extends TimelineClipBaseModel> T getTimelineClip(int index) {
        return (T)_getTimelineClips().get(index);
    }

    /**<p>Gets the SortedTimelineClip at position index within the ordered collection of TimelineClips.</p>
     *
     * @param index location of the element to return
     * @param <T> generic type that extends {@link TimelineClipBaseModel}
     * @return the SortedTimelineClip at index location
     */
    public <T extends TimelineClipBaseModel> T getSortedTimelineClip(int index) {
        // Reads the cached sorted list; an index out of range throws IndexOutOfBoundsException.
        return (T)_getSortedTimelineClips().get(index);
    }

    /**<p>Gets the UnsortedTimelineClip at position index within the unsorted collection of TimelineClips.</p>
     *
     * @param index location of the element to return
     * @param <T> generic type that extends {@link TimelineClipBaseModel}
     * @return the UnsortedTimelineClip at index location
     */
    public <T extends TimelineClipBaseModel> T getUnsortedTimelineClip(int index) {
        return (T)_getTimelineClips().get(index);
    }

    /**<p>Gets the TimelineClip with the given immutable UUID.</p>
     *
     * @param id immutable UUID of the element to return
     * @param <T> generic type that extends {@link TimelineClipBaseModel}
     * @return the TimelineClip with that UUID, or null
     */
    public <T extends TimelineClipBaseModel> T getTimelineClip(UUID id) {
        // Linear search; returns null when no clip has this id.
        for (TimelineClipBaseModel clip : _getTimelineClips()) {
            if (clip.getImmutableUUID().equals(id))
                return (T)clip;
        }
        return null;
    }

    /**<p>Gets all the TimelineClips that this tracks contains.</p>
     *
     * @param <T> generic type that extends {@link TimelineClipBaseModel}
     *
     * @deprecated  use {@link #getUnsortedTimelineClipsAll()} instead.
     *
     * @return list all the unsorted timeline's clip
     */
    @Deprecated
    public <T extends TimelineClipBaseModel> List<T> getTimelineClipsAll(){
        return new ArrayList(_getTimelineClips());
    }

    /**<p>Gets the sorted TimelineClip list.</p>
     * @param <T> generic type that extends {@link TimelineClipBaseModel}
     * @return list all the sorted timeline's clip
     */
    protected <T extends TimelineClipBaseModel> List<TimelineClipBaseModel> _getSortedTimelineClips() {
        // Built only when null. Changes made directly to the clip list are not seen until
        // updateTimelineClips runs.
        if (mSortedTimelineClips == null)
            _updateSortedTimelineClips();
        return mSortedTimelineClips;
    }

    /**<p>Gets all the sorted TimelineClips that this tracks contains.</p>
     * @param <T> generic type that extends {@link TimelineClipBaseModel}
     *
     * @return  list all the sorted timeline's clip
     */
    public <T extends TimelineClipBaseModel> List<T> getSortedTimelineClipsAll(){
        // Returns a copy, so changing the returned list does not change the model.
        return new ArrayList(_getSortedTimelineClips());
    }

    /**<p>Gets all the unsorted TimelineClips that this tracks contains.</p>
     * @param <T> generic type that extends {@link TimelineClipBaseModel}
     *
     * @return  list all the unsorted timeline's clip
     */
    public <T extends TimelineClipBaseModel> List<T> getUnsortedTimelineClipsAll(){
        return new ArrayList(_getTimelineClips());
    }

    /**
     * <p>Gets a specified TimelineClip within a track based on a sample time.</p>
     *
     * <p>
     *     <code>
     *         TimelineClipBaseModel clip = getTimelineClipBySampleTime(checkSampleTime);
     *     </code>
     * </p>
     *
     * @param sampleTimeMs milliseconds of a time
     * @param <T>   generic type that extends {@link TimelineClipBaseModel}
     *
     * @return  timeline clip of specific time
     */
    public <T extends TimelineClipBaseModel> T getTimelineClipBySampleTime(long sampleTimeMs) {

        // The map is transient and is built on first lookup, for example after deserialization.
        if (mHashClips == null)
            lazyUpdateHashClips();

        // With clips 0 to 1000 and 1500 to 2000, the keys are 0, 1000 (null), 1500 and 2000
        // (null). Then 1200 gives null, 1000 gives null because ends are exclusive, 1700 gives the
        // second clip, and anything below 0 gives null.
        Map.Entry<Long, TimelineClipBaseModel> entry = mHashClips.floorEntry(sampleTimeMs);

        if (entry != null) {
            return (T)entry.getValue();
        }
        return null;
    }

    /**
     * Adds up the clip durations only, so gaps between clips are not counted.
     */
    public long getDuration() {
        long dur = 0;
        for (TimelineClipBaseModel m : _getSortedTimelineClips()) {
            dur += m.getDuration();
        }
        return dur;
    }

    // throws unless the clip is exactly of the given clip class
    protected <T extends TimelineClipBaseModel> void validateTimelineClip(Class timelineClass, T newClip, Class timelineClipClass) throws StoryboardException
    {
        Class newClipClass = newClip.getClass();
        // This needs an exact class match, so subclasses of the expected clip class are rejected.
        if ( !newClipClass.equals( timelineClipClass ) )
        {
            String msg = "Only " + timelineClipClass.getSimpleName() + " can be added to the " + timelineClass.getSimpleName();
            throw new StoryboardException( msg );
        }
    }

    private <T extends TimelineClipBaseModel> void validateTimelineClipAdded(T clip) throws StoryboardException {

        // Membership is checked by equals, not identity.
        if (_getTimelineClips().contains(clip)) {
            throw new StoryboardException("Clip model already added");
        }
    }

    public void postClone(boolean recursiveRegenImmutableUUID, boolean updateObjectCloned)
    {
        checkPublicCallPermission();

        this.regenerateUUID();

        // Regenerating immutable UUIDs replaces the onObjectCloned notification; the notification
        // runs only when UUIDs are kept.
        if ( recursiveRegenImmutableUUID )
        {
            this.generateImmutableUUID( true );
        }
        else
        {
            if ( updateObjectCloned )
            {
                this.onObjectCloned();
            }
        }

        // The listeners must exist before the clips are rebound, because postCloneTimelineClips
        // reads mUpdateListener.
        this.createUpdateListener();
        this.postCloneTimelineClips( recursiveRegenImmutableUUID, updateObjectCloned );
    }

    protected void lazyUpdateHashClips() {
        if (mHashClips == null) {
            mHashClips = new TreeMap<>();
        }

        mHashClips.clear();
        TimelineClipBaseModel clip, prevClip = null;
        for (int i=0; i<getTimelineClipSize(); i++) {
            clip = getSortedTimelineClip(i);

            if (prevClip!=null) {
                // A null gap marker is placed at the previous end only when the next clip starts
                // later; touching or overlapping clips get no marker.
                if ((clip.getStartTime() - prevClip.getEndTime()) > 0) {
                    mHashClips.put(prevClip.getEndTime(), null);
                }
            }

            long st  = clip.getStartTime();
            // Clips that share a start time map to one key, so the later one in sorted order
            // replaces the earlier one.
            mHashClips.put(st, clip);

            prevClip = clip;
        }

        // The end marker is written through an overridable hook so subclasses can move it.
        processLastestClip();
    }

    protected void processLastestClip(){
        if (getTimelineClipSize() >0) {
            TimelineClipBaseModel clip = getSortedTimelineClip(getTimelineClipSize()-1);
            long lastempy = clip.getEndTime();
            // The last clip's end time maps to null, which makes that end exclusive for lookups.
            mHashClips.put(lastempy, null);
        }
    }

    /**
     * The base version only re-sorts; subclasses override it to also recompute clip times.
     */
    protected void updateTimelineClips() {
        _updateSortedTimelineClips();
    }

    protected <T extends TimelineClipBaseModel> List<TimelineClipBaseModel> _getTimelineClips() {
        return mTimelineClips;
    }

    protected void lazyChildModelPropertyChanged() {
    }
}
