/*
 * Gives RxJava Singles the same LiveData bridging as the Observable extensions. subscribe writes
 * the one success value into a MutableLiveData and sends the error to Timber or a callback,
 * asResult turns failure into a success Result, and syncProgressState tracks subscription lifetime
 * in a ProgressState LiveData.
 */
package com.navercorp.apollo.uisupport.extension

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.navercorp.apollo.uisupport.ProgressState
import com.navercorp.apollo.uisupport.Result
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import timber.log.Timber

inline fun <T> Single<T>.subscribe(resultLiveData: MutableLiveData<T>): Disposable {
  return subscribe(
      {
        resultLiveData.value = it
      },
      {
        Timber.e(it)
      }
  )
}

inline fun <T> Single<T>.subscribe(
    resultLiveData: MutableLiveData<T>,
    onError: Consumer<in Throwable>
): Disposable {
  return subscribe(
      {
        resultLiveData.value = it
      },
      {
        onError.accept(it)
      }
  )

}

inline fun <T> Single<T>.subscribe(
    resultLiveData: MutableLiveData<T>,
    crossinline onError: (Throwable) -> Unit
): Disposable {
  return subscribe(
      {
        resultLiveData.value = it
      },
      {
        onError(it)
      }
  )

}

inline fun <T> Single<T>.asResult(defaultResult: LiveData<Result<T>>? = null):
    Single<Result<T>> {
  // A Single has one outcome, so the Result carries either the value with a null error, or
  // defaultResult's result with the throwable.
  return this
      .map { Result(it, null) }
      .onErrorResumeNext { throwable ->
        Single.just(Result(defaultResult?.value?.result, throwable))
      }
}

inline fun <T> Single<T>.syncProgressState(
    progressStateLiveData: MutableLiveData<ProgressState>
): Single<T> {
  return this
      .doOnSubscribe {
        progressStateLiveData.postValue(ProgressState.IN_PROGRESS)
      }
      .doFinally {
        progressStateLiveData.postValue(ProgressState.IDLE)
      }
}
