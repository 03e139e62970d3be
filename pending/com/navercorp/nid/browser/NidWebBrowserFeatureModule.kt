/*
 * Wires the web browser repository by hand, with nothing cached. Each call builds a new OkHttp
 * client with 10-second read and connect timeouts and a Retrofit service for NidWebBrowserApi on
 * it. That service is wrapped in a data source and then in the repository implementation.
 */
package com.navercorp.nid.browser

import com.navercorp.nid.base.network.NidRetrofit
import com.navercorp.nid.base.network.interceptor.LoggingInterceptor
import com.navercorp.nid.base.network.interceptor.UserAgentInterceptor
import com.navercorp.nid.browser.base.network.NidWebBrowserApi
import com.navercorp.nid.browser.data.remote.NidWebBrowserDataSource
import com.navercorp.nid.browser.data.repository.NidWebBrowserRepositoryImpl
import com.navercorp.nid.browser.domain.respository.NidWebBrowserRepository
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

internal object NidWebBrowserFeatureModule {
    fun provideNidWebBrowserRepository(): NidWebBrowserRepository {
        with(NidRetrofit) {
            val baseUrl = "https://nid.naver.com/"
            require(baseUrl.isNotBlank()) { "baseUrl is must be not null." }
            return NidWebBrowserRepositoryImpl(
                NidWebBrowserDataSource(
                    create(
                        service = NidWebBrowserApi::class.java,
                        okHttpClient = OkHttpClient().newBuilder()
                            .readTimeout(10000L, TimeUnit.MILLISECONDS)
                            .connectTimeout(10000L, TimeUnit.MILLISECONDS)
                            .addNetworkInterceptor(UserAgentInterceptor())
                            .addInterceptor(LoggingInterceptor()).build(),
                        baseUrl = baseUrl
                    )
                )
            )
        }
    }
}
