/*
 * Wraps an ImageMediaClipModel as a MediaClip, where start time and duration read and write
 * through to the model. The filter set wraps the model's own clipFilterModel, so filter changes
 * land in that model.
 */
package com.navercorp.cineditor.model.media

import com.navercorp.cineditor.model.filter.MediaFilter
import com.navercorp.vtech.vodsdk.editor.models.clips.ImageMediaClipModel

class ImageClip: MediaClip {
    override lateinit var model: ImageMediaClipModel
    override lateinit var filters: MediaFilter

    constructor(
        filePath: String,
        startTime: Long = 0,
        duration: Long = 0,
    ) {
        model = ImageMediaClipModel(startTime, duration, filePath)
        filters = MediaFilter(model.clipFilterModel)
    }

    /**
     * The copy gets a new model built only from the path, start time and duration, then receives
     * copies of the source's filters in the new model's filter slots.
     */
    private constructor(other: ImageClip) {
        model = ImageMediaClipModel(other.startTime, other.duration, other.filePath)
        filters = MediaFilter(model.clipFilterModel)
        other.filters.copyFilters(filters)
    }

    val filePath: String
        get() = model.mediaPath

    var startTime: Long
        get() = model.startTime
        set(value) {
            model.startTime = value
        }

    var duration: Long
        get() = model.duration
        set(value) {
            model.duration = value
        }

    override fun copy() = ImageClip(this)
}
