package com.navercorp.apollo.uisupport.livedata

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean
import timber.log.Timber

// Usage
// : SingleLiveEvent2 in main thread only.
// , When you need to call LiveData<T>::setValue() from Non-MainThread, please consider a SingleLiveEvent.

class SingleLiveEvent2<T : Any>(
        value: T
) : MutableLiveData2<T>(value) {
    private val pending = AtomicBoolean(false)

    override fun initValue(initValue: T) {
        // Calls super directly because this runs from the parent's init, before pending is
        // initialized; the initial value is therefore never delivered to observers.
        super.setValue(initValue)
    }

    override fun setValue(value: T) {
        Timber.d("setValue: $value")
        pending.set(true)
        super.setValue(value)
    }

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {

        if (hasActiveObservers()) {
            Timber.w("Multiple observers registered but only one will be notified of changes.")
        }

        // Observe the internal MutableLiveData
        super.observe(owner, Observer<T> { t ->
            if (pending.compareAndSet(true, false)) {
                // Delivered only when a setValue is pending; the atomic clear limits it to one
                // observer.
                observer.onChanged(t)
            }
        })
    }
}
