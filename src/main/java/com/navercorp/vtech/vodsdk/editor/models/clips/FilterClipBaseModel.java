package com.navercorp.vtech.vodsdk.editor.models.clips;

import java.io.Serializable;

/**
 * Base of the clips that lay a filter over the media for a span of time.
 */
public abstract class FilterClipBaseModel extends TimelineClipBaseModel implements Serializable {
    public FilterClipBaseModel(long startTime, long duration) {
        super(startTime, duration);
    }
}
