/*
 * Bridges RxJava Observables to LiveData UI state. The subscribe overloads write each item into a
 * MutableLiveData and send errors to Timber or a caller callback. asResult turns errors into a
 * final Result item, and syncProgressState tracks subscription lifetime in a ProgressState
 * LiveData, so both are chained before a subscribe call.
 */
package com.navercorp.apollo.uisupport.extension

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.navercorp.apollo.uisupport.ProgressState
import com.navercorp.apollo.uisupport.Result
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import timber.log.Timber

/**
 * Errors are logged through Timber instead of being left unhandled, so a failed stream leaves the
 * LiveData at its last value.
 */
inline fun <T> Observable<T>.subscribe(resultLiveData: MutableLiveData<T>): Disposable {
  return subscribe(
      {
        // LiveData.value may only be set on the main thread, so items must be observed there.
        resultLiveData.value = it
      },
      {
        Timber.e(it)
      }
  )
}

inline fun <T> Observable<T>.subscribe(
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

/**
 * crossinline is needed because the callbacks run inside lambdas passed to subscribe, and it
 * forbids non-local returns from them.
 */
inline fun <T> Observable<T>.subscribe(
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

inline fun <T> Observable<T>.subscribe(
    resultLiveData: MutableLiveData<T>,
    onError: Consumer<in Throwable>,
    onComplete: Action
): Disposable {
  return subscribe(
      {
        resultLiveData.value = it
      },
      {
        onError.accept(it)
      },
      {
        onComplete.run()
      }
  )
}

inline fun <T> Observable<T>.subscribe(
    resultLiveData: MutableLiveData<T>,
    crossinline onError: (Throwable) -> Unit,
    crossinline onComplete: () -> Unit
): Disposable {
  return subscribe(
      {
        resultLiveData.value = it
      },
      {
        onError(it)
      },
      {
        onComplete()
      }
  )
}

/**
 * On error, emits one Result holding the throwable and the result of defaultResult's current
 * value, then completes. For example, if that value holds 5, the item is Result(5, throwable);
 * with no defaultResult, the result is null.
 */
inline fun <T> Observable<T>.asResult(defaultResult: LiveData<Result<T>>? = null): Observable<Result<T>> {
  return this
      .map { Result(it, null) }
      .onErrorResumeNext(Function { throwable: Throwable ->
        Observable.just(Result(defaultResult?.value?.result, throwable))
      })
}

inline fun <T> Observable<T>.syncProgressState(
    progressStateLiveData: MutableLiveData<ProgressState>
): Observable<T> {
  // postValue hands values to the main thread, and doFinally runs on completion, error or
  // disposal, so IDLE follows every run.
  return this
      .doOnSubscribe {
        progressStateLiveData.postValue(ProgressState.IN_PROGRESS)
      }
      .doFinally {
        progressStateLiveData.postValue(ProgressState.IDLE)
      }
}
