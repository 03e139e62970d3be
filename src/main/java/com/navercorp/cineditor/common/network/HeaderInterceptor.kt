/*
 * OkHttp interceptor that adds the OS release, device manufacturer and model, app version and
 * service id as headers on every outgoing request.
 */
package com.navercorp.cineditor.common.network

import android.os.Build

import com.navercorp.cineditor.common.config.Configuration

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.Response

class HeaderInterceptor(private val appVersion: String) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        // addHeader appends rather than replaces, so a request that already has one of these names
        // carries both values.
        val request = chain.request().newBuilder()
            .addHeader("X-prism-os", "Android ${Build.VERSION.RELEASE}")
            .addHeader("X-prism-device", "${Build.MANUFACTURER} ${Build.MODEL}")
            .addHeader("X-prism-appversion", appVersion)
            .addHeader("X-prism-service", Configuration.getServiceId())

        return chain.proceed(request.build())
    }
}
