/*
 * Groups the filter controllers of one timeline, keyed by each controller's UUID. It also holds
 * the timeline model along with a pending replacement, which applyPendingTimeline swaps in.
 */
package com.navercorp.vtech.vodsdk.storyboard.effect;

import com.navercorp.vtech.vodsdk.editor.models.timelines.InstantPreviewTimelineModel;
import com.navercorp.vtech.vodsdk.editor.models.timelines.LayeredFilterTimelineBaseModel;
import com.navercorp.vtech.vodsdk.editor.models.timelines.TimelineBaseModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class TimelineEffectGroup {

    private final UUID uuid;
    private final Map<UUID, FilterController> controllers = new HashMap<>();
    private TimelineBaseModel timelineModel;
    private TimelineBaseModel pendingTimeline;

    public TimelineEffectGroup(UUID uuid, TimelineBaseModel timelineModel) {
        this.uuid = uuid;
        this.timelineModel = timelineModel;
    }

    public FilterController getController(final UUID id) {
        return controllers.get(id);
    }

    /**
     * A controller whose UUID is already present replaces the earlier entry.
     */
    public void addController(final FilterController controller) {
        controllers.put(controller.getUUID(), controller);
    }

    public void removeController(final FilterController controller) {
        controllers.remove(controller.getUUID());
    }

    public Collection<FilterController> getControllers() {
        // Returns a copy, so callers such as detachAll can change the map while iterating.
        return new ArrayList<>(controllers.values());
    }

    public FilterController findController(final Class clazz) {
        for (final FilterController controller : controllers.values()) {
            // Matches the exact runtime class, not subclasses. When several controllers match,
            // which one is returned depends on HashMap order.
            if (controller.getClass().equals(clazz)) {
                return controller;
            }
        }
        return null;
    }

    public boolean isInstantPreview() {
        return timelineModel instanceof InstantPreviewTimelineModel;
    }

    public boolean isLayered() {
        return timelineModel instanceof LayeredFilterTimelineBaseModel;
    }

    public void detachAll(final EffectEngineWrapper context) {
        // Each controller is detached and then dropped from the map; iterating the copy avoids
        // ConcurrentModificationException.
        for (FilterController controller : getControllers()) {
            controller.detach(context);
            controllers.remove(controller.getUUID());
        }
    }

    public UUID getUUID() {
        return this.uuid;
    }

    public void setPendingTimeline(final TimelineBaseModel timeline) {
        this.pendingTimeline = timeline;
    }

    public TimelineBaseModel getTimelineModel() {
        return this.timelineModel;
    }

    public void applyPendingTimeline() {
        // With no pending timeline set, this leaves timelineModel null, and isInstantPreview and
        // isLayered then both return false.
        this.timelineModel = this.pendingTimeline;
        this.pendingTimeline = null;
    }
}
