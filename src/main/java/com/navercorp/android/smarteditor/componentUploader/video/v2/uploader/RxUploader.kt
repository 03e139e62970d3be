/*
 * Uploads components through a single Rx pipeline and reports progress as a stream of State
 * values. startUpload resets the counters and the state stream when nothing is pending, then
 * pushes components into uploadProcessor. There, the subclass's innerUpload maps each component to
 * a Flowable of results. Each result raises the uploaded or failed counter, and once their sum
 * reaches the total, the pipeline completes and emits Complete. cancel disposes the pipeline,
 * emits Cancel and zeroes the counters.
 */
package com.navercorp.android.smarteditor.componentUploader.video.v2.uploader

import android.content.Context
import com.navercorp.android.smarteditor.componentCore.SEComponentBase
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import io.reactivex.processors.BehaviorProcessor
import io.reactivex.processors.PublishProcessor
import io.reactivex.schedulers.Schedulers
import java.io.FileNotFoundException
import java.net.ConnectException
import java.net.UnknownHostException
import java.util.concurrent.atomic.AtomicInteger

/**
 * 비디오컴포넌트 파일 업로드 클래스
 *
 * 등록된 파일들을 업로드하고 상태를 전달
 */
abstract class RxUploader<T : SEComponentBase<*>> {
    val tag = "RxUploader"
    /**
     * Subscription to the upload pipeline; a live one is reused rather than subscribed again.
     */
    private var disposable: Disposable? = null

    /**
     * PublishProcessor does not replay, so only components pushed after the pipeline subscribes
     * get uploaded.
     */
    private val uploadProcessor: PublishProcessor<T> = PublishProcessor.create()
    /**
     * BehaviorProcessor replays the latest state, so a late subscriber first sees Init or the last
     * result; initialize replaces it for each run.
     */
    internal var stateProcessor = BehaviorProcessor.create<State>()

    /**
     * Each result emitted by the returned function raises exactly one counter, so results drive
     * completion.
     */
    protected abstract fun innerUpload(context: Context): (T) -> Flowable<RxUploadResult<T>>

    private val _totalCnt = AtomicInteger()
    val totalCnt: Int
        get() {
            return _totalCnt.get()
        }

    private val _uploadedCnt = AtomicInteger()
    val uploadedCnt: Int
        get() {
            return _uploadedCnt.get()
        }

    private val _failedCnt = AtomicInteger()
    val failedCnt: Int
        get() {
            return _failedCnt.get()
        }



    sealed class State {
        data class UploadSuccess(val component: SEComponentBase<*>) : State()
        data class UploadFail(val component: SEComponentBase<*>, val error: Throwable) : State()
        object Init : State()
        object Complete : State()
        object Cancel : State()
    }

    /**
     * Making a new state stream keeps an earlier Complete, Cancel or error from being replayed to
     * the new run.
     */
    private fun initialize(context: Context) {
        stateProcessor = BehaviorProcessor.create()
        initCounts()
        subscribeUploadProcessor(context)

        stateProcessor.onNext(State.Init)
    }

    private fun subscribeUploadProcessor(context: Context) {
        // Keeps a single live pipeline; a finished or cancelled one is disposed, so a new
        // subscription is made.
        if (disposable != null && disposable?.isDisposed == false) {
            return
        }

        disposable = uploadProcessor
            .onBackpressureBuffer(1000)
            .observeOn(Schedulers.single())
            .flatMap(innerUpload(context))
            // 모든 항목이 성공 또는 실패로 끝나면 종료
            .takeUntil { result ->
                if (result.success) {
                    // Example: total 3 with 1 uploaded and 1 failed; a success gives 2+1=3, so
                    // this last result is passed on and then the stream completes.
                    _totalCnt.get() == _uploadedCnt.incrementAndGet() + _failedCnt.get()
                } else {
                    _totalCnt.get() == _uploadedCnt.get() + _failedCnt.incrementAndGet()
                }
            }
            .subscribe(
                {
                    // A failed result is a normal item, so only the counters end the run.
                    it.withResult(
                        { component ->
                            stateProcessor.onNext(State.UploadSuccess(component))
                        }, { component, throwable ->
                            stateProcessor.onNext(State.UploadFail(component, throwable))
                        }
                    )
                }, {
                    // Zeroed counters make isUploading false, so the next startUpload builds a
                    // fresh run.
                    initCounts()
                    stateProcessor.onError(it)
                }, {
                    stateProcessor.onNext(State.Complete)
                })
    }

    /**
     * 파일 업로드 요청 메소드
     *
     * @param components 업로드할 component 리스트
     * @param inPublishProcess 업로드 시작 시점이 업로드 버튼을 누른 직후인지 여부<br></br>
     * inPublishProcess=true 인 상태에서 호출되었다면 업로드를 새로 시작<br></br>
     * inPublishProcess=true 이지만 진행중인 업로드가 있다면 해당 업로드에 파라미터로 받은 files 들을 추가<br></br>
     * inPublishProcess=false 이면 파라미터로 받은 파일들을 추가하지 않음
     * @return 현재 업로드 과정을 외부로 전달할 Flowable<State> 반환
     */
    open fun startUpload(context: Context, components: List<T>, inPublishProcess: Boolean): Flowable<State> {
        // When an upload is pending, the call joins the current run and its state stream.
        if (!isUploading()) {
            initialize(context)
        }

        // With inPublishProcess false, nothing is queued, but the caller still gets the state
        // stream.
        if (canStartUpload(inPublishProcess)) {
            addUploadItemInternal(components)
        }

        return getStateProcessor()
    }

    fun getStateProcessor(): Flowable<State> {
        // Subscribers complete after Complete or Cancel; errors pass through unchanged.
        return stateProcessor.compose { pipeline ->
            pipeline.takeUntil { state ->
                state == State.Complete || state == State.Cancel
            }
        }
    }

    fun addUploadItem(components: List<T>) {
        // Ignored when nothing is pending, since no run is there to join.
        if (isUploading()) {
            addUploadItemInternal(components)
        }
    }

    private fun addUploadItemInternal(components: List<T>) {
        // The total is raised before pushing, so a fast upload cannot meet a partial total and end
        // the run early.
        _totalCnt.addAndGet(components.size)
        components.forEach {
            uploadProcessor.onNext(it)
        }
    }

    fun <E> makeUpException(component: T, error: Throwable?): Flowable<E> {
        // The error is built lazily; an existing EditorFileUploadException passes unchanged, and
        // any other error is classified by its cause.
        return Flowable.error {
            return@error if (error != null) {
                if (error is EditorFileUploadException) {
                    error
                } else {
                    EditorFileUploadException(
                        component, when (error.cause) {
                            is ConnectException, is UnknownHostException -> {
                                UploadErrorCase.NetworkError
                            }
                            is FileNotFoundException -> {
                                UploadErrorCase.UnreachablePath
                            }
                            is SecurityException -> {
                                UploadErrorCase.SecurityError
                            }
                            else -> {
                                UploadErrorCase.Unknown
                            }
                        }, error
                    )
                }
            } else {
                EditorFileUploadException(component, UploadErrorCase.Unknown)
            }
        }
    }

    private fun initCounts() {
        _totalCnt.set(0)
        _uploadedCnt.set(0)
        _failedCnt.set(0)
    }

    fun isUploading(): Boolean {
        // Example: total 5, with 3 uploaded and 1 failed, gives 5 > 4, so it is uploading.
        return _totalCnt.get() > _uploadedCnt.get() + _failedCnt.get()
    }

    open fun cancel() {
        disposable?.takeIf { !it.isDisposed }?.dispose()
        // Cancel is sent only when someone listens.
        stateProcessor
            .takeIf { it.hasSubscribers() }
            ?.onNext(State.Cancel)

        initCounts()
    }

    private fun canStartUpload(inPublishProcess: Boolean): Boolean {
        return inPublishProcess
    }
}
