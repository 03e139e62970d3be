/*
 * Assembles a login repository from a local data source and a remote data source whose Retrofit
 * API runs on a newly built OkHttp client. Every call builds a new client, API and data sources,
 * so the repositories it returns share none of them.
 */
package com.navercorp.nid.login

import com.navercorp.nid.base.network.NidRetrofit
import com.navercorp.nid.base.network.interceptor.LoggingInterceptor
import com.navercorp.nid.base.network.interceptor.UserAgentInterceptor
import com.navercorp.nid.login.base.network.NidLoginApi
import com.navercorp.nid.login.base.network.interceptor.NidRequestCookieInterceptor
import com.navercorp.nid.login.base.network.interceptor.NidResponseCookieInterceptor
import com.navercorp.nid.login.data.local.NidLoginLocalDataSource
import com.navercorp.nid.login.data.remote.NidLoginRemoteDataSource
import com.navercorp.nid.login.data.repository.NidLoginRepositoryImpl
import com.navercorp.nid.login.domain.repository.NidLoginRepository

import java.util.concurrent.TimeUnit

import okhttp3.Interceptor
import okhttp3.OkHttpClient

object NidLoginFeatureModule {

    fun provideNidLoginRepository(): NidLoginRepository {
        val local = NidLoginLocalDataSource()
        val retrofit = NidRetrofit
        val interceptors = listOf<Interceptor>(
            NidRequestCookieInterceptor(),
            NidResponseCookieInterceptor(),
        )
        if ("https://nid.naver.com/".isBlank()) throw IllegalArgumentException("baseUrl is must be not null.")
        // Read and connect timeouts are both 10000 ms. The user-agent interceptor is a network
        // interceptor, so it sees each request as it goes out on the network, redirects included;
        // the others are application interceptors.
        val builder = OkHttpClient()
            .newBuilder()
            .readTimeout(10000, TimeUnit.MILLISECONDS)
            .connectTimeout(10000, TimeUnit.MILLISECONDS)
            .addNetworkInterceptor(UserAgentInterceptor())
            .addInterceptor(LoggingInterceptor())
        // These are added after logging, so logging wraps both cookie interceptors.
        interceptors.forEach { builder.addInterceptor(it) }
        val api = retrofit.create(NidLoginApi::class.java, builder.build(), "https://nid.naver.com/")
        val remote = NidLoginRemoteDataSource(api)
        return NidLoginRepositoryImpl(local, remote)
    }
}
