/*
 * Contract for initializing a profiler and creating the OkHttp interceptor it supplies.
 */
package com.navercorp.cineditor.debug

import android.content.Context

import okhttp3.Interceptor

interface NetworkProfilerProvider {
    fun initialize(context: Context): NetworkProfilerProvider
    fun createNetworkProfiler(): Interceptor
}
