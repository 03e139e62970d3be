package com.navercorp.nid.base.network.response

/**
 * Outcome of an API call: a body, a status with error text, or a caught throwable.
 */
sealed interface NidApiResult<T> {
    class Success<T : Any>(val data: T) : NidApiResult<T>
    class Failure<T>(val statusCode: Int, val message: String?, val errorBody: String?) :
        NidApiResult<T>

    class Exception<T>(val e: Throwable) : NidApiResult<T>

    companion object
}
