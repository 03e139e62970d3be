/*
 * An iterable list exposing only indexed reads, adding, removing, clearing and size.
 */
package com.navercorp.cineditor.model.support

interface RestrictedList<T> : Iterable<T> {
    operator fun get(index: Int): T
    fun add(value: T)
    fun remove(value: T)
    fun removeAt(index: Int)
    fun clear()
    fun size(): Int
}
