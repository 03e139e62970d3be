/*
 * Rebuilds each outgoing request with a User-Agent computed from the app context on every call,
 * replacing any User-Agent already set, then passes it down the chain.
 */
package com.navercorp.nid.base.network.interceptor

import com.navercorp.nid.NidAppContext
import com.navercorp.nid.utils.ApplicationUtil
import okhttp3.Interceptor
import okhttp3.Response

/** Sets the library's User-Agent on each request. */
class UserAgentInterceptor : Interceptor {
    @Suppress("DEPRECATION")
    override fun intercept(chain: Interceptor.Chain): Response =
        chain.proceed(
            chain.request().newBuilder()
                .header("User-Agent", ApplicationUtil.getUserAgent(NidAppContext.getCtx()))
                .build()
        )
}
