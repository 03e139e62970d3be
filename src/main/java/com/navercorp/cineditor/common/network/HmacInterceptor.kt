/*
 * OkHttp interceptor that sends each request to the URL returned by
 * Configuration.getHmacEncryptedUrl for the original URL.
 */
package com.navercorp.cineditor.common.network

import com.navercorp.cineditor.common.config.Configuration

import java.io.IOException

import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class HmacInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()
        val requestBuilder = original.newBuilder()
            .method(original.method(), original.body())
        val url = original.url()
        addHmacUrl(requestBuilder, url)

        val request = requestBuilder.build()
        return chain.proceed(request)
    }

    private fun addHmacUrl(requestBuilder: Request.Builder, url: HttpUrl) {
        // If the returned string does not parse as an HTTP URL, parse yields null and the request
        // keeps its original URL.
        HttpUrl.parse(Configuration.getHmacEncryptedUrl(url.toString()))?.let { requestBuilder.url(it) }
    }
}
