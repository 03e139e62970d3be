/*
 * Koin module that builds the app's HTTP stack: two OkHttp clients, each feeding one Retrofit
 * instance, and a lookup of the app's version name. A request made through a Retrofit service
 * passes to its client, then through that client's interceptors in the order they were added. The
 * signed client adds HmacInterceptor and logs bodies only in debuggable builds. The other client
 * never signs and always logs bodies. Two definitions share the OkHttpClient type and two share
 * Retrofit, so callers must pass the matching qualifier to get().
 */
package com.navercorp.cineditor.di

import android.content.pm.ApplicationInfo
import com.navercorp.cineditor.common.config.Configuration
import com.navercorp.cineditor.common.network.HeaderInterceptor
import com.navercorp.cineditor.common.network.HmacInterceptor
import com.navercorp.cineditor.common.network.RxErrorHandlingCallAdapterFactory
import com.navercorp.cineditor.debug.NetworkProfilerProvider
import com.navercorp.cineditor.debug.NetworkProfilerProviderImpl
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.StringQualifier
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import java.util.Properties

/**
 * These qualifiers are the only thing that tells same-typed definitions apart; an unqualified
 * get<Retrofit>() finds neither of them.
 */
val QUALIFIER_AUTHORIZED_HTTP = StringQualifier("authorized_http")
val QUALIFIER_UNAUTHORIZED_HTTP = StringQualifier("unauthorized_http")
val QUALIFIER_AUTHORIZED_RETROFIT = StringQualifier("authorized_retrofit")
val QUALIFIER_UNAUTHORIZED_RETROFIT = StringQualifier("unauthorized_retrofit")

/**
 * The resource API's base URL (%s is the consumer id): the prismApiUrl setting of
 * cineditor.properties on the class path, else the service's own address.
 */
private val PRISM_API_URL: String = Properties().run {
    // If the class loader or the resource is absent, the safe calls skip load() and the default
    // below is used.
    Configuration::class.java.classLoader?.getResourceAsStream("cineditor.properties")?.use { load(it) }
    getProperty("prismApiUrl", "https://apis.example/%s/prism-sync-api/")
}

val networkModule = module {

    // NetworkProfilerProvider
    single<NetworkProfilerProvider> { NetworkProfilerProviderImpl() }

    // OkHttpClient. HMAC signed
    single<OkHttpClient>(qualifier = QUALIFIER_AUTHORIZED_HTTP) {
        // Application interceptors run in the order added, so logging sees the request after
        // HmacInterceptor has processed it, but not changes made by the interceptors after it.
        OkHttpClient.Builder()
            .addInterceptor(HmacInterceptor())
            .addInterceptor(HttpLoggingInterceptor().setLevel(
                if ((androidContext().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0)
                    HttpLoggingInterceptor.Level.BODY
                else
                    HttpLoggingInterceptor.Level.NONE
            ))
            .addInterceptor(HeaderInterceptor(get()))
            .addInterceptor(get<NetworkProfilerProvider>().createNetworkProfiler())
            .build()
    }
    // OkHttpClient. no auth token
    single<OkHttpClient>(qualifier = QUALIFIER_UNAUTHORIZED_HTTP) {
        // This client logs at BODY level whatever the build type.
        OkHttpClient.Builder()
            .addInterceptor(HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY))
            .addInterceptor(HeaderInterceptor(get()))
            .addInterceptor(get<NetworkProfilerProvider>().createNetworkProfiler())
            .build()
    }

    // Retrofit. Authorizationed
    single(qualifier = QUALIFIER_AUTHORIZED_RETROFIT) {
        // String.format puts the consumer id in place of %s, so id "abc" gives
        // ".../abc/prism-sync-api/", which keeps the trailing slash Retrofit requires.
        Retrofit.Builder()
            .baseUrl(String.format(
                PRISM_API_URL,
                Configuration.getConsumerId()
            ))
            .client(get<OkHttpClient>(QUALIFIER_AUTHORIZED_HTTP))
            .addConverterFactory(MoshiConverterFactory.create())
            .addCallAdapterFactory(RxErrorHandlingCallAdapterFactory.create())
            .build()
    }

    // Retrofit. no auth token
    single(qualifier = QUALIFIER_UNAUTHORIZED_RETROFIT) {
        // Same base URL and converters as the signed instance; only the client differs.
        Retrofit.Builder()
            .baseUrl(String.format(
                PRISM_API_URL,
                Configuration.getConsumerId()
            ))
            .client(get<OkHttpClient>(QUALIFIER_UNAUTHORIZED_HTTP))
            .addConverterFactory(MoshiConverterFactory.create())
            .addCallAdapterFactory(RxErrorHandlingCallAdapterFactory.create())
            .build()
    }

    // app version name
    factory {
        // Registered as a factory, so the package manager is queried again on every request.
        androidContext()
            .packageManager
            .getPackageInfo(androidContext().packageName, 0)
            .versionName
    }

}
