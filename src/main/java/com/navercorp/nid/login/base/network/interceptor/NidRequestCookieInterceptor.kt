/*
 * OkHttp interceptor that gets a Cookie header from NidCookieManager for each request and adds it
 * to every request passing through the chain before forwarding it.
 */
package com.navercorp.nid.login.base.network.interceptor

import com.navercorp.nid.login.cookie.NidCookieManager
import okhttp3.Interceptor
import okhttp3.Response

internal class NidRequestCookieInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val cookie = NidCookieManager.getInstance().getNidCookie(true)
        val request = chain.request()
            .newBuilder()
            .addHeader("Cookie", cookie)
            .build()

        return chain.proceed(request)
    }
}
