/*
 * Decorates a BGM clip model with display metadata (id, title, producer, preview URL, waveform
 * path) that lives only on this wrapper. Timing, volume and fade properties read and write
 * straight through to the model. filePath and totalDuration are read-only views of the model's
 * media path and media duration. Copies clone the model, reapply the editable values and carry the
 * metadata over. Equality and hashing cover both the model values and the metadata.
 */
package com.navercorp.cineditor.model.bgm

import com.navercorp.cineditor.model.support.Copyable
import com.navercorp.cineditor.model.support.ModelDecorator
import com.navercorp.vtech.vodsdk.editor.models.clips.BGMClipModel

class BgmClip : ModelDecorator<BGMClipModel>, Copyable<BgmClip> {

    override var model: BGMClipModel

    var id: String? = null
    var title: String? = null
    var producer: String? = null
    var previewUrl: String? = null
    var waveformPath: String? = null

    /**
     * Declared to throw, so Java callers must handle failures from building the clip model.
     * totalDuration defaults to duration and volume defaults to 100.
     */
    @Throws(Exception::class)
    constructor(
        filePath: String,
        startTime: Long = 0,
        duration: Long,
        totalDuration: Long = duration,
        volume: Int = 100,
        fadeInDuration: Long = 0,
        fadeOutDuration: Long = 0
    ) {
        val bgmClipModel = BGMClipModel(startTime, duration, filePath, totalDuration)
        bgmClipModel.volume = volume
        bgmClipModel.fadeInDuration = fadeInDuration
        bgmClipModel.fadeOutDuration = fadeOutDuration

        model = bgmClipModel
    }

    constructor(bgmClip: BgmClip) {
        // Starts from the source model's clone, then sets each editable value explicitly, so the
        // new model matches the source on these fields whatever the clone carries.
        val bgmClipModel = bgmClip.model.cloneClipModel() as BGMClipModel
        bgmClipModel.startTime = bgmClip.startTime
        bgmClipModel.duration = bgmClip.duration
        bgmClipModel.startOffset = bgmClip.startOffset
        bgmClipModel.volume = bgmClip.volume
        bgmClipModel.fadeInDuration = bgmClip.fadeInDuration
        bgmClipModel.fadeOutDuration = bgmClip.fadeOutDuration

        model = bgmClipModel

        // Metadata is held by the decorator rather than the model, so it is copied field by field.
        id = bgmClip.id
        title = bgmClip.title
        producer = bgmClip.producer
        previewUrl = bgmClip.previewUrl
        waveformPath = bgmClip.waveformPath
    }

    val filePath: String
        get() = model.mediaPath
    var startTime: Long
        get() = model.startTime
        set(value) {
            this.model.startTime = value
        }
    var startOffset: Long
        get() = model.startOffset
        set(value) {
            this.model.startOffset = value
        }
    var duration: Long
        get() = model.duration
        set(value) {
            this.model.duration = value
        }
    val totalDuration: Long
        get() = model.mediaDuration
    var volume: Int
        get() = model.volume
        set(value) {
            this.model.volume = value
        }
    var fadeInDuration: Long
        get() = model.fadeInDuration
        set(value) {
            this.model.fadeInDuration = value
        }
    var fadeOutDuration: Long
        get() = model.fadeOutDuration
        set(value) {
            this.model.fadeOutDuration = value
        }

    override fun copy(): BgmClip {
        return BgmClip(this)
    }

    /**
     * Compares every model-backed value and all five metadata strings, so two clips on the same
     * file are unequal if any timing, volume, fade or metadata value differs.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BgmClip) return false

        if (filePath != other.filePath) return false
        if (startTime != other.startTime) return false
        if (startOffset != other.startOffset) return false
        if (duration != other.duration) return false
        if (totalDuration != other.totalDuration) return false
        if (volume != other.volume) return false
        if (fadeInDuration != other.fadeInDuration) return false
        if (fadeOutDuration != other.fadeOutDuration) return false
        if (id != other.id) return false
        if (title != other.title) return false
        if (producer != other.producer) return false
        if (previewUrl != other.previewUrl) return false
        return waveformPath == other.waveformPath
    }

    /**
     * Mixes the same thirteen values in the same order as equals with a multiplier of 31, treating
     * null metadata as 0, so equal clips hash equally.
     */
    override fun hashCode(): Int {
        var result = 0
        result = 31 * result + filePath.hashCode()
        result = 31 * result + startTime.hashCode()
        result = 31 * result + startOffset.hashCode()
        result = 31 * result + duration.hashCode()
        result = 31 * result + totalDuration.hashCode()
        result = 31 * result + volume.hashCode()
        result = 31 * result + fadeInDuration.hashCode()
        result = 31 * result + fadeOutDuration.hashCode()
        result = 31 * result + (id?.hashCode() ?: 0)
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (producer?.hashCode() ?: 0)
        result = 31 * result + (previewUrl?.hashCode() ?: 0)
        result = 31 * result + (waveformPath?.hashCode() ?: 0)
        return result
    }
}
