/*
 * Runs the request first, then logs method, URL and response code as a debug line, so nothing is
 * logged when the call throws.
 */
package com.navercorp.nid.base.network.interceptor

import com.navercorp.nid.log.NidLog
import okhttp3.Interceptor
import okhttp3.Response

/** Logs each request and its status through NidLog. */
class LoggingInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)
        NidLog.d("LoggingInterceptor", "${request.method()} ${request.url()} -> ${response.code()}")
        return response
    }
}
