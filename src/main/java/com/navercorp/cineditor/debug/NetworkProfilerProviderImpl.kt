/*
 * No-op profiler: initialization keeps no state, and its interceptor forwards each request
 * unchanged.
 */
package com.navercorp.cineditor.debug

import android.content.Context

import okhttp3.Interceptor

class NetworkProfilerProviderImpl : NetworkProfilerProvider {
    override fun initialize(context: Context): NetworkProfilerProvider = this

    override fun createNetworkProfiler(): Interceptor {
        return Interceptor { chain ->
            val request = chain.request()
            // The response from the rest of the chain is returned as is.
            chain.proceed(request)
        }
    }
}
