/*
 * Provides search and removal helpers over iterables and maps, exposed as top-level extensions
 * that delegate to a private object. Each search walks the iterator once, counting positions from
 * zero, and returns the element paired with its index, so each extension keeps only the half it
 * needs and maps no match to null or -1. Removal goes through the iterator's remove, so the
 * receiver must support it. removeIfLast makes two passes: lastOf finds the last match's position,
 * then removeIf deletes the element at that position.
 */
package com.navercorp.android.smarteditorextends.imageeditor.utils

import kotlin.math.abs

private object CollectionExtensions {
    /**
     * Removes only the first match and stops. The Int returned is abs(lastIndex - index), so with
     * the default lastIndex of 0 it is the removed element's own index.
     */
    private fun <T> removeIf(iterable: MutableIterable<T>, predicate: (T) -> Boolean, lastIndex: Int = 0): Pair<T, Int>? {
        var index = -1
        var match: T? = null
        var found = false
        val iterator = iterable.iterator()

        while (iterator.hasNext()) {
            index++
            val element = iterator.next()

            if (predicate(element)) {
                match = element
                found = true
                iterator.remove()
                break
            }
        }

        if(!found) {
            return null
        }

        return Pair(match!!, abs(lastIndex - index))
    }

    /**
     * Unlike removeIf, this keeps going and removes every matching element.
     */
    fun <T> removeMatch(iterable: MutableIterable<T>, predicate: (T) -> Boolean) {
        val iterator = iterable.iterator()

        while (iterator.hasNext()) {
            if (predicate(iterator.next())) {
                iterator.remove()
            }
        }
    }

    fun <T> removeIfFirst(mutableIterable: MutableIterable<T>, predicate: (T) -> Boolean): Pair<T, Int>? {
        return removeIf(mutableIterable, predicate)
    }

    fun <T> removeIfLast(mutableIterable: MutableIterable<T>, predicate: (T) -> Boolean): Pair<T, Int>? {
        // No match means nothing is removed and null is returned.
        val lastMatch = lastOf(mutableIterable, predicate)?.second ?: return null
        var position = -1
        // The predicate ignores the element and counts positions until it reaches lastMatch. The
        // copy is taken before removal, so its lastIndex is size - 1, and the returned Int is the
        // position counted from the end. For example, with [a, b, c, a, d] and a match on a,
        // lastMatch is 3, the a at index 3 is removed, and the result is |4 - 3| = 1.
        return removeIf(mutableIterable, { ++position == lastMatch }, ArrayList<T>().apply { addAll(mutableIterable); this.reverse() }.lastIndex)
    }

    fun <T> firstOf(iterable: Iterable<T>, predicate: (T) -> Boolean): Pair<T, Int>? {
        var index = -1
        var match: T? = null
        var found = false
        val iterator = iterable.iterator()

        while (iterator.hasNext()) {
            val element = iterator.next()
            index++

            if(predicate(element)) {
                match = element
                found = true
                break
            }
        }

        if(!found) {
            return null
        }

        return Pair(match!!, index)
    }

    /**
     * Scans the whole iterable and overwrites the match each time, so the last match wins. index
     * stays -1 when nothing matches.
     */
    fun <T> lastOf(iterable: Iterable<T>, predicate: (T) -> Boolean): Pair<T, Int>? {
        var index = -1
        var current = -1
        var match: T? = null
        val iterator = iterable.iterator()

        while (iterator.hasNext()) {
            val element = iterator.next()
            current++

            if(predicate(element)) {
                match = element
                index = current
            }
        }

        if(index == -1) {
            return null
        }

        return Pair(match!!, index)
    }

    /**
     * Takes "first" in the map's own iteration order, which depends on the map implementation.
     */
    fun <K, V> firstOf(map: Map<K, V>, predicate: (Map.Entry<K, V>) -> Boolean): Map.Entry<K, V>? {
        for (entry in map) {
            if (predicate(entry)) return entry
        }

        return null
    }

    /**
     * Visits every entry and keeps the last one that matches, in the map's iteration order.
     */
    fun <K, V> lastOf(map: Map<K, V>, predicate: (Map.Entry<K, V>) -> Boolean): Map.Entry<K, V>? {
        var result: Map.Entry<K, V>? = null

        for (element in map) {
            if (predicate(element)) {
                result = element
            }
        }

        return result
    }
}

fun <T> Iterable<T>.firstOf(predicate: (T) -> Boolean): T? {
    return CollectionExtensions.firstOf( this, predicate)?.first
}

fun <T> Iterable<T>.lastOf(predicate: (T) -> Boolean): T? {
    return CollectionExtensions.lastOf( this, predicate)?.first
}

/**
 * Returns -1 when no element matches.
 */
fun <T> Iterable<T>.firstIndexOf(predicate: (T) -> Boolean): Int {
    return CollectionExtensions.firstOf(this, predicate)?.second ?: -1
}

fun <T> Iterable<T>.lastIndexOf(predicate: (T) -> Boolean): Int {
    return CollectionExtensions.lastOf(this, predicate)?.second ?: -1
}

fun <T> MutableIterable<T>.removeMatch(predicate: (T) -> Boolean) {
    CollectionExtensions.removeMatch(this, predicate)
}

// Removes nothing and always returns null.
fun <T> Iterable<T>.removeIfFirst(predicate: (T) -> Boolean): T? {
    return null
}
