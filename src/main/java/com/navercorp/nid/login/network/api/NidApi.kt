package com.navercorp.nid.login.network.api

import com.navercorp.nid.login.LoginDefine
import com.navercorp.nid.login.network.model.CheckConfidentIdDto
import com.navercorp.nid.login.referrer.NidLoginEntryPoint
import java.util.Properties
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * The sign-in server's calls. The library builds full https://nid.naver.com URLs; the server they
 * go to is the "nid.base.url" setting of nid.properties on the class path (that host when unset).
 */
interface NidApi {

    /**
     * Retrofit leaves null header arguments out, so the default null entryPoint sends no
     * X-LOGIN-ENTRYPOINT header. A non-null one is sent as its toString(), the entry point's
     * value.
     */
    @GET
    suspend fun requestLogin(
        @Url url: String,
        @Header("User-Agent") userAgent: String?,
        @Header("Cookie") cookie: String?,
        @Header("X-LOGIN-ENTRYPOINT") entryPoint: NidLoginEntryPoint? = null,
    ): Response<ResponseBody>

    @GET
    suspend fun requestOAuth(
        @Url url: String,
        @Header("User-Agent") userAgent: String?,
        @Header("Cookie") cookie: String?,
    ): Response<ResponseBody>

    @GET
    suspend fun requestLogout(
        @Url url: String,
        @Header("User-Agent") userAgent: String?,
        @Header("Cookie") cookie: String?,
    ): Response<ResponseBody>

    /**
     * Retrofit drops null adid or device_id from the query string; the two times are sent as plain
     * numbers.
     */
    @GET("/login/ext/refreshcookie")
    suspend fun requestRefreshCookie(
        @Header("User-Agent") userAgent: String?,
        @Header("Cookie") cookie: String?,
        @Query("last_time") lastCookieManagingTime: Long,
        @Query("current_time") currentCookieManagingTime: Long,
        @Query("adid") adid: String?,
        @Query("reason") refreshReason: String,
        @Query("device_id") deviceId: String?,
    ): Response<ResponseBody>

    @GET("/login/ext/rsakey")
    suspend fun requestRSAKey(): Response<ResponseBody>

    @GET("/login/ext/getSecretIDList")
    suspend fun checkConfidentId(
        @Header("User-Agent") userAgent: String?,
        @Header("Cookie") cookie: String?,
        @Query("idlist") idList: String,
    ): Response<CheckConfidentIdDto>

    @GET
    suspend fun getTokenLogin(
        @Url url: String,
        @Header("User-Agent") userAgent: String?,
        @Header("Cookie") cookie: String?,
        @Header("X-LOGIN-ENTRYPOINT") entryPoint: NidLoginEntryPoint?,
    ): Response<ResponseBody>

    @GET
    suspend fun getSnsLogin(
        @Url url: String,
        @Header("User-Agent") userAgent: String?,
        @Header("Cookie") cookie: String?,
        @Header("X-LOGIN-ENTRYPOINT") entryPoint: NidLoginEntryPoint?,
    ): Response<ResponseBody>

    companion object {
        const val NID_HOST = "nid.naver.com"

        /** The server that stands for https://nid.naver.com, from nid.properties. */
        @JvmStatic
        val baseUrl: HttpUrl by lazy {
            val properties = Properties()
            // Loaded once, on first use of baseUrl. When the file is absent the stream is null and
            // the default below applies; use closes the stream after loading.
            NidApi::class.java.classLoader?.getResourceAsStream("nid.properties")?.use { properties.load(it) }
            // The interceptor uses only the scheme, host and port of this URL, so any path in the
            // setting is ignored. A value that is not an http or https URL makes HttpUrl.get
            // throw.
            HttpUrl.get(properties.getProperty("nid.base.url") ?: "https://$NID_HOST")
        }

        @JvmStatic
        @JvmOverloads
        fun create(timeout: Int = LoginDefine.TIMEOUT): NidApi {
            // Both timeouts are in milliseconds. Redirects are not followed, so a 3xx answer
            // reaches the caller as the Response itself, Location header included.
            val client = OkHttpClient.Builder()
                .connectTimeout(timeout.toLong(), TimeUnit.MILLISECONDS)
                .readTimeout(timeout.toLong(), TimeUnit.MILLISECONDS)
                .followRedirects(false)
                .addInterceptor { chain ->
                    val request = chain.request()
                    val url = request.url()
                    if (url.host() == NID_HOST) {
                        val target = url.newBuilder().scheme(baseUrl.scheme()).host(baseUrl.host()).port(baseUrl.port()).build()
                        chain.proceed(request.newBuilder().url(target).build())
                    } else {
                        chain.proceed(request)
                    }
                }
                .build()
            // Relative @GET paths resolve against this base, and the interceptor then rewrites
            // them.
            return Retrofit.Builder()
                .baseUrl("https://$NID_HOST/")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(NidApi::class.java)
        }
    }
}
