/*
 * Holds the video and audio encoder settings, works out the output frame size from a clip, and
 * copies every setting onto an EncodingModel. setEncodingSize overwrites encodingWidth and
 * encodingHeight, so call it before adjustToEncodingModel. Otherwise the model receives the
 * 1080x1920 defaults or whatever size was set last.
 */
package com.navercorp.cineditor.model.encode

import android.media.MediaCodecInfo
import android.media.MediaFormat
import com.navercorp.apollo.uisupport.util.VideoUtils
import com.navercorp.cineditor.model.AspectRatio
import com.navercorp.cineditor.model.filter.CropSolidColorBGFilter
import com.navercorp.cineditor.model.media.VideoClip
import com.navercorp.vtech.vodsdk.editor.models.EncodingModel

/**
 * Class for the option represents video and audio encoding option.
 */
data class EncodingOption(
    var resolution: Resolution = Resolution.ORIGIN,
    var encodingWidth: Int = 1080,
    var encodingHeight: Int = 1920,
    var videoBitrate: Int = 4_000_000,
    var videoBitrateMode: Int = MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_CBR,
    var videoMimeType: String = MediaFormat.MIMETYPE_VIDEO_AVC,
    var videoCodecProfile: Int = MediaCodecInfo.CodecProfileLevel.AVCProfileHigh,

    var audioBitrate: Int = 128_000,
    var audioChannels: Int = 2,
    var audioSampleRate: Int = 44_100,
    var audioMimeType: String = MediaFormat.MIMETYPE_AUDIO_AAC
) {
    /**
     * Use for setup encoding aspect ratio.
     */
    fun setEncodingSize(videoClip: VideoClip) {
        // When the rotation flag is set, width and height are swapped, so the branch below works
        // on the displayed orientation.
        val isRotated = VideoUtils.isRotated(videoClip.originalRotation)

        // get original video size
        val originalWidth =
            if (isRotated) videoClip.originalHeight else videoClip.originalWidth
        val originalHeight =
            if (isRotated) videoClip.originalWidth else videoClip.originalHeight

        // retrieve crop info
        val cropFilter = videoClip.filters.cropFilter as? CropSolidColorBGFilter
        // A clip without a CropSolidColorBGFilter falls back to RATIO_16_9.
        val ratio = cropFilter?.aspectRatio ?: AspectRatio.RATIO_16_9
        val isResolutionOrigin = resolution == Resolution.ORIGIN

        // A square source takes the else branch and is treated as vertical.
        if (originalWidth > originalHeight) {
            // horizontal original video
            // resolution by mode

            val intResolution = if (isResolutionOrigin) originalHeight else resolution.value
            // Height is pinned to the resolution and width follows the ratio with integer
            // division. For example, xRatio 16, yRatio 9 and 1080 give 17280/9 = 1920.
            var width = ((ratio.xRatio * intResolution) / ratio.yRatio)
            // Odd results are rounded down to an even number, for example 1921 becomes 1920.
            encodingWidth = width - width % 2
            encodingHeight = intResolution
        } else {
            // vertical original video
            // resolution by mode

            val intResolution = if (isResolutionOrigin) originalWidth else resolution.value
            // Width is pinned instead. For example, xRatio 9, yRatio 16 and width 1080 give
            // 17280/9 = 1920.
            var height = ((ratio.yRatio * intResolution) / ratio.xRatio)
            encodingHeight = height - height % 2
            encodingWidth = intResolution
        }
    }

    /**
     * Use for set encoding options to the encoding model.
     */
    fun adjustToEncodingModel(model: EncodingModel) {
        // Values are copied as they are, with no recomputation or validation.
        model.encodingWidth = encodingWidth
        model.encodingHeight = encodingHeight
        model.encodingVideoCodecMimeType = videoMimeType
        model.encodingAudioCodecMimeType = audioMimeType
        model.encodingAudioChannels = audioChannels
        model.encodingAudioSampleRate = audioSampleRate
        model.encodingVideoBitrateMode = videoBitrateMode
        model.encodingVideoBitrate = videoBitrate
        model.encodingAudioBitrate = audioBitrate
        model.encodingVideoCodecProfile = videoCodecProfile
    }
}
