/*
 * Wraps a storyboard model with an encoding option, optional metadata and three optional tracks,
 * whose properties are delegated to bindings built on that same model. Copying builds a fresh
 * storyboard and assigns a copy of each track and of the metadata and encoding option. Before
 * encoding, setupEncodingOptionModel pads the first video clip, derives the encoding size from it
 * and rescales the first sticker. totalDuration and the byte estimate read the storyboard's media
 * timeline.
 */
package com.navercorp.cineditor.model

import com.navercorp.cineditor.model.bgm.BgmTrack
import com.navercorp.cineditor.model.encode.EncodingOption
import com.navercorp.cineditor.model.media.MediaTrack
import com.navercorp.cineditor.model.media.VideoClip
import com.navercorp.cineditor.model.meta.MediaMeta
import com.navercorp.cineditor.model.prism.PrismTimelineBinding
import com.navercorp.cineditor.model.sticker.StickerTrack
import com.navercorp.cineditor.model.support.Copyable
import com.navercorp.cineditor.model.support.ModelDecorator
import com.navercorp.vtech.vodsdk.editor.models.StoryboardModel
import com.navercorp.vtech.vodsdk.editor.models.timelines.MediaTimelineModel

class Media() : ModelDecorator<StoryboardModel>, Copyable<Media> {
    override var model: StoryboardModel = StoryboardModel.Builder().build()

    var encodingOption = EncodingOption()

    var mediaTrack: MediaTrack? by PrismTimelineBinding(this.model)

    var stickerTrack: StickerTrack? by PrismTimelineBinding(this.model)

    var bgmTrack: BgmTrack? by PrismTimelineBinding(this.model)

    var metaData: MediaMeta? = null

    private constructor(origin: Media) : this() {
        this.metaData = origin.metaData?.copy()
        this.encodingOption = origin.encodingOption.copy()
        this.mediaTrack = origin.mediaTrack?.copy()
        this.stickerTrack = origin.stickerTrack?.copy()
        this.bgmTrack = origin.bgmTrack?.copy()
    }

    override fun copy(): Media {
        return Media(this)
    }

    /**
     * Returns -1 when the storyboard has no media timeline, so a negative value means the duration
     * is unknown.
     */
    val totalDuration: Long get() {
        val mediaTimeline = this.model.getTimeline(MediaTimelineModel::class.java) as? MediaTimelineModel
        return mediaTimeline?.scaledDuration ?: -1
    }

    /**
     * Truncates the duration to whole seconds, multiplies each bitrate by it to get total bits,
     * divides by 8 for bytes and adds a 10% margin. For example, 4,000,000 and 128,000 bps over
     * 10,500 ms give 10 s, 41,280,000 bits, 5,160,000 bytes and 5,676,000. A -1 duration truncates
     * to 0 seconds and yields 0.
     */
    val approximateEncodingFileByteSize: Long get() {
        val totalDurationSeconds = totalDuration / 1000
        val bitsPerSecond =
            encodingOption.videoBitrate * totalDurationSeconds + encodingOption.audioBitrate * totalDurationSeconds
        val bytesPerSecond = bitsPerSecond / 8
        return (bytesPerSecond * 1.1).toLong()
    }

    fun setupEncodingOptionModel(minDurationMs: Long, currentWidth: Int, currentHeight: Int) {
        // Throws if the media track is missing or its first clip is not a VideoClip.
        val videoClip = (mediaTrack?.mediaClips?.get(0) as? VideoClip)!!

        // Lengthen a too short first clip to the minimum plus 100 ms, limited by its source length
        if (videoClip.scaledDuration < minDurationMs + 100) {
            // With minDurationMs 3000 and speed 2.0, the target is 6100 source ms. A clip whose
            // source is only 5000 ms gets 5000 instead.
            videoClip.duration = if (videoClip.totalDuration <= (minDurationMs * videoClip.speed).toLong() + 100) {
                videoClip.totalDuration
            } else {
                (minDurationMs * videoClip.speed).toLong() + 100
            }
        }

        encodingOption.setEncodingSize(videoClip)
        encodingOption.adjustToEncodingModel(this.model.encodingModel)

        // Runs after adjustToEncodingModel, so the sticker is rescaled from the current view size
        // to whatever size the encoding model holds after that call.
        stickerTrack?.stickerClips?.firstOrNull()?.adjustScale(
            currentWidth,
            currentHeight,
            model.encodingModel.encodingWidth,
            model.encodingModel.encodingHeight
        )
    }
}
