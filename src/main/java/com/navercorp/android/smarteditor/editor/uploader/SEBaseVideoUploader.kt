/*
 * Runs one Rx upload chain per video id and reports progress through a single shared status
 * stream. doUpload skips ids already in flight, emits WAITING when a chain is subscribed and
 * COMPLETED or FAIL when it ends, then returns the stream filtered to the requested ids. The two
 * maps hold per-id state that cancel and getCurrentStatus read, and an id leaves both when its
 * chain ends or is cancelled.
 */
package com.navercorp.android.smarteditor.editor.uploader

import android.content.Context

import com.navercorp.android.smarteditor.componentModels.component.SEVideo
import com.navercorp.android.smarteditor.componentUploader.video.v2.uploader.RxUploadResult
import com.navercorp.android.smarteditor.componentUploader.video.v2.uploader.RxUploader
import com.navercorp.android.smarteditor.utils.SEErrorListener
import com.navercorp.android.smarteditor.utils.SESuccessListener

import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import io.reactivex.processors.PublishProcessor
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.ConcurrentHashMap

abstract class SEBaseVideoUploader: RxUploader<SEVideo> {
    /**
     * Shared by every doUpload call; a PublishProcessor passes on only events emitted after a
     * subscriber attaches.
     */
    var statusPublisher: PublishProcessor<VideoUploadStatus> = PublishProcessor.create()
    /**
     * Set to true whenever any chain is subscribed; nothing here sets it back.
     */
    var shouldNotifyUploadState = false

    /**
     * key : componentId
     * value : fileSize
     */
    val uploadedFileSizes: ConcurrentHashMap<String, Long> = ConcurrentHashMap()

    /**
     * key : componentId
     * value : Disposable
     */
    val uploadingDisposables: ConcurrentHashMap<String, Disposable> = ConcurrentHashMap()

    constructor() : super() {
        uploadedFileSizes.clear()
        uploadingDisposables.clear()
        statusPublisher = PublishProcessor.create()
    }

    /**
     * Subclasses supply the transfer, fetched once per video; the SEVideo it emits is marked
     * uploaded and reported as COMPLETED.
     */
    public abstract fun doUploadVideo(): (SEVideo) -> Flowable<SEVideo>

    /**
     * Only terminal statuses become results, and WAITING and the rest are dropped; both branches
     * rely on videoComponent being set, and FAIL also relies on throwable.
     */
    override fun innerUpload(context: Context): (SEVideo) -> Flowable<RxUploadResult<SEVideo>> = { video ->
        doUpload(listOf(video), null, null)
            .flatMap { result ->
               when (result) {
                    VideoUploadStatus.COMPLETED ->
                        Flowable.just(RxUploadResult.success(result.videoComponent!!))
                    VideoUploadStatus.FAIL ->
                        Flowable.just(RxUploadResult.fail(result.videoComponent!!, result.throwable!!))
                    else -> Flowable.empty()
                }
            }
    }

    fun doUpload(
        component: SEVideo,
        videoSuccessListener: SESuccessListener?,
        videoErrorListener: SEErrorListener?
    ): Flowable<VideoUploadStatus> {
        return doUpload(listOf(component), videoSuccessListener, videoErrorListener)
    }

    fun doUpload(
        components: List<SEVideo>,
        videoSuccessListener: SESuccessListener?,
        videoErrorListener: SEErrorListener?
    ): Flowable<VideoUploadStatus> {
        // A zero size is recorded only for videos with a non-null fileSize, and putIfAbsent keeps
        // any size already stored for that id.
        components.forEach { component ->
            if (component.fileSize != null) {
                uploadedFileSizes.putIfAbsent(component.vid.fieldValue(), 0L)
            }
        }

        // Ids with a live disposable are not started again, but they stay in the filter below, so
        // a repeated call still sees their events.
        val readyComponents = components.filter {
            !uploadingDisposables.containsKey(it.vid.fieldValue())
        }

        readyComponents.forEach { video->
            val uploadVideo = doUploadVideo()
            // Flowable.just emits on the io scheduler, then hands the video to the single
            // scheduler, where flatMap calls uploadVideo.
            val disposable = Flowable.just(video)
                .observeOn(Schedulers.single())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe {
                    shouldNotifyUploadState = true
                    // Setting the constant's fields and emitting happen under the uploader's lock,
                    // so concurrent chains cannot interleave these two steps.
                    synchronized(this) {
                        statusPublisher.onNext(VideoUploadStatus.WAITING.also {
                            it.id = video.vid.fieldValue()
                            it.videoComponent = video
                        })
                    }
                }
                .flatMap { uploadVideo(it) }
                .subscribe({ uploadedVideo ->
                    uploadedVideo._isUploaded = true
                    // The id leaves both maps before COMPLETED is emitted, so getCurrentStatus
                    // then falls through to the completed check.
                    removeUploadMap(video.vid.fieldValue())
                    synchronized(this) {
                        statusPublisher.onNext(VideoUploadStatus.COMPLETED.also {
                            it.id = uploadedVideo.vid.fieldValue()
                            it.videoComponent = uploadedVideo
                        })
                    }
                    // Both listeners get null, so callers learn which video or error was involved
                    // only from the status stream.
                    videoSuccessListener?.onSuccess(null)
                }, { e ->
                    removeUploadMap(video.vid.fieldValue())
                    synchronized(this) {
                        statusPublisher.onNext(VideoUploadStatus.FAIL.also {
                            it.id = video.vid.fieldValue()
                            it.videoComponent = video
                            it.throwable = e
                        })
                    }
                    videoErrorListener?.onError(null)
                })

            // The disposable is stored under the vid only after subscribe returns, and cancel
            // looks it up there.
            uploadingDisposables[video.vid.fieldValue()] = disposable
        }
        // Every upload emits to this one publisher, so only events whose id matches a requested
        // vid pass.
        return statusPublisher
            .filter { components.map { e -> e.vid.fieldValue() }.contains(it.id) }
    }

    private fun removeUploadMap(componentId: String) {
        uploadedFileSizes.remove(componentId)
        uploadingDisposables.remove(componentId)
    }

    fun cancelAll() {
        uploadedFileSizes.clear()
        uploadingDisposables.forEach {
            it.value.dispose()
        }
        uploadingDisposables.clear()
    }

    fun cancel(componentIds: List<String>) {
        componentIds.forEach {
            cancel(it)
        }
    }

    /**
     * An unknown id skips the dispose through the safe call, but the removal still runs.
     */
    fun cancel(componentId: String) {
        uploadingDisposables[componentId]?.dispose()
        removeUploadMap(componentId)
    }

    fun getCurrentStatus(videoComponent: SEVideo): VideoUploadStatus {
        // The in-flight maps are checked before a non-blank vid counts as completed.
        if (uploadingDisposables.keys.contains(videoComponent.vid.fieldValue())) {
            // A vid in flight with the size 0 stored by doUpload reports WAITING; only a size
            // above 0 reports UPLOADED.
            return if ((uploadedFileSizes[videoComponent.vid.fieldValue()] ?: 0L) > 0) {
                VideoUploadStatus.UPLOADED
            } else {
                VideoUploadStatus.WAITING
            }
        }

        // Outside the maps, the uploaded flag or any non-blank vid reports COMPLETED, so only a
        // blank, unfinished vid reports FAIL.
        if (videoComponent._isUploaded || videoComponent.vid.fieldValue().isNotBlank()) {
            return VideoUploadStatus.COMPLETED
        }

        return VideoUploadStatus.FAIL
    }
}
