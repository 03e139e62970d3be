/*
 * Keeps one TimelineEffectGroup per filter timeline of the storyboard model and drives the filter
 * engine from those groups at each render position. setStoryboardModel only marks the model as
 * changed. The next renderAtPosition then matches the groups to the model's timelines, creating,
 * updating and releasing groups, and rebuilds the sorted list. For each group it then finds the
 * clips at the position and creates, shows, hides or detaches their FilterControllers. The filter
 * comparator ranks engine filters by that sorted list, and user events are routed to controllers
 * in the instant-preview group or, for raw motion, to the engine.
 */
package com.navercorp.vtech.vodsdk.storyboard;

import android.content.res.AssetManager;

import com.navercorp.vtech.filtergraph.components.effectlayer.TimelineBasedEffectLayerModifiable;
import com.navercorp.vtech.filtergraph.ext.effect.transition.TransitionFilter;
import com.navercorp.vtech.vodsdk.editor.models.StoryboardModel;
import com.navercorp.vtech.vodsdk.editor.models.clips.FilterClipBaseModel;
import com.navercorp.vtech.vodsdk.editor.models.clips.TimelineClipBaseModel;
import com.navercorp.vtech.vodsdk.editor.models.data.EventData;
import com.navercorp.vtech.vodsdk.editor.models.data.MotionEventData;
import com.navercorp.vtech.vodsdk.editor.models.timelines.BitmapFilterTimelineModel;
import com.navercorp.vtech.vodsdk.editor.models.timelines.DoodleFilterTimelineModel;
import com.navercorp.vtech.vodsdk.editor.models.timelines.FilterTimelineBaseModel;
import com.navercorp.vtech.vodsdk.editor.models.timelines.InstantPreviewTimelineModel;
import com.navercorp.vtech.vodsdk.editor.models.timelines.LayeredFilterTimelineBaseModel;
import com.navercorp.vtech.vodsdk.editor.models.timelines.MovieFilterTimelineModel;
import com.navercorp.vtech.vodsdk.editor.models.timelines.TimelineBaseModel;
import com.navercorp.vtech.vodsdk.editor.models.timelines.TouchFilterTimelineModel;
import com.navercorp.vtech.vodsdk.editor.models.timelines.ZOrderFilterTimelineModel;
import com.navercorp.vtech.vodsdk.filter.engine.CustomFilter;
import com.navercorp.vtech.vodsdk.filter.engine.Filter;
import com.navercorp.vtech.vodsdk.filter.engine.IFilterControl;
import com.navercorp.vtech.vodsdk.filter.engine.TouchEvent;
import com.navercorp.vtech.vodsdk.storyboard.effect.DoodleFilterController;
import com.navercorp.vtech.vodsdk.storyboard.effect.EffectEngineWrapper;
import com.navercorp.vtech.vodsdk.storyboard.effect.FilterController;
import com.navercorp.vtech.vodsdk.storyboard.effect.StoryboardFilterTrack;
import com.navercorp.vtech.vodsdk.storyboard.effect.StoryboardSharedContext;
import com.navercorp.vtech.vodsdk.storyboard.effect.TimelineEffectGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Represents a storyboard object associating graphic resource elements in timeline 
 * with its filter chain on preview screen
 */
public class Storyboard {
    /**
     * Fixed class order used by sortTimelineContexts. A model's class must equal one of these
     * exactly, since getClass().equals is used, so groups of other models, such as the
     * instant-preview one, never enter the sorted list.
     */
    private static final List<Class> timelineModelClasses = buildTimelineModelClasses();
    private final AssetManager assetManager;
    /**
     * Wraps the engine given to the constructor; every filter add, remove, attach and detach in
     * this class goes through it.
     */
    private final EffectEngineWrapper filterEngineController;
    /**
     * Keyed by each timeline model's immutable UUID; after a sync it holds exactly the filter
     * timelines of the current model.
     */
    private final Map<UUID, TimelineEffectGroup> timelineContexts;
    /**
     * Each Storyboard keeps its own list. It is replaced whenever this instance finishes a sync,
     * and the filter comparator reads it.
     */
    private volatile List<TimelineEffectGroup> sortedTimelineContexts = new ArrayList<>();
    /**
     * Read only during a sync, and a sync runs only after setStoryboardModel has set
     * modelsChanged, so it is not read while still unset.
     */
    private StoryboardModel storyboardModel;
    /**
     * Assigned when a group for an InstantPreviewTimelineModel is created; event dispatch and
     * consumeEvent look up controllers in it.
     */
    private TimelineEffectGroup previewTimelineContext;
    private final OnStoryboardListener storyboardListener;
    /**
     * Filter added listener
     */
    protected Filter.OnFilterAddedListener<IFilterControl> filterAddedListener = new Filter.OnFilterAddedListener<IFilterControl>() {
        @Override
        public void onFilterAdded(IFilterControl control) {
            // Every custom filter added through addCustomFilter is enabled and made visible as
            // soon as the engine reports it added; subclasses can change this by overriding
            // configureFilterControl.
            configureFilterControl(control);
        }
    };
    /**
     * Dirty flag: set by setStoryboardModel and cleared at the start of a sync, so a new model is
     * matched to the groups once, on the next render.
     */
    private boolean modelsChanged = false;
    /**
     * One shared instance is handed to every FilterController this storyboard creates.
     */
    private final StoryboardSharedContext sharedClipState = new StoryboardSharedContext();
    private Comparator<Filter> filterComparator = new Comparator<Filter>() {
        @Override
        public int compare(final Filter lhs, final Filter rhs) {
            return compareFilters(lhs, rhs);
        }

        // Transition filters rank 0 and custom filters 1. Timeline filters rank 2, plus the clip
        // counts of all earlier sorted timelines, plus the clip's unsorted index. Example: sorted
        // timelines A with 3 clips, then B; a filter for B's clip at index 1 gets 2 + 3 + 1 = 6. A
        // filter found in no timeline gets 2 plus all clip counts, which places it after every
        // timeline filter.
        private int rank(Filter filter) {
            if (filter instanceof TransitionFilter) {
                return 0;
            }
            else if (filter instanceof CustomFilter) {
                return 1;
            }

            int rank = 2;
            // The volatile field is read once here; each sync assigns a new list rather than
            // changing the old one, so the loop sees one consistent snapshot.
            for (final TimelineEffectGroup timeline : sortedTimelineContexts) {
                FilterClipBaseModel match = null;
                for (final FilterController controller : timeline.getControllers()) {
                    // If several controllers match, the clip model of the last one wins.
                    if (controller.getFilter() != null && controller.getFilter().getUUID() == filter.getUUID()) {
                        match = controller.getClipModel();
                    }
                }

                if (match != null) {
                    return rank + timeline.getTimelineModel().getUnsortedTimelineClipIndex(match);
                }
                else {
                    rank += timeline.getTimelineModel().getTimelineClipSize();
                }
            }
            return rank;
        }

        // Negative when filter1 has the lower rank and so sorts first.
        public int compareFilters(Filter filter1, Filter filter2) {
            return rank(filter1) - rank(filter2);
        }
    };

    /**
     * Constructor for creating a storyboard object
     */
    public Storyboard(final AssetManager assetManager, TimelineBasedEffectLayerModifiable filterEngine, OnStoryboardListener storyboardListener) {
        this.assetManager = assetManager;
        this.filterEngineController = new EffectEngineWrapper(filterEngine);
        this.timelineContexts = new HashMap<>();
        this.storyboardListener = storyboardListener;
    }

    /**
     * Configure the filter
     *
     * @param filterControl {@link IFilterControl}
     */
    protected void configureFilterControl(IFilterControl filterControl) {
        // Newly added custom filters start enabled and visible.
        filterControl.setEnabled(true);
        filterControl.setVisible(true);
    }

    /**
     * Releases all timelines
     */
    public void releaseAllTimelines() {
        // Copies the values because releaseTimelineContext removes entries from the map; removing
        // while iterating the map itself would throw ConcurrentModificationException.
        final List<TimelineEffectGroup> timelineContexts = new ArrayList<>(this.timelineContexts.values());
        for (final TimelineEffectGroup timelineContext : timelineContexts) {
            releaseTimelineContext(timelineContext);
        }
    }

    private void syncTimelineContexts() {
        if (!modelsChanged) {
            return;
        }
        modelsChanged = false;

        final List<UUID> activeContexts = new ArrayList<>();
        // Only FilterTimelineBaseModel timelines get a group; every UUID seen is recorded so that
        // groups missing from the model can be released afterwards.
        for (final TimelineBaseModel timelineModel : storyboardModel.getTimelinesAll(true)) {
            if (!(timelineModel instanceof FilterTimelineBaseModel)) {
                continue;
            }

            if (!timelineContexts.containsKey(timelineModel.getImmutableUUID())) {
                final TimelineEffectGroup timelineContext = new TimelineEffectGroup(timelineModel.getImmutableUUID(), timelineModel);
                timelineContexts.put(timelineModel.getImmutableUUID(), timelineContext);

                if (timelineModel instanceof InstantPreviewTimelineModel) {
                    previewTimelineContext = timelineContext;
                }
            } else {
                final TimelineEffectGroup timelineContext = timelineContexts.get(timelineModel.getImmutableUUID());

                // A group is refreshed if either update flag is set or, failing that, if its
                // stored model's properties differ from the new one.
                boolean updated = timelineModel.getModelPropertyUpdated() || timelineModel.getPropertyUpdated();

                if (!updated) {
                    try {
                        updated = !timelineModel.equalsModelProperties(timelineContext.getTimelineModel());
                    } catch (Exception e) {
                        // A failed comparison is printed and treated as unchanged, so the group
                        // keeps its previous model.
                        e.printStackTrace();
                    }
                }

                if (updated) {
                    // The model is staged as pending and then applied at once, so the group holds
                    // the new model before rendering.
                    timelineContext.setPendingTimeline(timelineModel);
                    timelineContext.applyPendingTimeline();
                }
            }

            // Newly created groups are recorded too, so they survive the release pass below.
            activeContexts.add(timelineModel.getImmutableUUID());
        }

        final List<TimelineEffectGroup> timelineContexts = new ArrayList<>(this.timelineContexts.values());
        for (final TimelineEffectGroup timelinecontext : timelineContexts) {
            if (!activeContexts.contains(timelinecontext.getUUID())) {
                // Timelines no longer in the model have their filters detached and their group
                // dropped.
                releaseTimelineContext(timelinecontext);
            }
        }

        // Sorting after every add and remove keeps the comparator's view equal to the current map.
        sortTimelineContexts();
    }

    private static List<Class> buildTimelineModelClasses() {
        final List<Class> classes = new ArrayList<>();
        classes.add(MovieFilterTimelineModel.class);
        classes.add(BitmapFilterTimelineModel.class);
        classes.add(DoodleFilterTimelineModel.class);
        classes.add(TouchFilterTimelineModel.class);
        return classes;
    }

    /**
     * Groups are first collected in timelineModelClasses order and then sorted by z-order.
     * Collections.sort is stable, so groups that compare equal keep the class order. Example: a
     * Movie group with z-order 2 and a Bitmap group with z-order 1 end up Bitmap first.
     */
    private void sortTimelineContexts() {
        final List<TimelineEffectGroup> list = new ArrayList<>();
        for (final Class clazz : timelineModelClasses) {
            for (final TimelineEffectGroup context : timelineContexts.values()) {
                if (context.getTimelineModel().getClass().equals(clazz)) {
                    list.add(context);
                }
            }
        }
        Collections.sort(list, new Comparator<TimelineEffectGroup>() {
            @Override
            public int compare(final TimelineEffectGroup lhs, final TimelineEffectGroup rhs) {
                return compareByZOrder(lhs, rhs);
            }

            public int compareByZOrder(final TimelineEffectGroup lhs, final TimelineEffectGroup rhs) {
                if (lhs.getTimelineModel() instanceof ZOrderFilterTimelineModel && rhs.getTimelineModel() instanceof ZOrderFilterTimelineModel) {
                    return ((ZOrderFilterTimelineModel) lhs.getTimelineModel()).getZorder() - ((ZOrderFilterTimelineModel) rhs.getTimelineModel()).getZorder();
                } else {
                    // Pairs where either model lacks a z-order compare equal and keep their
                    // collected order.
                    return 0;
                }
            }
        });
        // A single reference assignment publishes the fully built list to the comparator.
        sortedTimelineContexts = list;
    }

    private void releaseTimelineContext(TimelineEffectGroup timelineContext) {
        // Filters are detached from the engine before the group leaves the map, so none stay
        // attached without an owning group.
        timelineContext.detachAll(filterEngineController);
        timelineContexts.remove(timelineContext.getUUID());
    }

    /**
     * Render based on timestamp
     *
     * @param currentPositionUs Timestamp relevant to storyboard
     * @param playback Whether rendered effect is played while the content is playing
     */
    public void renderAtPosition(long currentPositionUs, boolean playback) {
        // A pending model change is applied before rendering, so the groups always match the
        // latest model.
        syncTimelineContexts();

        for (final TimelineEffectGroup timelineContext : timelineContexts.values()) {
            renderTimelineContext(currentPositionUs, timelineContext, playback);
            // The update flag is consumed only after rendering, because renderClips passes it to
            // each controller's updateModel.
            timelineContext.getTimelineModel().consumeModelPropertyUpdated();
        }
    }

    /**
     * Returns null when no clip covers the time. Layered timelines may return several clips,
     * others at most one. The time unit is that of the callers, milliseconds.
     */
    private List<TimelineClipBaseModel> findClipsAtSampleTime(TimelineEffectGroup timelineContext, long targetSampleTimeUs) {
        List<TimelineClipBaseModel> clips = null;
        if (timelineContext.isLayered()) {
            clips = ((LayeredFilterTimelineBaseModel) timelineContext.getTimelineModel()).getTimelineClipsBySampleTime(targetSampleTimeUs);
        } else {
            final TimelineClipBaseModel clip = timelineContext.getTimelineModel().getTimelineClipBySampleTime(targetSampleTimeUs);
            if (clip != null)
                clips = Arrays.asList(clip);
        }
        return clips;
    }

    private void renderClips(long currentPositionUs, TimelineEffectGroup timelineContext, List<TimelineClipBaseModel> models, Collection<FilterController> listDeleteContext, boolean prepareMode, boolean playback) {
        for (final TimelineClipBaseModel clipModel : models) {
            final FilterClipBaseModel clip = (FilterClipBaseModel) clipModel;
            FilterController context = timelineContext.getController(clip.getImmutableUUID());
            if (context == null) {
                // The controller for a clip is created the first time the clip is found at a
                // lookup time and is then reused by clip UUID.
                context = FilterController.create(assetManager, sharedClipState, filterEngineController, clip, prepareMode, timelineContext.isInstantPreview(), storyboardListener);
                timelineContext.addController(context);
            }
            context.updateModel(clip, timelineContext.getTimelineModel().getModelPropertyUpdated());
            // Prepare mode never calls show, so a controller created ahead of time is loaded but
            // not displayed.
            if (!prepareMode) {
                context.show();
            }
            // Clip start is multiplied by 1000 to compare with the microsecond position. A
            // prepared clip that has not started yet is hidden. Example: start 7000 at position
            // 5,000,000 gives 7,000,000 >= 5,000,000, so the clip is hidden.
            if (prepareMode && clip.getStartTime() * 1000L >= currentPositionUs) {
                context.hide();
            }
            context.onPlaybackPosition(currentPositionUs, playback);
            // Taking the controller off the deletion list keeps it alive after this render.
            listDeleteContext.remove(context);
        }
    }

    /**
     * Add a custom filter
     */
    public void addCustomFilter(final CustomFilter filter) {
        // The engine calls filterAddedListener once the filter is added, which enables it and
        // shows it.
        filterEngineController.addFilter(filter, filterAddedListener);
    }

    /**
     * Remove a custom filter
     */
    public void removeCustomFilter(final CustomFilter filter) {
        filterEngineController.removeFilter(filter);
    }

    private void renderTimelineContext(long currentPositionUs, TimelineEffectGroup timelineContext, boolean playBack) {
        // 다음 렌더링에 사용되지 않을 경우 모든 Context 제거
        final Collection<FilterController> listDeleteContext = timelineContext.getControllers();

        // rendered instantly before the timeline started in order to load resources and create effect object beforehand.
        if (playBack) {
            // Converts the microsecond position to milliseconds and looks 2000 ms ahead. Example:
            // 5,000,000 us gives 5000 ms and a lookup at 7000 ms.
            long predictivePosition = (currentPositionUs / 1000L) + 2000L;
            List<TimelineClipBaseModel> clipModels = findClipsAtSampleTime(timelineContext, predictivePosition);
            if (clipModels != null) {
                renderClips(currentPositionUs, timelineContext, clipModels, listDeleteContext, true, playBack);
            }
        }

        // The current clips are rendered after the look-ahead pass, so a clip found by both passes
        // ends shown, not hidden.
        List<TimelineClipBaseModel> clipModels = findClipsAtSampleTime(timelineContext, currentPositionUs / 1000L);
        if (clipModels != null) {
            renderClips(currentPositionUs, timelineContext, clipModels, listDeleteContext, false, playBack);
        }

        // Remove unused controllers
        for (final FilterController toDeleteController : listDeleteContext) {
            // Controllers whose clip was not found by either lookup lose their filter in the
            // engine and are dropped from the group.
            toDeleteController.detach(filterEngineController);
            timelineContext.removeController(toDeleteController);
        }
    }

    /**
     * Broadcast event
     */
    public void dispatchEvent(EventData eventData) {
        // Event types other than Motion and Doodle are ignored.
        switch (eventData.getEventType()) {
            case Motion:
                handleMotionEvent(eventData);
                break;
            case Doodle:
                handleDoodleEvent(eventData);
                break;
        }
    }

    private void handleDoodleEvent(EventData eventData) {
        // Doodle events go only to a DoodleFilterController in the instant-preview group; if none
        // exists the event is dropped.
        final FilterController doodleFilterController = previewTimelineContext.findController(DoodleFilterController.class);
        if (doodleFilterController != null) {
            doodleFilterController.onEvent(eventData);
        }
    }

    private void handleMotionEvent(EventData eventData) {
        // Motion events go only to a StoryboardFilterTrack controller in the instant-preview
        // group.
        final FilterController storyboardFilterExClip = previewTimelineContext.findController(StoryboardFilterTrack.class);
        if (storyboardFilterExClip != null) {
            storyboardFilterExClip.onEvent(eventData);
        }
    }

    /**
     * Consume user event triggered from interaction between user and screen.
     */
    public boolean consumeEvent(EventData eventData) {
        // The result depends only on whether the preview group holds a touch or doodle controller,
        // not on the event type.
        boolean result = false;
        switch (eventData.getEventType()) {
            case Motion:
                // Raw motion events are also sent to the engine as a TouchEvent, along with the
                // width and height from the event data.
                if (filterEngineController != null) {
                    MotionEventData raw = eventData.getMotionEventData();
                    filterEngineController.dispatchTouchEvent(TouchEvent.obtain(raw.getMotionEvent(), raw.getWidth(), raw.getHeight()));
                }
                break;
        }
        // Without a synced instant-preview timeline, the event is not consumed.
        if (previewTimelineContext != null && previewTimelineContext.findController(StoryboardFilterTrack.class) != null) {
            result = true;
        } else if (previewTimelineContext != null && previewTimelineContext.findController(DoodleFilterController.class) != null) {
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    public void setStoryboardModel(StoryboardModel storyboardModel) {
        this.storyboardModel = storyboardModel;
        // The groups are not rebuilt here; the next renderAtPosition performs the sync.
        modelsChanged = true;
    }

    public Comparator<Filter> getFilterComparator() {
        // The same comparator instance is returned each time, and its ranking follows the latest
        // sync.
        return filterComparator;
    }
}
