/*
 * Declares Retrofit GET endpoints, resolved against the Retrofit base URL, that fetch the
 * per-service user configuration and the photo upload session keys. Both send the service id as
 * the serviceId query parameter.
 */
package com.navercorp.android.smarteditor.network.Services;

import com.navercorp.android.smarteditor.componentUploader.photo.SEPhotoUploadSessionKeyListResult;
import com.navercorp.android.smarteditor.volley.SEApiJsonResult;
import com.navercorp.android.smarteditor.volley.SEConfigResult;

import io.reactivex.Observable;
import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface SEApiService {
    @GET("UserServiceConfig.json")
    Observable<SEApiJsonResult<SEConfigResult>> retrieveUserServiceConfig(@Query("serviceId") String seServiceId);

    /**
     * Returns a Single, so subscribers get exactly one result or one error, unlike the Observable
     * returned by the config call.
     */
    @GET("PhotoinfraSessionKey.json")
    Single<SEApiJsonResult<SEPhotoUploadSessionKeyListResult>> retrievePhotoSessionKey(@Query("serviceId") String serviceId);
}
