/*
 * Bridges an RxJava Maybe to LiveData: emitted values go into a MutableLiveData, errors can become
 * Result values, and subscription state is mirrored into a ProgressState LiveData.
 */
package com.navercorp.apollo.uisupport.extension

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.navercorp.apollo.uisupport.ProgressState
import com.navercorp.apollo.uisupport.Result

import io.reactivex.Maybe
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

import timber.log.Timber

/**
 * The value is set with setValue, so the Maybe must emit on the main thread; an empty completion
 * leaves the LiveData unchanged and errors are only logged.
 */
fun <T> Maybe<T>.subscribe(
        resultLiveData: MutableLiveData<T>): Disposable {
    return subscribe({
        resultLiveData.value = it
    }, {
        Timber.e(it)
    })
}

fun <T> Maybe<T>.subscribe(
        resultLiveData: MutableLiveData<T>,
        onError: Consumer<in Throwable>): Disposable {
    return subscribe({
        resultLiveData.value = it
    }, {
        onError.accept(it)
    })
}

fun <T> Maybe<T>.subscribe(
        resultLiveData: MutableLiveData<T>,
        onError: (Throwable) -> Unit): Disposable {
    return subscribe({
        resultLiveData.value = it
    }, {
        onError(it)
    })
}

/**
 * Turns an error into a normal emission whose Result holds the error plus defaultResult's current
 * result, or null if there is none, so downstream never sees onError.
 */
fun <T> Maybe<T>.asResult(
    defaultResult: LiveData<Result<T>>? = null
): Maybe<Result<T>> {
    return this
        .map { Result(it, null) }
        .onErrorResumeNext(Function<Throwable, Maybe<Result<T>>> { error ->
            val result: T? = defaultResult?.value?.result
            Maybe.just(Result(result, error))
        })
}

/**
 * postValue works from any thread; if IN_PROGRESS and IDLE are both posted before the main thread
 * runs, observers may see only IDLE.
 */
fun <T> Maybe<T>.syncProgressState(
        progressStateLiveData: MutableLiveData<ProgressState>): Maybe<T> {
    return this
            .doOnSubscribe {
                progressStateLiveData.postValue(ProgressState.IN_PROGRESS)
            }
            .doFinally {
                progressStateLiveData.postValue(ProgressState.IDLE)
            }
}
