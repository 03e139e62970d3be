/*
 * Declares the Retrofit endpoints for login, logout, confidential-ID checks, and OAuth token issue
 * and deletion. Each is a suspend function that returns the raw Retrofit Response, so callers
 * check the status and body themselves. Most calls take their query parameters as a map that the
 * caller builds. The token request and the token deletion share one path and differ only in those
 * parameters. The token request also sends an entry-point header, and logout sends a Cookie header
 * supplied by the caller.
 */
package com.navercorp.nid.login.base.network

import com.navercorp.nid.login.data.remote.dto.ConfidentIdList
import com.navercorp.nid.login.data.remote.dto.DeleteToken
import com.navercorp.nid.login.data.remote.dto.LoginResult
import com.navercorp.nid.login.data.remote.dto.LogoutResult
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Query
import retrofit2.http.QueryMap

internal interface NidLoginApi {
    /**
     * Request Login Result
     */
    @Headers("Content-Type: application/json")
    @GET("/nidlogin.login")
    suspend fun getLoginResult(
        @QueryMap param: Map<String, String>
    ): Response<LoginResult>

    /**
     * Request Verification Result
     */
    @GET("/login/ext/getSecretIDList")
    suspend fun checkConfidentId(
        @Query("idlist") idList: String
    ): Response<ConfidentIdList>

    /**
     * Request Login Result with OAuth Token
     */
    @Headers("Content-Type: application/json")
    @GET("/naver.oauth")
    suspend fun getLoginResultAndToken(
        @Header("X-LOGIN-ENTRYPOINT") entryPoint: String,
        @QueryMap param: Map<String, String>
    ): Response<LoginResult>

    /**
     * Request OAuth Token deletion
     */
    @Headers("Content-Type: application/json")
    @GET("/naver.oauth")
    suspend fun deleteToken(
        @QueryMap param: Map<String, String>
    ): Response<DeleteToken>

    /**
     * Request Logout Result
     */
    @Headers("Content-Type: application/json")
    @GET("/nidlogin.logout")
    suspend fun getLogoutResult(@Header("Cookie") cookie: String, @QueryMap param: Map<String, String>): Response<LogoutResult>
}
