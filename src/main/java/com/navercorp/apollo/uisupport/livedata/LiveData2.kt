/*
 * LiveData for non-null values: reading value throws NullPointerException until one is set, so
 * setSameValue, which re-dispatches the current value, fails before then.
 */
package com.navercorp.apollo.uisupport.livedata

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

open class LiveData2<T : Any> : LiveData<T>() {
    override fun getValue(): T {
        return super.getValue() ?: throw NullPointerException()
    }

    open fun observe(owner: LifecycleOwner, body: (T) -> Unit) = observe(owner, Observer<T> { body(it!!) })

    fun setSameValue() {
        this.value = value
    }
}
