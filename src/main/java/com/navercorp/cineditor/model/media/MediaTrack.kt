/*
 * Wraps one MediaTimelineModel, whose clip list is a ModelDecoratorList of MediaClip wrappers
 * given a PrismTimelineClipListBinding over that same model. Copying a track copies each clip in
 * order into a new track and, for video clips only, calls the new timeline's trim with the copied
 * clip's values.
 */
package com.navercorp.cineditor.model.media

import com.navercorp.cineditor.model.prism.PrismTimelineClipListBinding
import com.navercorp.cineditor.model.support.Copyable
import com.navercorp.cineditor.model.support.ModelDecorator
import com.navercorp.cineditor.model.support.ModelDecoratorList
import com.navercorp.vtech.vodsdk.editor.models.clips.MediaClipBaseModel
import com.navercorp.vtech.vodsdk.editor.models.timelines.MediaTimelineModel

class MediaTrack : ModelDecorator<MediaTimelineModel>, Copyable<MediaTrack> {
    override val model = MediaTimelineModel()
    val mediaClips = ModelDecoratorList<MediaClip, MediaClipBaseModel>(PrismTimelineClipListBinding(model))

    constructor()

    private constructor(other: MediaTrack) : this() {
        other.mediaClips.forEach {
            val clip = it.copy()
            mediaClips.add(clip)

            // The copied clip's paddingStartTime and duration are passed to trimTimelineClip after
            // the clip has been added to the list. Image clips get no such call.
            if (clip is VideoClip) {
                // Trim model.
                model.trimTimelineClip(clip.model, clip.paddingStartTime, clip.duration)
            }
        }
    }

    override fun copy() = MediaTrack(this)

    fun trimTimelineClip(videoClip: VideoClip, newStart: Long, duration: Long) {
        model.trimTimelineClip(videoClip.model, newStart, duration)
    }
}
