/*
 * Wraps a value or an error for UI binding: the error is delivered only once through OneTimeEvent,
 * while the value can be bound repeatedly.
 */
package com.navercorp.apollo.uisupport

class Result<Result> @JvmOverloads constructor(
    val result: Result? = null,
    val throwable: Throwable? = null
) {
    private val errorEvent = OneTimeEvent<Throwable>(throwable)

    fun bindErrorAndClear(errorHandler: (Throwable) -> Unit) {
        errorEvent.handleEventIfExists(errorHandler)
    }

    fun bindResult(resultHandler: (Result) -> Unit) {
        result?.let { resultHandler(it) }
    }
}
