/*
 * Declares one bind method for handing over a Disposable.
 */
package com.navercorp.apollo.uisupport.rx

import io.reactivex.disposables.Disposable

interface DisposeBagAware {

    fun bind(disposable: Disposable)

}
