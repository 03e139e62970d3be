/*
 * Builds Retrofit services for editor APIs and photo uploads on two differently configured OkHttp
 * builders, and exposes shared Rx calls for the photo session key and the user service config.
 * Both calls unwrap SEApiJsonResult through getResult, which turns an unsuccessful result into
 * SERetrofitApiException. The config request is shared by all concurrent subscribers through one
 * published observable.
 */
package com.navercorp.android.smarteditor.network;

import com.navercorp.android.smarteditor.SEConfigNotDefinedException;
import com.navercorp.android.smarteditor.SEConfigs;
import com.navercorp.android.smarteditor.SEInitializer;
import com.navercorp.android.smarteditor.componentUploader.photo.SEPhotoUploadSessionKeyListResult;
import com.navercorp.android.smarteditor.network.Interceptors.CookieInterceptor;
import com.navercorp.android.smarteditor.network.Interceptors.HMacInterceptor;
import com.navercorp.android.smarteditor.network.Interceptors.UserAgentInterceptor;
import com.navercorp.android.smarteditor.network.Services.SEApiService;
import com.navercorp.android.smarteditor.network.Services.SEUploadService;
import com.navercorp.android.smarteditor.utils.SEApiUrl;
import com.navercorp.android.smarteditor.volley.SEApiJsonResult;
import com.navercorp.android.smarteditor.volley.SEConfigResult;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class SERxServiceFactory {
    /**
     * Interceptors run in the order added: cookies, then the HMAC interceptor, then an Accept
     * header for JSON.
     */
    private static OkHttpClient.Builder httpClient = new OkHttpClient.Builder()
            .addInterceptor(new CookieInterceptor())
            .addInterceptor(new HMacInterceptor())
            .addInterceptor(chain -> {
                Request original = chain.request();

                Request request = original.newBuilder()
                        .header("Accept", "application/json")
                        .build();

                return chain.proceed(request);
            });

    /**
     * Uploads get a 1-minute connect timeout and 10-minute read and write timeouts. They also get
     * the user agent interceptor instead of HMAC.
     */
    private static OkHttpClient.Builder httpUploadClient = new OkHttpClient.Builder()
            .connectTimeout(1, TimeUnit.MINUTES)
            .readTimeout(10, TimeUnit.MINUTES)
            .writeTimeout(10, TimeUnit.MINUTES)
            .addInterceptor(new CookieInterceptor())
            .addInterceptor(new UserAgentInterceptor())
            .addInterceptor(chain -> {
                        Request request = chain.request();
                        try {
                            Request.Builder builder = request.newBuilder()
                                    .header("Accept-Charset", "UTF-8");
                            return chain.proceed(builder.build());
                        } catch (Exception e) {
                            // Any failure while adding the header is rethrown as IOException, the
                            // checked type an OkHttp interceptor may throw, so it fails the call
                            // like a network error.
                            throw new IOException(e);
                        }
                    }
            );


    /**
     * The base URL is read once, when the class is initialized; every service built later shares
     * it.
     */
    private static Retrofit.Builder retrofitBuilder =
            new Retrofit.Builder()
                    .baseUrl(SEApiUrl.getApiBaseUrl())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create());

    /**
     * publish().refCount() lets overlapping subscribers share a single request. After it completes
     * and all subscribers are gone, the next subscription starts a new request.
     */
    private static Observable<SEConfigResult> lazyConfig =
            Observable.<SEConfigResult>create(subscriber -> {
                try {
                    createService(SEApiService.class)
                            .retrieveUserServiceConfig(SEConfigs.getInstance().getServiceId())
                            .subscribe(
                                    seConfigResultSEApiJsonResult -> {
                                        try
                                        {
                                            // An unsuccessful API result throws here and is sent
                                            // as onError; the onComplete that follows is ignored
                                            // by the emitter after an error.
                                            subscriber.onNext(getResult(seConfigResultSEApiJsonResult));
                                        }
                                        catch (SERetrofitApiException e)
                                        {
                                            e.printStackTrace();
                                            subscriber.onError(e);
                                        }
                                        subscriber.onComplete();
                                    },
                                    subscriber::onError);
                } catch (SEConfigNotDefinedException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }).publish().refCount();

    /**
     * The upload service gets the long-timeout upload client and every other service gets the
     * default client; each call builds a new client and Retrofit instance.
     */
    public static <S> S createService(Class<S> serviceClass) {
        Retrofit retrofit;

        if (serviceClass.equals(SEUploadService.class)) {
            retrofit = retrofitBuilder.client(httpUploadClient.build()).build();
        } else {
            retrofit = retrofitBuilder.client(httpClient.build()).build();
        }

        return retrofit.create(serviceClass);
    }

    public static Single<SEPhotoUploadSessionKeyListResult> retrievePhotoSessionKey() {
        return SERxServiceFactory.createService(SEApiService.class)
                .retrievePhotoSessionKey(SEInitializer.getInstance().getConfig().getServiceId())
                .map(SERxServiceFactory::getResult)
                .flatMap(phpGetQueryResult -> {
                    // A null result or one without a session key becomes an error, so the upload
                    // chain never runs without a key.
                    if (phpGetQueryResult != null && phpGetQueryResult.hasSessionKey()) {
                        return Single.just(phpGetQueryResult);
                    }

                    return Single.error(new SERetrofitApiException("sessionkey is null"));
                });
    }

    private static <T> T getResult(SEApiJsonResult<T> apiResult) throws SERetrofitApiException {
        if (!apiResult.isSuccess()) {
            // Produces messages such as "msg(errorcode:code)" from the API's error message and
            // code.
            throw new SERetrofitApiException(apiResult.getErrorMsg() + "(errorcode:" + apiResult.getErrorCode() + ")");
        }

        return apiResult.getResult();
    }

    public static Observable<SEConfigResult> retrieveServiceConfig() {
        // Returns the shared observable rather than a new request, so concurrent callers share the
        // fetch described at lazyConfig.
        return lazyConfig;
    }
}
