/*
 * Builds the Nelo repository from a local data source, which wraps the stored login-info service,
 * and a remote data source backed by a Retrofit API client. init stores the service. Each call to
 * provideNeloRepository reads the base URL again from a classpath properties file and builds a new
 * HTTP client and a new repository.
 */
package com.navercorp.nid

import com.navercorp.nid.base.network.NidRetrofit
import com.navercorp.nid.base.network.interceptor.LoggingInterceptor
import com.navercorp.nid.base.network.interceptor.UserAgentInterceptor
import com.navercorp.nid.nelo.base.LoginInfoService
import com.navercorp.nid.nelo.base.network.NeloApi
import com.navercorp.nid.nelo.data.local.LocalNeloDataSource
import com.navercorp.nid.nelo.data.remote.RemoteNeloDataSource
import com.navercorp.nid.nelo.data.repository.NeloRepositoryImpl
import com.navercorp.nid.nelo.domain.repository.NeloRepository

import java.util.Properties
import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

object NidCoreFeatureModule {
    private var loginInfoService: LoginInfoService? = null

    fun init(
        loginInfoService: LoginInfoService
    ) {
        this.loginInfoService = loginInfoService
    }

    fun provideNeloRepository(): NeloRepository {
        // If init was never called, this source receives null.
        val localDataSource = LocalNeloDataSource(
            loginInfoService
        )
        // If the properties file or the key is missing, the URL stays blank, and the require below
        // then throws an IllegalArgumentException.
        val baseUrl = Properties().apply { NidCoreFeatureModule::class.java.classLoader?.getResourceAsStream("nid.properties")?.use { load(it) } }
            .getProperty("nelo.base.url", "")
        require(baseUrl.isNotBlank()) { "baseUrl is must be not null." }
        val remoteDataSource = RemoteNeloDataSource(
            NidRetrofit.create(
                NeloApi::class.java,
                OkHttpClient().newBuilder().readTimeout(10_000L, TimeUnit.MILLISECONDS).connectTimeout(10_000L, TimeUnit.MILLISECONDS)
                    .addNetworkInterceptor(UserAgentInterceptor())
                    .addInterceptor(LoggingInterceptor())
                    .build(),
                baseUrl
            )
        )
        return NeloRepositoryImpl(
            localDataSource,
            remoteDataSource
        )
    }
}
