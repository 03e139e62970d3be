/*
 * Provides Retrofit endpoints for music data. getMusic fetches from the URL passed at call time,
 * while getResourceRoutes uses a fixed path resolved against the client's base URL.
 */
package com.navercorp.cineditor.data.music.datasource

import com.navercorp.cineditor.data.music.model.RemoteMusicResponse
import com.navercorp.cineditor.data.music.model.RemoteMusicRouteModel
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Url

interface MusicRetrofitApi {
    @GET
    fun getMusic(@Url endpointUrl: String): Single<RemoteMusicResponse>

    @GET("resource/v3/latest/categories")
    fun getResourceRoutes(): Single<List<RemoteMusicRouteModel>>
}
