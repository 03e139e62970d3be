/*
 * Observes LiveData for a LifecycleOwner through a plain Kotlin lambda.
 */
package com.navercorp.apollo.uisupport.extension

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

fun <T, L : LiveData<T>> LifecycleOwner.observe(liveData: L, body: (T?) -> Unit) {
    liveData.observe(this, Observer { body(it) })
}

/**
 * Null values are dropped here, so body only ever receives non-null values.
 */
fun <T, L : LiveData<T>> LifecycleOwner.observeNotNull(liveData: L, body: (T) -> Unit) {
    liveData.observe(this, Observer { it?.let(body) }) // Short for: if (it != null) body(it)
}
