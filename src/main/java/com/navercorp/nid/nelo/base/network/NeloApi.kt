package com.navercorp.nid.nelo.base.network

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

/** The log collector: one log line a request. */
interface NeloApi {
    @POST("/")
    suspend fun send(@Body body: Map<String, String?>): Response<Unit>
}
