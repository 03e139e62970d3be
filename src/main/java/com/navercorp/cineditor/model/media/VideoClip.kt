/*
 * Wraps a VideoMediaClipModel as a MediaClip. Timing, volume and speed pass through to the model,
 * while the source width, height and rotation and the audio-track flag are kept on the wrapper
 * itself. Filters wrap the model's clipFilterModel, so filter edits reach the model. Copying
 * clones the model, sets the source's editable values on it again and copies the filters.
 */
package com.navercorp.cineditor.model.media

import com.navercorp.cineditor.model.filter.MediaFilter
import com.navercorp.vtech.vodsdk.editor.models.clips.VideoMediaClipModel
import java.io.File

class VideoClip : MediaClip {
    override lateinit var model: VideoMediaClipModel
    override lateinit var filters: MediaFilter
    var hasAudioTrack: Boolean = true

    constructor(
        filePath: String,
        width: Int,
        height: Int,
        rotation: Int,
        startTime: Long = 0.toLong(),
        duration: Long = 0.toLong(),
        totalDuration: Long = duration,
        volume: Int = 100,
        speed: Float = 1f,
        hasAudioTrack: Boolean = true,
    ) {
        // Speed is stored as the model's playRatio, and totalDuration falls back to duration when
        // it is not given.
        model = VideoMediaClipModel(startTime, duration, filePath, totalDuration)
            .apply {
                this.volume = volume
                this.playRatio = speed
            }
        filters = MediaFilter(model.clipFilterModel)

        // Property initializers such as originalWidth = 0 and hasAudioTrack = true run before this
        // body, so the values assigned here are the ones kept.
        this.originalWidth = width
        this.originalHeight = height
        this.originalRotation = rotation
        this.hasAudioTrack = hasAudioTrack
    }

    private constructor(other: VideoClip) {
        // Before the cloned model is used, startTime, duration, paddingStartTime, volume and
        // playRatio are set on it again from the source wrapper.
        var otherModel = other.model.cloneClipModel() as VideoMediaClipModel
        with(otherModel) {
            startTime = other.startTime
            duration = other.duration
            paddingStartTime = other.paddingStartTime
            volume = other.volume
            playRatio = other.speed
        }

        model = otherModel
        filters = MediaFilter(model.clipFilterModel)
        originalWidth = other.originalWidth
        originalHeight = other.originalHeight
        originalRotation = other.originalRotation
        // Filters are copied after the new MediaFilter has wrapped the cloned model's
        // clipFilterModel, so the copies are written into that model.
        other.filters.copyFilters(filters)
        hasAudioTrack = other.hasAudioTrack
    }

    var originalWidth: Int = 0
    var originalHeight: Int = 0
    var originalRotation: Int = 0

    val filePath: String
        get() = model.mediaPath

    /**
     * Returns null when no file exists at filePath. Otherwise it returns the text after the last
     * dot of the file name.
     */
    val extension: String?
        get() {
            val file = File(filePath)
            return if (file.exists()) {
                file.extension
            } else null
        }

    var startTime: Long
        get() = model.startTime
        set(value) { model.startTime = value }

    var paddingStartTime: Long
        get() = model.paddingStartTime
        set(value) { model.paddingStartTime = value }

    var duration: Long
        get() = model.duration
        set(value) { model.duration = value }

    val mediaDuration: Long
        get() = model.mediaDuration

    val totalDuration: Long
        get() = model.mediaDuration

    val scaledDuration: Long
        get() = model.scaledDuration

    var volume: Int
        get() = model.volume
        set(value) { model.volume = value }

    var speed: Float
        get() = model.playRatio
        set(value) { model.playRatio = value }

    override fun copy() = VideoClip(this)
}
