/*
 * Retrofit endpoints for filter data: routes come from a fixed path relative to the base URL, and
 * color filters come from a URL given at call time.
 */
package com.navercorp.cineditor.data.filter.datasource

import com.navercorp.cineditor.data.filter.model.RemoteFilterResponse
import com.navercorp.cineditor.data.filter.model.RemoteFilterRouteModel

import io.reactivex.Single

import retrofit2.http.GET
import retrofit2.http.Url

interface FilterRetrofitApi {
    @GET("resource/v3/latest/categories")
    fun getResourceRoutes(): Single<List<RemoteFilterRouteModel>>

    @GET
    fun getColorFilters(
        @Url endpointUrl: String
    ): Single<RemoteFilterResponse>
}
