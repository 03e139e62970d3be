/*
 * Retrofit calls for the upload steps. Each call takes a full URL through @Url, which replaces the
 * base URL, instead of a fixed path. The calls are a JSON request for a session key, a multipart
 * chunk upload, and JSON posts for the uploaded video's id, thumbnail, header metadata and extra
 * info. In uploadVideoFile, each map entry becomes a further part named by its key.
 */
package com.navercorp.android.smarteditor.componentUploader.video.v2.api;

import com.navercorp.android.smarteditor.componentUploader.video.v2.model.video.VideoChunkUploadResult;
import com.navercorp.android.smarteditor.componentUploader.video.v2.model.video.VideoHeaderResult;
import com.navercorp.android.smarteditor.componentUploader.video.v2.model.video.VideoIdResult;
import com.navercorp.android.smarteditor.componentUploader.video.v2.model.video.VideoThumbnailResult;
import com.navercorp.android.smarteditor.componentUploader.video.v2.model.video.VideoUploadAdditionalInfo;
import com.navercorp.android.smarteditor.componentUploader.video.v2.model.video.VideoUploadSessionKeyRequest;
import com.navercorp.android.smarteditor.componentUploader.video.v2.model.video.VideoUploadSessionKeyResult;

import io.reactivex.Flowable;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Url;

public interface VideoFileUploadService {

    @JSON
    @POST
    @Headers("Content-Type: application/json; charset=UTF-8")
    Flowable<VideoUploadSessionKeyResult> getVideoUploadSessionKey(
            @Url String url,
            @Body VideoUploadSessionKeyRequest reqBody);

    /**
     * @param fullUrl upload url
     * @param part File part
     * @param fileParts : HashMap<String, RequestBody>
     * @return VideoChunkUploadResult
     */
    @POST
    @Multipart
    Flowable<VideoChunkUploadResult> uploadVideoFile(
            @Url String fullUrl,
            @Part MultipartBody.Part part,
            @PartMap Map<String, RequestBody> fileParts);

    /**
     * A RequestBody argument is sent as given, with no converter, so the caller must supply the
     * encoded JSON.
     */
    @POST
    @Headers({"Content-Type: application/json; charset=UTF-8"})
    Flowable<VideoIdResult> getUploadedVideoId(
            @Url String fullUrl,
            @Body RequestBody requestBody);


    /**
     * Same request shape as getUploadedVideoId; only the response type differs.
     */
    @POST
    @Headers({"Content-Type: application/json; charset=UTF-8"})
    Flowable<VideoThumbnailResult> getUploadedVideoThumbnail(
            @Url String fullUrl,
            @Body RequestBody requestBody);

    /**
     * 동영상 길이, 사이즈 등의 비디오 메타 데이터를 취득할 수 있습니다.
     */
    @POST
    @Headers({"Content-Type: application/json; charset=UTF-8"})
    Flowable<VideoHeaderResult> getUploadedVideoHeader(
            @Url String fullUrl,
            @Body RequestBody requestBody);

    /**
     * Appending additional information to the uploaded video.
     * @param fullUrl The url of the uploaded video file
     * @param requestBody additional information
     * @return VideoUploadAdditionalInfo
     */
    @POST
    @Headers({"Content-Type: application/json; charset=UTF-8"})
    Flowable<VideoUploadAdditionalInfo> appendAdditionalInfo(
            @Url String fullUrl,
            @Body VideoUploadAdditionalInfo requestBody);
}
