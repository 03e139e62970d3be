/*
 * Retrofit call-adapter factory that wraps the stock RxJava2 adapter so that Single-returning
 * calls fail with NetworkException. get asks the stock factory for an adapter and wraps it. The
 * wrapper passes the response type through, lets the stock adapter build the Single, and maps its
 * errors. HTTP status errors keep the URL, response and Retrofit instance; IO failures become
 * network errors; anything else becomes an unexpected error.
 */
package com.navercorp.cineditor.common.network

import com.navercorp.cineditor.data.exception.NetworkException

import io.reactivex.Single

import java.io.IOException
import java.lang.reflect.Type

import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

/**
 * The constructor is private, so instances come only from create().
 */
class RxErrorHandlingCallAdapterFactory private constructor() : CallAdapter.Factory() {

    private val original = RxJava2CallAdapterFactory.create()

    private class RxCallAdapterWrapper<R>(
        private val retrofit: Retrofit,
        private val wrapped: CallAdapter<R, *>
    ) : CallAdapter<R, Single<R>> {

        override fun responseType(): Type {
            return wrapped.responseType()
        }

        @Suppress("UNCHECKED_CAST")
        override fun adapt(call: Call<R>): Single<R> {
            // Relies on the service method declaring Single; the mapping is attached after the
            // stock adapter builds it.
            val adapt = wrapped.adapt(call) as Single<R>
            return adapt.onErrorResumeNext { throwable: Throwable -> Single.error<R>(asNetworkException(throwable)) }
        }

        private fun asNetworkException(throwable: Throwable): NetworkException {
            return when (throwable) {
                is HttpException -> {
                    val response = throwable.response()
                    // The URL is taken from the raw OkHttp request of the failed response.
                    val url = response.raw().request().url().toString()
                    NetworkException.httpError(url, response, retrofit)
                }
                is IOException -> NetworkException.networkError(throwable)
                else -> NetworkException.unexpectedError(throwable)
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *> {
        // The cast drops the type parameter of the stock adapter so that the wrapper can take it.
        val adapter = original.get(returnType, annotations, retrofit) as CallAdapter<Any, *>
        return RxCallAdapterWrapper(retrofit, adapter)
    }

    companion object {
        fun create(): CallAdapter.Factory = RxErrorHandlingCallAdapterFactory()
    }
}
