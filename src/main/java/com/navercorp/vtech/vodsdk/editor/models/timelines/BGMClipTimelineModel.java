package com.navercorp.vtech.vodsdk.editor.models.timelines;

import com.navercorp.vtech.vodsdk.editor.annotations.Unique;

import java.io.Serializable;

/**
 * The background music track of a storyboard; one per storyboard.
 */
@Unique
public class BGMClipTimelineModel extends TimelineBaseModel implements Serializable {
    public BGMClipTimelineModel() {
        super();
    }
}
