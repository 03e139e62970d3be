/*
 * Helpers for LiveData that drop null emissions, and for combining several LiveData sources into
 * one result.
 */
@file:JvmName("NonNullMediatorLiveDataKt")

package com.navercorp.apollo.uisupport.livedata

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

fun <T : Any> LiveData<T?>.nonNull() =
    NonNullMediatorLiveData<T>()
        .apply {
            addSource(this@nonNull) {
                // Null emissions are dropped, so the mediator keeps its last non-null value.
                if (it != null)
                    value = it
            }
        }

fun <T : Any> NonNullMediatorLiveData<T>.observe(
    owner: LifecycleOwner,
    observer: (T) -> Unit
) =
    observe(owner, Observer {
        if (it != null)
            observer(it)
    })

/**
 * Each source's first value since the last reset is kept in completedMap. Once every source has
 * reported, onCompleted gets the map, and the mediator emits its result, or null if every
 * collected value is null. The map is then cleared for the next round. Example: if a emits 1 then
 * 2 before b emits 3, onCompleted sees a=1, b=3.
 */
fun <T> zipMediatorLiveData(
    liveItems: Array<LiveData<*>>,
    onCompleted: ((Map<LiveData<*>, Any?>) -> T?)? = null
): LiveData<T> {
    val data = MediatorLiveData<T>()
    val completedMap = linkedMapOf<LiveData<*>, Any?>()

    // Observing child sources
    liveItems.forEach { liveData ->
        data.addSource(liveData) { value ->
            completedMap.putIfNotExist(liveData, value)

            // Executes all completed
            if (completedMap.size == liveItems.size) {
                val result = onCompleted?.invoke(completedMap)

                // keep the result only if there is some data
                val hasValue =
                    when (completedMap.isNotEmpty()) {
                        true -> completedMap.filterValues { it != null }.isNotEmpty()
                        else -> false
                    }

                // set result
                data.value = result.takeIf { hasValue }

                // Reset
                completedMap.clear()
            }
        }
    }

    return data
}

/**
 * Stores value only when the key is absent or maps to null, and returns the existing non-null
 * value, or null.
 */
fun <K, V> MutableMap<K, V>.putIfNotExist(key: K, value: V) =
    get(key) ?: put(key, value)
