/*
 * Acts as a property delegate on a Media that keeps one decorated timeline and mirrors it into a
 * StoryboardModel. Assigning a new value removes the old value's model from the storyboard and
 * adds the new one's.
 */
package com.navercorp.cineditor.model.prism

import com.navercorp.cineditor.model.Media
import com.navercorp.cineditor.model.support.ModelDecorator
import com.navercorp.vtech.vodsdk.editor.models.StoryboardModel
import com.navercorp.vtech.vodsdk.editor.models.timelines.TimelineBaseModel
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class PrismTimelineBinding<T : ModelDecorator<out TimelineBaseModel>>(
    private val storyboardModel: StoryboardModel
) : ReadWriteProperty<Media, T?> {
    var value: T? = null
    override fun setValue(thisRef: Media, property: KProperty<*>, value: T?) {
        this.value?.model?.let { storyboardModel.removeTimeline(it) }
        value?.model?.let { storyboardModel.addTimeline(it) }
        // The value is stored last so that the removal above still sees the previous value.
        // Assigning null only removes.
        this.value = value
    }

    override fun getValue(thisRef: Media, property: KProperty<*>): T? {
        return value
    }
}
