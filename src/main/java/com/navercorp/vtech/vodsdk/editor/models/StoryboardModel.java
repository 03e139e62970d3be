/*
 * Holds an editing project: a name, an ordered list of timelines, and encoding, background music
 * and movie settings, plus a separate instant preview timeline that never goes into JSON.
 * Timelines enter through addTimeline, which rejects duplicates and then fires change
 * notifications on the timeline and its clips. JSON output covers only @Expose fields. JSON input
 * builds an InternalStoryboardModel through a Gson builder assembled from the static registries,
 * so a registration made before a deserialize call applies to that call and every later one.
 * Cloning copies the object through a byte round trip and then lets each timeline adjust its copy.
 */
package com.navercorp.vtech.vodsdk.editor.models;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.navercorp.vtech.vodsdk.editor.annotations.Unique;
import com.navercorp.vtech.vodsdk.editor.deserializer.ClipTransitionDeserializer;
import com.navercorp.vtech.vodsdk.editor.deserializer.CropFilterDeserializer;
import com.navercorp.vtech.vodsdk.editor.deserializer.InterpolatorDeserializer;
import com.navercorp.vtech.vodsdk.editor.deserializer.TimelineClipDeserializer;
import com.navercorp.vtech.vodsdk.editor.deserializer.TimelineDeserializer;
import com.navercorp.vtech.vodsdk.editor.deserializer.UserObjectDeserializer;
import com.navercorp.vtech.vodsdk.editor.models.clips.TimelineClipBaseModel;
import com.navercorp.vtech.vodsdk.editor.models.clips.clipFilter.CropFilterBaseModel;
import com.navercorp.vtech.vodsdk.editor.models.clips.interpolator.InterpolatorBaseModel;
import com.navercorp.vtech.vodsdk.editor.models.clips.transition.ClipTransitionBaseModel;
import com.navercorp.vtech.vodsdk.editor.models.timelines.InstantPreviewTimelineModel;
import com.navercorp.vtech.vodsdk.editor.models.timelines.TimelineBaseModel;

import java.io.IOException;
import java.io.Reader;
import java.io.Serializable;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class StoryboardModel extends BaseModel implements Serializable {

    /**
     * Static registry shared by all storyboards; user object types added here are used by every
     * later deserializeStoryboard call.
     */
    @Expose(deserialize = false, serialize = false)
    private static transient UserObjectDeserializer mUserObjectDeserializer = new UserObjectDeserializer();
    /**
     * Maps a class to a custom Gson deserializer; it is read afresh each time _createGsonBuilder
     * runs, so additions and removals take effect on the next deserialize call.
     */
    @Expose(deserialize = false, serialize = false)
    private static transient HashMap<Class, JsonDeserializer> mUserCustomTypeDeserializer = new HashMap<>();

    @Expose
    @SerializedName("Name")
    private String mName;

    @Expose
    @SerializedName("Timelines")
    private List<TimelineBaseModel> mTimelines = new LinkedList<>();

    @Expose
    @SerializedName("EncodingModel")
    private EncodingModel mEncodingModel = new EncodingModel();

    @Expose
    @SerializedName("BGMAudioModel")
    private BGMAudioModel mBGMAudioModel = new BGMAudioModel();

    @Expose
    @SerializedName("MovieModel")
    private MovieModel mMovieModel = new MovieModel();

    /**
     * Never written to or read from JSON, but it is not transient, so it travels with the byte
     * copy in cloning, and getTimelinesAll(true) returns it.
     */
    @Expose(deserialize = false, serialize = false)
    private InstantPreviewTimelineModel mInstantPreviewTimelineModel = new InstantPreviewTimelineModel();

    /* package */ StoryboardModel() {
    }

    public <T extends TimelineBaseModel> void addTimeline(T timeline) throws IllegalArgumentException {
        if (timeline.getClass().getAnnotation(Unique.class) != null) {
            if (getTimelineFirstOrDefault(timeline.getClass()) != null)
                throw new IllegalArgumentException("This unique type of object has already been added to the list.");
        }
        if (mTimelines.contains(timeline))
            throw new IllegalArgumentException("this object has already been added to the list.");

        // Appended at the end, so getTimeline(index) follows insertion order.
        mTimelines.add(timeline);
        // Notification happens only on this path; removeTimeline and clearTimelines change the
        // list without notifying anything.
        _updateTimelineChildProperties(timeline);
    }

    /**
     * Calls onPropertyChanged on each clip in sorted order, index 0 up to getTimelineClipSize()-1,
     * then onModelPropertyChanged once on the timeline itself; a timeline with no clips gets only
     * the timeline call.
     */
    private <T extends TimelineBaseModel> void _updateTimelineChildProperties(T timeline) {

        for (int i = 0; i < timeline.getTimelineClipSize(); i++) {
            TimelineClipBaseModel clip = timeline.getSortedTimelineClip(i);
            clip.onPropertyChanged();
        }
        timeline.onModelPropertyChanged();
    }


    public <T extends TimelineBaseModel> void removeTimeline(T timeline) {
        mTimelines.remove(timeline);
    }

    public void clearTimelines() {
        mTimelines.clear();
    }

    /**
     * Unchecked cast: asking for the wrong subtype fails with ClassCastException at the caller's
     * assignment, not here, and an index outside 0..size-1 throws IndexOutOfBoundsException from
     * the list.
     */
    public <T extends TimelineBaseModel> T getTimeline(int index) {
        return (T) mTimelines.get(index);
    }

    /**
     * Performs the same lookup as getTimelineFirstOrDefault.
     */
    @Deprecated
    public <T extends TimelineBaseModel> T getTimeline(Class timelineBaseClass) {
        for (TimelineBaseModel timelineModel : mTimelines) {
            if (timelineModel.getClass().equals(timelineBaseClass))
                return (T) timelineModel;
        }
        return null;
    }

    /**
     * Matches on exact runtime class, not subtypes: passing TimelineBaseModel.class finds nothing
     * when the list holds only subclass instances. Returns the first match in insertion order, or
     * null.
     */
    public <T extends TimelineBaseModel> T getTimelineFirstOrDefault(Class timelineBaseClass) {
        for (TimelineBaseModel timelineModel : mTimelines) {
            if (timelineModel.getClass().equals(timelineBaseClass))
                return (T) timelineModel;
        }
        return null;
    }

    /**
     * Returns null when nothing matches and throws as soon as a second exact-class match is found,
     * so with two such timelines the call never returns a value.
     */
    public <T extends TimelineBaseModel> T getTimelineSingleOrDefault(Class timelineBaseClass) throws IllegalArgumentException {
        TimelineBaseModel retVal = null;
        for (TimelineBaseModel timelineModel : mTimelines) {
            if (timelineModel.getClass().equals(timelineBaseClass)) {
                if (retVal != null)
                    throw new IllegalArgumentException("more than one element");
                retVal = timelineModel;
            }
        }
        return (T) retVal;
    }

    /**
     * Returns null, not an empty list, when no timeline has the exact class; the list is created
     * only on the first match.
     */
    public <T extends TimelineBaseModel> List<T> getTimelines(Class timelineBaseClass) throws IllegalArgumentException {
        List<T> retVal = null;
        for (TimelineBaseModel timelineModel : mTimelines) {
            if (timelineModel.getClass().equals(timelineBaseClass)) {
                if (retVal == null)
                    retVal = new ArrayList();
                retVal.add((T) timelineModel);
            }
        }
        return retVal;
    }

    /**
     * Builds a new list on each call, so changing it does not touch the storyboard. With true the
     * instant preview timeline comes first: two stored timelines give three entries, and the first
     * stored one sits at index 1.
     */
    public <T extends TimelineBaseModel> List<T> getTimelinesAll(boolean withInstantPreviewTimeline) {
        List<T> timelines = new ArrayList<T>();

        if (withInstantPreviewTimeline) {
            timelines.add((T) mInstantPreviewTimelineModel);
        }

        timelines.addAll((List<T>) mTimelines);

        return timelines;
    }

    public int getTimelineSize() {
        return mTimelines.size();
    }

    /**
     * Keeps immutable UUIDs and has the copy's onObjectCloned called.
     */
    public StoryboardModel cloneStoryboard() throws IOException, ClassNotFoundException {
        return cloneStoryboard(false);
    }

    public StoryboardModel cloneStoryboard(boolean recursiveRegenImmutableUUID) throws IOException, ClassNotFoundException {
        return _cloneStoryboard(recursiveRegenImmutableUUID, true);
    }

    /* package */ StoryboardModel _cloneStoryboard(boolean recursiveRegenImmutableUUID, boolean updateObjectCloned) throws IOException, ClassNotFoundException {

        // The copy is made by converting this object to bytes and back, so every object reachable
        // from these fields, the preview timeline included, must survive that round trip.
        StoryboardModel resultObj = (StoryboardModel) convertFromBytes(convertToBytes(this));
        // Passing true makes postClone run on the preview timeline as well as the stored ones.
        List<TimelineBaseModel> timelines = resultObj.getTimelinesAll(true);
        for (TimelineBaseModel timeline : timelines) {
            timeline.postClone(recursiveRegenImmutableUUID, updateObjectCloned);
        }
        // The branches are exclusive: with regeneration the copy gets new UUIDs throughout and
        // onObjectCloned is not called; without it, onObjectCloned runs only when
        // updateObjectCloned is true.
        if (recursiveRegenImmutableUUID) {
            resultObj.generateImmutableUUID(true);
        } else if (updateObjectCloned) {
            resultObj.onObjectCloned();
        }

        return resultObj;
    }

    public String serializeStoryboard() {
        GsonBuilder gsonBuilder = new GsonBuilder().setPrettyPrinting();
        return gsonBuilder.excludeFieldsWithoutExposeAnnotation().create().toJson(this);
    }

    public void serializeStoryboard(Writer writer) throws IOException {
        GsonBuilder gsonBuilder = new GsonBuilder().setPrettyPrinting();
        gsonBuilder.excludeFieldsWithoutExposeAnnotation().create().toJson(this, writer);
    }

    /**
     * Gson applies each registered deserializer wherever a field's declared type is that class, so
     * fields and lists typed as these base models are read through them; user-registered class
     * deserializers are added after the built-in ones.
     */
    static private GsonBuilder _createGsonBuilder() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(TimelineBaseModel.class, new TimelineDeserializer());
        gsonBuilder.registerTypeAdapter(TimelineClipBaseModel.class, new TimelineClipDeserializer());
        gsonBuilder.registerTypeAdapter(CropFilterBaseModel.class, new CropFilterDeserializer());
        gsonBuilder.registerTypeAdapter(ClipTransitionBaseModel.class, new ClipTransitionDeserializer());
        gsonBuilder.registerTypeAdapter(InterpolatorBaseModel.class, new InterpolatorDeserializer());
        gsonBuilder.registerTypeAdapter(UserObjectBaseModel.class, mUserObjectDeserializer);
        // The registry is a HashMap, so the order in which custom entries are registered is
        // unspecified.
        Set<Map.Entry<Class, JsonDeserializer>> entries = mUserCustomTypeDeserializer.entrySet();
        for (Map.Entry<Class, JsonDeserializer> entry: entries) {
            gsonBuilder.registerTypeAdapter(entry.getKey(), entry.getValue());
        }
        return gsonBuilder;
    }

    /**
     * UserObjectBaseModel 을 상속한 class 를 UserObjectDeserializer 에 추가합니다.
     */
    public static void addUserObjectDeserializeType(Class objectClass) {
        mUserObjectDeserializer.addUserObjectType(objectClass);
    }

    /**
     * 이름과 UserObjectBaseModel 을 상속한 objectClass 를 받아 UserObjectDeserializer 에 추가합니다.
     */
    public static void addUserObjectDeserializeType(String name, Class objectClass) {
        mUserObjectDeserializer.addUserObjectType(name, objectClass);
    }

    /**
     * class 별로 deserializer 를 등록한다. classType과 classType에 대한 Json읽기용 deserializer
     * 를 받습니다.
     */
    public static void addUserCustomTypeDeserializer(Class classType,JsonDeserializer deserializer) {
        mUserCustomTypeDeserializer.put(classType, deserializer);
    }

    /**
     * classType에 대한 Json읽기용 deserializer를 삭제합니다.
     */
    public static void removeUserCustomTypeDeserializer(Class classType) {
        mUserCustomTypeDeserializer.remove(classType);
    }

    public static StoryboardModel deserializeStoryboard(String storyboardJson) {
        return _createGsonBuilder().excludeFieldsWithoutExposeAnnotation().create().fromJson(storyboardJson,
                InternalStoryboardModel.class);
    }

    public static StoryboardModel deserializeStoryboard(Reader reader) {
        return _createGsonBuilder().setPrettyPrinting()
                .excludeFieldsWithoutExposeAnnotation()
                .create()
                .fromJson(reader,
                        InternalStoryboardModel.class);
    }

    /**
     * Returns the full pretty-printed JSON, so printing a storyboard can produce large output.
     */
    @Override
    public String toString() {
        return serializeStoryboard();
    }

    public EncodingModel getEncodingModel() {
        return mEncodingModel;
    }
    public InstantPreviewTimelineModel getInstantPreviewTimelineModel() { return mInstantPreviewTimelineModel; }

    public String getName() {
        return mName;
    }

    /**
     * Replaces the model directly and fires no change notification.
     */
    public void setEncodingModel(EncodingModel encodingModel) {
        mEncodingModel = encodingModel;
    }

    public void setName(String name) {
        mName = name;
    }

    /**
     * The storyboard constructor is package-private, so outside code gets new storyboards from
     * build() or deserializeStoryboard; each build() call returns a separate instance with no
     * timelines.
     */
    public static class Builder {
        public StoryboardModel build() {
            return new InternalStoryboardModel();
        }
    }
}
