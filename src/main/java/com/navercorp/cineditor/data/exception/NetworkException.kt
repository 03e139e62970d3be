/*
 * Wraps a failed network call in one runtime exception that records whether it failed in
 * transport, with an HTTP error status, or some other way. The companion factories build each
 * kind. For the HTTP kind, the constructor at once converts the response's error body with the
 * Retrofit converter, so errorData is ready as soon as the exception exists.
 */
package com.navercorp.cineditor.data.exception

import java.io.IOException

import retrofit2.Response
import retrofit2.Retrofit

class NetworkException(
        message: String? = null,
        val url: String? = null,
        val response: Response<*>? = null,
        val kind: Kind,
        val exception: Throwable? = null,
        val retrofit: Retrofit? = null
) : RuntimeException(message, exception) {

        enum class Kind {
                NETWORK,
                HTTP,
                UNEXPECTED
        }

        data class ServerErrorInfo(
                val code: Int = -1,
                val exception: String?,
                val message: String?
        )

        /**
         * Stays null unless the kind is HTTP and the error body converts to a record with a code
         * other than -1 and a non-blank exception and message.
         */
        var errorData: ServerErrorInfo? = null

        init {
                if (kind == Kind.HTTP) {
                        deserializeServerError()
                }
        }

        private fun deserializeServerError() {
                try {
                        val errorBody = getErrorBodyAs(ServerErrorInfo::class.java)
                        // A partial body is dropped rather than stored. For example, code 500 with
                        // a blank message leaves errorData null.
                        if (errorBody == null
                                || errorBody.code == -1
                                || errorBody.exception.isNullOrBlank()
                                || errorBody.message.isNullOrBlank()) {
                                return
                        }
                        errorData = errorBody
                } catch (e: IOException) {
                        // noop
                }
        }

        @Throws(IOException::class)
        fun <T> getErrorBodyAs(type: Class<T>): T? {
                // Returns null when there is no response or it has no error body, and also through
                // the safe calls when no Retrofit instance was given.
                if (response?.errorBody() == null) {
                        return null
                }
                val converter = retrofit?.responseBodyConverter<T>(type, arrayOfNulls<Annotation>(0))
                return converter?.convert(response.errorBody()!!)
        }

        companion object {
                fun networkError(exception: IOException): NetworkException {
                        return NetworkException(
                                message = exception.message,
                                kind = Kind.NETWORK,
                                exception = exception
                        )
                }

                /**
                 * The message is the status code and reason, such as "404 Not Found", and the init
                 * block then parses the error body.
                 */
                fun httpError(
                        url: String,
                        response: Response<*>,
                        retrofit: Retrofit
                ): NetworkException {
                        return NetworkException(
                                message = "${response.code()} ${response.message()}",
                                url = url,
                                response = response,
                                kind = Kind.HTTP,
                                retrofit = retrofit
                        )
                }

                fun unexpectedError(exception: Throwable): NetworkException {
                        return NetworkException(
                                message = exception.message,
                                kind = Kind.UNEXPECTED,
                                exception = exception
                        )
                }
        }
}
