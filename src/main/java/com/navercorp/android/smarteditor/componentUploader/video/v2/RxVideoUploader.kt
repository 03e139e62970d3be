/*
 * Uploads a local video file for an SEVideo component in chunks and writes the server's results
 * back into that same component. doUploadVideo passes each component to uploadLocalVideoFile,
 * which runs uploadVideoFile and then copies the id, size, duration and thumbnail onto the
 * SEVideo. uploadVideoFile gets a host and token, opens a session, sends chunks strictly in order,
 * appends the encode type, then fetches id, header, thumbnails and service id together. Progress
 * goes out through the inherited statusPublisher and uploadedFileSizes, both keyed by the
 * component's vid as it was before the upload.
 */
package com.navercorp.android.smarteditor.componentUploader.video.v2

import android.content.Context
import com.navercorp.android.smarteditor.componentModels.component.SEVideo
import com.navercorp.android.smarteditor.componentUploader.video.v2.api.EditorApi
import com.navercorp.android.smarteditor.componentUploader.video.v2.api.VideoUploadApi
import com.navercorp.android.smarteditor.componentUploader.video.v2.exception.VideoUploadException
import com.navercorp.android.smarteditor.componentUploader.video.v2.model.video.VideoChunkUploadResult
import com.navercorp.android.smarteditor.componentUploader.video.v2.model.video.VideoInfoResult
import com.navercorp.android.smarteditor.componentUploader.video.v2.uploader.EditorFileUploadException
import com.navercorp.android.smarteditor.componentUploader.video.v2.uploader.UploadErrorCase
import com.navercorp.android.smarteditor.editor.uploader.SEBaseVideoUploader
import com.navercorp.android.smarteditor.editor.uploader.VideoUploadStatus
import io.reactivex.Flowable

class RxVideoUploader(val context: Context) : SEBaseVideoUploader() {
    private val videoUploadApi = VideoUploadApi()
    private val editorApi = EditorApi()
    /**
     * Header rotations that mean the stored frame is turned a quarter, so width and height must be
     * swapped when copied onto the component.
     */
    private val portraitRotation = arrayOf(90, 270)

    override fun doUploadVideo(): Function1<SEVideo, Flowable<SEVideo>> {
        // The returned function is applied to each component; a component without a local path
        // never reaches the network.
        return { value: SEVideo ->
            val videoToUpload: String? = value._localPath?.fieldValue()

            if (videoToUpload != null) {
                uploadLocalVideoFile(videoToUpload, value)
            } else {
                // The supplier form creates the exception only when the stream is subscribed.
                Flowable.error { EditorFileUploadException(value, UploadErrorCase.UnreachablePath) }
            }
        }
    }

    /**
     * Only the exact generationFormat value "vr360" gives "360"; any other value, including an
     * empty one, gives "normal".
     */
    val SEVideo.encodeType: String
        get() = if (this.generationFormat.fieldValue() == "vr360") "360" else "normal"

    private fun uploadLocalVideoFile(localVideoPath: String, value: SEVideo): Flowable<SEVideo> {
        // The require failure inside doOnNext becomes an onError on this stream, so the map below
        // runs only when at least one thumbnail came back.
        return this.uploadVideoFile(value, localVideoPath, value.encodeType)
            .doOnNext { videoInfoResult ->
                require(videoInfoResult.videoThumbnail.isNotEmpty()) {
                    "Empty thumbnail list"
                }
            }
            .map<SEVideo> {
                // The map changes and returns the same SEVideo instance it was given instead of a
                // copy.
                value._isUploaded = true
                value.vid.setFieldValue(it.videoId.videoId)

                // Example: a 1920x1080 header with rotation 90 stores width 1080 and height 1920;
                // rotation 0 or 180 keeps 1920x1080.
                if (it.videoHeader.rotation in portraitRotation) {
                    value.width.setFieldValue(it.videoHeader.height)
                    value.height.setFieldValue(it.videoHeader.width)
                } else {
                    value.width.setFieldValue(it.videoHeader.width)
                    value.height.setFieldValue(it.videoHeader.height)
                }

                value.playTime.setFieldValue(it.videoHeader.duration)
                // With no thumbnail the component's thumbnail is left as it was.
                it.videoThumbnail.firstOrNull()?.let { thumbnail ->
                    value.setThumbnailAfterUpload(context, thumbnail.path)
                }

                value
            }
    }

    private fun uploadVideoFile(
        videoComponent: SEVideo,
        videoFilePath: String,
        encodeType: String
    ): Flowable<VideoInfoResult> {
        val videoComponentId: String = videoComponent.vid.fieldValue()
        // The zip's combiner returns a Flowable of the session key, so the following flatMap { it
        // } flattens that nested stream before chunking starts.
        return Flowable.just(videoFilePath)
            .onBackpressureBuffer()
            .compose(FileUtils.verifyFileExist())
            .flatMap { videoFile ->
                Flowable.zip(
                    videoUploadApi.getVideoInfraWarpHost(),
                    videoUploadApi.getVideoUploadToken(),
                ) { host, uploadToken ->
                    videoUploadApi.getVideoUploadSessionKey(
                        host,
                        uploadToken.token,
                        videoFile.name,
                        videoFile.length()
                    )
                }.flatMap { it }
                    .flatMap { sessionKeyResult ->
                        // number of 5 MiB chunks, rounded up
                        Flowable.range(
                            0,
                            (videoFile.length() / 5242880 + if (videoFile.length() % 5242880 == 0L) 0 else 1).toInt()
                        )
                            .concatMap {
                                // concatMap uploads one chunk at a time, so only one chunk buffer
                                // is held at once; each chunk is addressed by its index.
                                videoUploadApi.uploadVideoFileChunk(
                                    sessionKeyResult.servers,
                                    it,
                                    videoFile,
                                    sessionKeyResult.key
                                )
                                    .doOnComplete {
                                    }
                                    .doOnCancel {
                                    }
                            }
                            .reduce(ArrayList<VideoChunkUploadResult>(), { acc, e ->
                                uploadedFileSizes[videoComponentId]?.let { uploadedSize ->
                                    uploadedFileSizes.put(videoComponentId, uploadedSize + e.chunkSize)
                                }

                                // One UPLOADED status is published per finished chunk, carrying
                                // that chunk's size; the uploadedFileSizes total grows only if an
                                // entry for this id already exists, otherwise it stays absent.
                                VideoUploadStatus.UPLOADED.apply {
                                    id = videoComponentId
                                    fileSize = e.chunkSize
                                }.also { uploadStatus ->
                                    statusPublisher.onNext(uploadStatus)
                                }
                                // The accumulator keeps every chunk result so the error check
                                // below sees all of them, and reduce emits only after the last
                                // chunk completes.
                                acc.add(e)
                                acc
                            })
                            .toFlowable()
                            .flatMap {
                                // Example: chunk results true, false, true give hasError true and
                                // the whole upload fails, even though two chunks succeeded.
                                val hasError = it.any { me -> !me.result }

                                if (hasError) {
                                    Flowable.error(VideoUploadException("ChunkUploadResult is false"))
                                } else {
                                    // doOnNext blocks on the append call, so the encode type is
                                    // sent before the session key result passes downstream to the
                                    // info requests.
                                    Flowable.just(sessionKeyResult)
                                }.doOnNext {
                                    videoUploadApi.getVideoInfraWarpHost()
                                        .flatMap { host ->
                                            videoUploadApi.appendAdditionalInfo(
                                                host,
                                                sessionKeyResult.key,
                                                encodeType
                                            )
                                        }.blockingFirst()
                                }
                            }
                            .doOnError { error: Throwable ->
                            }
                    }
            }.flatMap { (key) ->
                videoUploadApi.getVideoInfraNexusHost()
                    .flatMap { host ->
                        VideoUploadStatus.RETRIEVING_THUMBNAILS.apply {
                            // Published once the nexus host arrives, before the four info requests
                            // below are started.
                            id = videoComponentId
                        }.also { uploadStatus ->
                            statusPublisher.onNext(uploadStatus)
                        }

                        // These four streams are only built here; they run when the zip below
                        // subscribes to them.
                        val videoIdResult = videoUploadApi.getUploadedVideoId(
                            host,
                            key
                        )
                        val videoHeaderResult = videoUploadApi.getUploadedVideoHeader(
                            host,
                            key
                        )
                        val videoThumbnailResult = videoUploadApi.getUploadedVideoThumbnail(
                            host,
                            key
                        )
                        val videoInfraServiceIdResult = videoUploadApi.retrieveVideoInfraServiceId()

                        // zip emits once every request has produced a value and fails if any of
                        // them fails.
                        Flowable.zip(
                            videoIdResult,
                            videoHeaderResult,
                            videoThumbnailResult,
                            videoInfraServiceIdResult,
                        ) { videoIdResult, videoHeaderResult, videoThumbnailResult, videoInfraServiceIdResult ->
                            VideoInfoResult(
                                videoIdResult,
                                videoHeaderResult,
                                videoThumbnailResult,
                                videoInfraServiceIdResult
                            )
                        }
                    }
                    .map {
                        // The cover update is subscribed on its own and does not delay or alter
                        // this stream; the VideoInfoResult passes on unchanged.
                        editorApi.putVideoThumbnailCover(
                            it.videoId.videoId,
                            it.videoThumbnail[0].path
                        ).subscribe(
                            {
                            }
                        ) {
                        }
                        it
                    }
            }
    }

    override fun cancel() {
        // The base cancellation runs first, then cancelAll.
        super.cancel()
        cancelAll()
    }
}
