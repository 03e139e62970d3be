/*
 * Cuts an inclusive index range out of a mutable list and returns the removed elements in their
 * original order.
 */
package com.navercorp.apollo.uisupport.extension

fun <T> MutableList<T>.removeRange(from: Int, to: Int): List<T> {
    val out: MutableList<T> = mutableListOf()
    for (i in to downTo from) {
        out.add(0, removeAt(i))
    }
    return out
}
