/*
 * Ties RxJava Disposables to Android lifecycle stages by keeping one CompositeDisposable per Until
 * value, each created on first use. The ON_CREATE, ON_START and ON_RESUME callbacks record which
 * stage the current state lasts until, and bindUntil without a stage uses that record, so a
 * disposable bound after ON_RESUME goes into the PAUSE group. ON_PAUSE, ON_STOP and ON_DESTROY
 * dispose their own group plus every group that ends earlier, so ON_STOP clears both PAUSE and
 * STOP.
 */
package com.navercorp.apollo.uisupport.rx

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class DisposeBag : LifecycleObserver {

    enum class Until {
        PAUSE,
        STOP,
        DESTROY,
    }

    private val disposableContainerMap: MutableMap<Until, CompositeDisposable> = mutableMapOf()

    /**
     * Starts as DESTROY, so bindUntil called before any lifecycle event lasts until destroy.
     */
    private var disposeWhen: Until = Until.DESTROY

    fun bind(disposable: Disposable) {
        getDisposableContainer(Until.DESTROY).add(disposable)
    }

    fun bindUntil(disposable: Disposable) {
        getDisposableContainer(disposeWhen).add(disposable)
    }

    fun bindUntil(disposable: Disposable, until: Until) {
        getDisposableContainer(until).add(disposable)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        disposeWhen = Until.DESTROY
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        disposeWhen = Until.STOP
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        disposeWhen = Until.PAUSE
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        disposeAndRemove(
                Until.PAUSE
        )
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
        disposeAndRemove(
                Until.PAUSE,
                Until.STOP
        )
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        disposeAndRemove(
                Until.PAUSE,
                Until.STOP,
                Until.DESTROY
        )
    }

    private fun getDisposableContainer(until: Until): CompositeDisposable {
        return disposableContainerMap.getOrPut(until) {
            CompositeDisposable()
        }
    }

    private fun disposeAndRemove(vararg untils: Until) {
        untils.forEach {
            disposableContainerMap[it]?.dispose()
            // Dropping the disposed container makes the next bind create a fresh one, because
            // RxJava disposes anything added to an already disposed CompositeDisposable right
            // away.
            disposableContainerMap.remove(it)
        }
    }

}
