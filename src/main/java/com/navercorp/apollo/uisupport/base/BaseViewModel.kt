/*
 * ViewModel base that collects bound disposables in a CompositeDisposable and clears them in
 * onCleared, so subscriptions end when the ViewModel is cleared.
 */
package com.navercorp.apollo.uisupport.base

import androidx.lifecycle.ViewModel

import com.navercorp.apollo.uisupport.rx.DisposeBagAware

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

abstract class BaseViewModel: ViewModel(), DisposeBagAware {

    private val disposeBag = CompositeDisposable()

    final override fun bind(disposable: Disposable) {
        disposeBag.add(disposable)
    }

    override fun onCleared() {
        disposeBag.clear()
        super.onCleared()
    }
}
