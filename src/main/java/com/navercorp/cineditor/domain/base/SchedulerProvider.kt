/*
 * Supplies the RxJava schedulers for computation, IO and UI work.
 */
package com.navercorp.cineditor.domain.base

import io.reactivex.Scheduler

interface SchedulerProvider {
    fun computation(): Scheduler
    fun io(): Scheduler
    fun ui(): Scheduler
}
