package com.navercorp.apollo.uisupport.extension

import com.navercorp.apollo.uisupport.rx.DisposeBagAware

import io.reactivex.disposables.Disposable

/**
 * Binding to DisposeBagAware.
 * This method can be called as follows:
 *
 * GitHubService.create()
 *              .issuesForUser()
 *              .toSingle()
 *              .toObservable()
 *              ...
 *              .bind(viewModel)
 */
fun Disposable.bind(disposeBagAware: DisposeBagAware): Disposable {
    // The bag now also holds this disposable; returning it keeps the chain usable.
    disposeBagAware.bind(this)
    return this
}
