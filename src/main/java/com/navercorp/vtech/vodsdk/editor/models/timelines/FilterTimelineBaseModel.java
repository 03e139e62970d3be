/*
 * Overrides the end-of-timeline marker so sample-time lookups keep returning the last sorted clip
 * at its exact end time.
 */
package com.navercorp.vtech.vodsdk.editor.models.timelines;

import com.navercorp.vtech.vodsdk.editor.models.clips.TimelineClipBaseModel;

import java.io.Serializable;

public abstract class FilterTimelineBaseModel extends TimelineBaseModel implements Serializable
{
    @Override
    protected void processLastestClip(){
        if (getTimelineClipSize() > 0) {
            TimelineClipBaseModel lastClip = getSortedTimelineClip(getTimelineClipSize() - 1);
            // Example: a last clip ending at 1000 marks 1001, so floorEntry(1000) still finds the
            // clip and 1001 finds null.
            long lastempy = lastClip.getEndTime() + 1;
            mHashClips.put(lastempy, null);
        }
    }
}
