/*
 * Chainable helpers for seeding, re-emitting and de-duplicating LiveData values.
 */
package com.navercorp.apollo.uisupport.extension

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

fun <T> MutableLiveData<T>.default(initialValue: T): MutableLiveData<T> {
    value = initialValue
    return this
}

/**
 * Assigning the current value back re-dispatches it to active observers; like any setValue call
 * this must run on the main thread.
 */
fun <T> MutableLiveData<T>.notifyObserver() {
    value = value
}

fun <T> LiveData<T>.distinctUntilChanged(): LiveData<T> {
    val liveData = MediatorLiveData<T>()
    liveData.addSource(this, Observer {
        if (it != liveData.value) {
            liveData.value = it
        }
    })
    return liveData
}
