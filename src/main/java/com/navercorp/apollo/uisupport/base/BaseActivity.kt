/*
 * Activity base that ties Rx disposables to its lifecycle through an observing DisposeBag and
 * routes back presses to BackPressAware children before the default handling.
 */
package com.navercorp.apollo.uisupport.base

import androidx.appcompat.app.AppCompatActivity

import com.navercorp.apollo.uisupport.lookup.ContractLookUpForActivity
import com.navercorp.apollo.uisupport.rx.DisposeBag
import com.navercorp.apollo.uisupport.rx.DisposeBagAware

import io.reactivex.disposables.Disposable

@Suppress("CanBeParameter")
abstract class BaseActivity: AppCompatActivity(), DisposeBagAware {

    private val disposeBag = DisposeBag()

    init {
        lifecycle.addObserver(disposeBag)
    }

    final override fun bind(disposable: Disposable) {
        disposeBag.bind(disposable)
    }

    override fun onBackPressed() {
        // Children are asked in the order the lookup returns them. The first that returns true
        // consumes the press, and the activity's own handling runs only if none does.
        val backPressAwareList = ContractLookUpForActivity(
            this,
            BackPressAware::class.java
        ).toDirectActiveChildren()

        for (backPressAware in backPressAwareList) {
            if (backPressAware.onBackPressed()) {
                return
            }
        }

        super.onBackPressed()
    }
}
