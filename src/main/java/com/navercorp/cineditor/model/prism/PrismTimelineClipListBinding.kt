/*
 * Presents a timeline model's clips as a RestrictedList by forwarding each read and write to the
 * timeline's own clip methods, so the timeline stays the only store of clips. Reads cast each clip
 * to Element without a check, so a clip of another type is only caught where it is later used as
 * Element.
 */
package com.navercorp.cineditor.model.prism

import com.navercorp.cineditor.model.support.RestrictedList
import com.navercorp.vtech.vodsdk.editor.models.StoryboardException
import com.navercorp.vtech.vodsdk.editor.models.clips.TimelineClipBaseModel
import com.navercorp.vtech.vodsdk.editor.models.timelines.TimelineBaseModel

class PrismTimelineClipListBinding<Container : TimelineBaseModel, Element : TimelineClipBaseModel>(
    private val timelineBaseModel: Container
) : RestrictedList<Element> {
    override fun get(index: Int): Element {
        @Suppress("UNCHECKED_CAST")
        return timelineBaseModel.getTimelineClip(index) as Element
    }

    override fun add(value: Element) {
        timelineBaseModel.addTimelineClip(value)
    }

    @Throws(StoryboardException::class)
    override fun remove(value: Element) {
        timelineBaseModel.removeTimelineClip(value)
    }

    @Throws(StoryboardException::class)
    override fun removeAt(index: Int) {
        // The clip is looked up by index first and then removed by value.
        timelineBaseModel.removeTimelineClip(timelineBaseModel.getTimelineClip(index))
    }

    override fun clear() {
        timelineBaseModel.clearTimelineClips()
    }

    override fun size(): Int {
        return timelineBaseModel.timelineClipSize
    }

    override fun iterator(): Iterator<Element> {
        return object : Iterator<Element> {
            var nextIndex = 0
            /**
             * The size is captured once when the iterator is made, so clips added or removed
             * during iteration don't change where it stops.
             */
            val size = size()
            override fun next(): Element {
                return get(nextIndex++)
            }

            override fun hasNext(): Boolean {
                // This holds while nextIndex < size. For example, a size of 2 yields indices 0 and
                // 1 and then stops.
                return size != 0 && size >= nextIndex + 1
            }
        }
    }
}
