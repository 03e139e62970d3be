/*
 * Supplies RxJava schedulers, the shared computation and I/O pools plus the Android main thread
 * for ui, so callers depend only on SchedulerProvider.
 */
package com.navercorp.cineditor.common.schedular

import com.navercorp.cineditor.domain.base.SchedulerProvider
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SchedulerProviderImpl : SchedulerProvider {
    override fun computation(): Scheduler = Schedulers.computation()

    override fun io(): Scheduler = Schedulers.io()

    override fun ui(): Scheduler = AndroidSchedulers.mainThread()
}
