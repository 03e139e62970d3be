/*
 * Sorts a local video file into a support category for the editor and, when the category allows,
 * re-encodes it to a guided size. analyzeVideoFile checks the extension and reads the default
 * video and audio tracks. It then asks DeviceSupportList and MediaFileChecker about the file,
 * turning their results and thrown exceptions into a VideoInfoEntity support type. transcoding
 * takes such an entity, builds an EncodingModel from its transcoding guide and starts a Previewer2
 * job that writes a timestamped mp4. The singleton keeps one previewer reference and one output
 * path, so each new transcoding call replaces the state of the previous job.
 */
package com.navercorp.cineditor.data.video

import android.content.Context
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.net.Uri

import com.navercorp.cineditor.domain.video.entity.TranscodingGuideEntity
import com.navercorp.cineditor.domain.video.entity.VideoInfoEntity
import com.navercorp.vtech.vodsdk.decoder.MediaFileChecker
import com.navercorp.vtech.vodsdk.decoder.MediaInfoExtractor
import com.navercorp.vtech.vodsdk.decoder.UnsupportedMediaException
import com.navercorp.vtech.vodsdk.editor.models.EncodingModel
import com.navercorp.vtech.vodsdk.previewer.Previewer2

import java.io.File
import java.lang.ref.WeakReference
import kotlin.math.min

object TranscodeUtil {

    /**
     * Set by transcoding; the encoding callbacks release the previewer and set this back to null
     * when the job finishes, fails or is canceled.
     */
    private var previewerRef: WeakReference<Previewer2>? = null
    /**
     * Kept after the job ends so onComplete and removeTranscordingFile can still read the path.
     */
    private var currentTranscordingFilePath: String? = null

    fun isValidVideoExtension(filePath: String): Boolean {
        // Only the text after the last dot is compared, ignoring case: "clip.MP4" passes,
        // "clip.mp4.mov" fails, and a path with no dot is compared as a whole.
        return filePath.split(".").lastOrNull()?.equals("mp4", ignoreCase = true) ?: false
    }

    /**
     * Results are checked in this order: a wrong extension gives UNSUPPORTED, no extractor or no
     * default video info gives UNKNOWN, and a failed device check gives UNSUPPORTED. Otherwise
     * MediaFileChecker decides between SUPPORT, TRANSCODABLE and UNTRANSCODABLE.
     */
    @Throws(MediaFileChecker.UnsupportedDeviceException::class, UnsupportedMediaException::class)
    fun analyzeVideoFile(
        filePath: String,
        checkPolicy: DeviceSupportList.Check
    ): VideoInfoEntity {

        if (!isValidVideoExtension(filePath)) {
            return VideoInfoEntity(
                path = filePath,
                supportType = VideoInfoEntity.SupportType.UNSUPPORTED
            )
        }

        val mediaInfoExtractor = MediaInfoExtractor.create(
            MediaInfoExtractor.Policy()
                .setVideoEncoderTestResolution(MediaInfoExtractor.Policy.VideoEncoderTestResolution.SOURCE_RESOLUTION),
            null,
            filePath,
            false,
        ) ?: return VideoInfoEntity(
            path = filePath,
            supportType = VideoInfoEntity.SupportType.UNKNOWN
        )

        mediaInfoExtractor.extractDefaultVideoMediaInfo()?.let {
            // The device check gets the pixel count, for example 1920 x 1080 = 2,073,600.
            if (!DeviceSupportList.isSupportedDevice(filePath, it.width * it.height, checkPolicy)) {
                return VideoInfoEntity(
                    path = filePath,
                    supportType = VideoInfoEntity.SupportType.UNSUPPORTED,
                )
            }
            val audioMediaInfo = mediaInfoExtractor.extractDefaultAudioMediaInfo()
            val hasAudio = if(audioMediaInfo == null) false else true

            // Integer division by 1000 happens before the value is stored as durationMs, so
            // 12,345,678 becomes 12,345.
            val duration = (it.duration / 1000)
            // When the track reports no rotation, fall back to the container metadata
            val rotation = if (it.rotation == 0) retrieveVideoRotation(filePath) else it.rotation

            try {
                // MediaFileChecker reports its result either by returning a feature list or by
                // throwing one of the two exceptions caught below.
                val policy = MediaFileChecker.Policy()
                    .setDeviceCodecCapabilityCheckCodecCount(1, 1)
                    .setResolutionUpperBound(MediaFileChecker.Policy.ResolutionUpperBound.UHD)
                    .setEnableReversibleCheck(MediaFileChecker.Policy.ReversibleCheck.DISABLE)

                val featureSupportList = MediaFileChecker.getFeatureSupportList(policy, mediaInfoExtractor)

                // Only this branch fills isReversible and supportSpeedRate. When there is no audio
                // track, the audio fields fall back to -1 in every branch.
                return VideoInfoEntity(
                    path = filePath,
                    supportType = VideoInfoEntity.SupportType.SUPPORT,
                    durationMs = duration,
                    width = it.width,
                    height = it.height,
                    videoBitrate = it.bitrate.toInt(),
                    rotation = rotation,
                    hasAudioTrack = hasAudio,
                    audioChannel = audioMediaInfo?.channels ?: -1,
                    audioBitrate = audioMediaInfo?.bitrate?.toInt() ?: -1,
                    audioSampleRate = audioMediaInfo?.sampleRate ?: -1,
                    isReversible = featureSupportList.isReversible,
                    supportSpeedRate = featureSupportList.supportSpeedRate
                )
            } catch (e: MediaFileChecker.UnTranscodableException) {
                e.printStackTrace()
                // The metadata matches the SUPPORT case, but no transcodingGuide is set, so
                // transcoding will reject this entity.
                return VideoInfoEntity(
                    path = filePath,
                    supportType = VideoInfoEntity.SupportType.UNTRANSCODABLE,
                    durationMs = duration,
                    width = it.width,
                    height = it.height,
                    videoBitrate = it.bitrate.toInt(),
                    rotation = rotation,
                    hasAudioTrack = hasAudio,
                    audioChannel = audioMediaInfo?.channels ?: -1,
                    audioBitrate = audioMediaInfo?.bitrate?.toInt() ?: -1,
                    audioSampleRate = audioMediaInfo?.sampleRate ?: -1,
                )
            } catch (e: MediaFileChecker.TranscodableException) {
                e.printStackTrace()
                // This is the only result that carries a transcoding guide, which transcoding
                // requires before it will start.
                return VideoInfoEntity(
                    path = filePath,
                    supportType = VideoInfoEntity.SupportType.TRANSCODABLE,
                    durationMs = duration,
                    width = it.width,
                    height = it.height,
                    videoBitrate = it.bitrate.toInt(),
                    rotation = rotation,
                    hasAudioTrack = hasAudio,
                    audioChannel = audioMediaInfo?.channels ?: -1,
                    audioBitrate = audioMediaInfo?.bitrate?.toInt() ?: -1,
                    audioSampleRate = audioMediaInfo?.sampleRate ?: -1,
                    transcodingGuide = e.transcodingGuide.run {
                        TranscodingGuideEntity(
                            width = width,
                            height = height,
                            keyframeInterval = keyFrameIntervalPerSecond,
                            fps = fps
                        )
                    }
                )
            }
        }

        // Reached only when the extractor returns no default video info.
        return VideoInfoEntity(
            path = filePath,
            supportType = VideoInfoEntity.SupportType.UNKNOWN
        )
    }

    /**
     * Does nothing when no job was started or the previewer is no longer reachable. The order is:
     * stop the encode, release the previewer, then delete the partial output file.
     */
    fun cancel(context: Context?) {
        previewerRef?.get()?.run {
            transcodeCancel()
            release()
            removeTranscordingFile(context)
        }
    }

    fun transcoding(
        context: Context,
        outputDirPath: String,
        info: VideoInfoEntity,
        listener: TranscodingListener
    ) {
        val transcodingGuide = info.transcodingGuide

        // onFail is called at once, on the caller's thread, and no file is created.
        if (info.supportType == VideoInfoEntity.SupportType.UNTRANSCODABLE || transcodingGuide == null) {
            listener.onFail()
            return
        }

        val encodingModel = EncodingModel()
        encodingModel.encodingWidth = transcodingGuide.width
        encodingModel.encodingHeight = transcodingGuide.height
        // Without a known source bitrate, pick one from the shorter side of the output
        encodingModel.encodingVideoBitrate = when {
            // The shorter output side picks the bitrate. For example, 1280 x 720 gives a minimum
            // of 720, which maps to 8,000,000. Any side below 360 falls to the else branch and
            // gets 4,000,000.
            info.videoBitrate <= 0L -> {
                when (min(encodingModel.encodingWidth, encodingModel.encodingHeight)) {
                    in 1080..Int.MAX_VALUE -> 12_000_000
                    in 720..1079 -> 8_000_000
                    in 480..719 -> 3_500_000
                    in 360..479 -> 1_500_000
                    else -> 4_000_000
                }
            }
            else -> info.videoBitrate
        }

        // The millisecond timestamp names the file, and mkdirs creates the output directory if it
        // is missing.
        currentTranscordingFilePath = outputDirPath + File.separator + System.currentTimeMillis() + ".mp4"
        File(currentTranscordingFilePath!!).parentFile?.mkdirs()
        previewerRef = WeakReference(Previewer2(context))
            .apply {
                get()?.transcode(
                    info.path,
                    currentTranscordingFilePath,
                    info.durationMs,
                    true,
                    encodingModel,
                    object : Previewer2.OnEncodingListener {
                        override fun onStart() = Unit
                        override fun onLoaded(totalDurationUs: Long, scaledTotalDuration: Long) = Unit

                        override fun onPosition(currentScaledPositionUs: Long) {
                            // The position is converted from µs to ms, divided by durationMs and
                            // scaled to a percentage. For example, 2,500,000 µs into a 10,000 ms
                            // video gives 25.
                            val progress = (currentScaledPositionUs / 1000f / info.durationMs * 100).toInt()
                            listener.onProgress(progress)
                        }

                        // The previewer is released before the listener is notified. The output
                        // file is kept, and its path is passed to onComplete.
                        override fun onFinished() {
                            previewerRef?.get()?.release()
                            previewerRef = null
                            listener.onComplete(currentTranscordingFilePath!!)
                        }

                        // The partial output is deleted and the media scanner is told about the
                        // removal before the failure is reported.
                        override fun onException(ex: Exception?) {
                            previewerRef?.get()?.release()
                            previewerRef = null
                            removeTranscordingFile(context)
                            listener.onFail()
                        }

                        // The listener is not notified here; cancel handles the deletion of the
                        // partial file itself.
                        override fun onCanceled() {
                            previewerRef?.get()?.release()
                            previewerRef = null
                        }
                    }
                )
            }
    }

    /**
     * Used only when the track reports a rotation of 0. A missing key, a non-numeric value or any
     * thrown error gives 0.
     */
    private fun retrieveVideoRotation(filePath: String): Int {
        return try {
            MediaMetadataRetriever().run {
                try {
                    setDataSource(filePath)
                    val rotationStr = extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)
                    val rotation = rotationStr?.toInt() ?: 0
                    rotation
                } finally {
                    // Runs even when setDataSource throws, so the retriever is released on every
                    // path.
                    release()
                }
            }
        } catch (e: Throwable) {
            0
        }
    }

    /**
     * The scan broadcast after deletion lets the media store drop its entry for the file. With a
     * null context, the file is still deleted but no broadcast is sent.
     */
    private fun removeTranscordingFile(context: Context?) {
        currentTranscordingFilePath?.let {
            File(it).delete()
            context?.sendBroadcast(
                Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(File(it)))
            )
        }
    }

    /**
     * onProgress receives a whole-number percentage, onComplete receives the output file path, and
     * onFail carries no reason.
     */
    interface TranscodingListener {
        fun onProgress(progress: Int)
        fun onComplete(result: String)
        fun onFail()
    }
}
