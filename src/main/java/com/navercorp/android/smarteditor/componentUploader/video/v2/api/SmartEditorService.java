/*
 * Retrofit description of editor API calls whose paths are relative to the base URL from
 * NetworkServiceFactory. Each call returns a Flowable through the RxJava 2 call adapter, and
 * appCode fills the first path segment. putThumbnailCover has no @JSON, so its JsonObject body
 * falls back to the Gson converter.
 */
package com.navercorp.android.smarteditor.componentUploader.video.v2.api;

import com.google.gson.JsonObject;
import com.navercorp.android.smarteditor.componentUploader.video.v2.model.UserServiceConfigResult;
import com.navercorp.android.smarteditor.componentUploader.video.v2.model.video.VideoThumbnailCoverUpdateResult;
import com.navercorp.android.smarteditor.componentUploader.video.v2.model.video.VideoUploadTokenResult;

import io.reactivex.Flowable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface SmartEditorService {
    @GET("api/{appCode}/v1/service_config")
    Flowable<UserServiceConfigResult> retrieveUserServiceConfig(
            @Path("appCode") String appCode);

    /**
     * serviceId and userId become query parameters; Retrofit leaves out a query parameter whose
     * value is null.
     */
    @GET("api/{appCode}/v1/video-uploader/token")
    Flowable<VideoUploadTokenResult> getVideoUploadToken(
            @Path("appCode") String appCode,
            @Query("serviceId") String serviceId,
            @Query("userId") String userId);

    // 썸네일 커버 변경
    @Headers({"Content-Type: application/json; charset=UTF-8"})
    @PUT("api/{appCode}/v1/video/thumbnail/cover")
    Flowable<VideoThumbnailCoverUpdateResult> putThumbnailCover(
            @Path("appCode") String appCode,
            @Body JsonObject reqBody);
}
