/*
 * Builds a Retrofit implementation of the given service interface against baseUrl, using the
 * caller's OkHttp client and Gson for bodies.
 */
package com.navercorp.nid.base.network

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object NidRetrofit {
    @JvmStatic
    fun <T> create(service: Class<T>, okHttpClient: OkHttpClient, baseUrl: String): T =
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(service)
}
