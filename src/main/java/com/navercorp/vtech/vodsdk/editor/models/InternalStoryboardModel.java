/*
 * A storyboard model that adds a bulk reset of change tracking and a clone that calls
 * _cloneStoryboard with false as its second argument. consumePropertiesAll clears this model's own
 * updated flags, then clears those of every timeline returned by getTimelinesAll(true).
 */
package com.navercorp.vtech.vodsdk.editor.models;

import com.navercorp.vtech.vodsdk.editor.models.timelines.TimelineBaseModel;

import java.io.IOException;
import java.util.List;

public class InternalStoryboardModel extends StoryboardModel {
    public InternalStoryboardModel() {
    }

    @Override
    public StoryboardModel cloneStoryboard(boolean regenImmutableUUID) throws IOException, ClassNotFoundException {
        return _cloneStoryboard(regenImmutableUUID, false);
    }

    public void consumePropertiesAll() {
        checkPublicCallPermission();

        consumeModelPropertyUpdated();
        consumePropertyUpdated();

        // Each timeline's flags are cleared separately, since consuming this model's flags does
        // not reset its children.
        List<TimelineBaseModel> timelineBaseModels = getTimelinesAll(true);

        for(TimelineBaseModel timelineBaseModel : timelineBaseModels) {
            timelineBaseModel.consumePropertyUpdated();
            timelineBaseModel.consumeModelPropertyUpdated();
        }
    }
}
