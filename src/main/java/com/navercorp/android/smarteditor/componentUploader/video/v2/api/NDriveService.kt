/*
 * Declares the Retrofit call that posts to proxy-attach-ncloud-video. The file name, file file
 * name and file URL are all sent as URL query parameters, and the service id goes under
 * apigw-routing-key.
 */
package com.navercorp.android.smarteditor.componentUploader.video.v2.api

import com.navercorp.android.smarteditor.componentUploader.video.v2.model.NCloudVideoAttachResult

import io.reactivex.Flowable

import retrofit2.http.POST
import retrofit2.http.Query

internal interface NDriveService {

    @POST("proxy-attach-ncloud-video")
    fun attachNCloudVideo(
            @Query("fileName") fileName: String,
            @Query("fileFileName") fileFileName: String,
            @Query("fileUrl") fileUrl: String,
            @Query("apigw-routing-key") serviceId: String
    ): Flowable<NCloudVideoAttachResult>
}
