/*
 * Converts values both ways; mapAll and reverseAll apply map or reverse to each element in order.
 */
package com.navercorp.cineditor.domain.base

interface Mapper<From, To> {
    fun map(from: From): To

    fun mapAll(from: Iterable<From>): List<To> = from.map(this::map)

    fun reverse(from: To): From

    fun reverseAll(from: Iterable<To>): List<From> = from.map(this::reverse)
}
