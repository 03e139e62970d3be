/*
 * Declares one Retrofit multipart POST. Its full target URL is passed at call time, and it sends
 * one file part plus form parts from a map, returning the raw response body unparsed.
 */
package com.navercorp.android.smarteditor.network.Services;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Url;

public interface SEUploadService {
    /**
     * These fixed headers go on every upload, and Connection: close asks the server to drop the
     * connection after each one.
     */
    @Headers({"Accept-Charset: UTF-8", "Connection: close", "Cache-control: no-cache"})
    @Multipart
    @POST()
    Observable<ResponseBody> upload(@Url String api, @Part MultipartBody.Part file, @PartMap Map<String, Object> params);
}
