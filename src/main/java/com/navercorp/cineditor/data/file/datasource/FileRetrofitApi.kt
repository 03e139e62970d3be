/*
 * Fetches any full URL with Retrofit; @Streaming lets the body be read as a stream instead of held
 * in memory.
 */
package com.navercorp.cineditor.data.file.datasource

import io.reactivex.Single

import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Streaming
import retrofit2.http.Url

interface FileRetrofitApi {

    @Streaming
    @GET
    fun openStream(@Url url: String): Single<Response<ResponseBody>>
}
