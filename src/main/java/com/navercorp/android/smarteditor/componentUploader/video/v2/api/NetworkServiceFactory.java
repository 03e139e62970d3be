/*
 * Builds Retrofit service proxies for the video uploader API. Each create call pairs a shared
 * Retrofit.Builder with a lazily built OkHttpClient. The builder holds the base URL, the
 * annotation-driven converter and the RxJava 2 call adapter, and the client carries the auth and
 * default-header interceptors. changeBaseUrlFromConfig changes the base URL for every service
 * created after it; services already created keep the old one.
 */
package com.navercorp.android.smarteditor.componentUploader.video.v2.api;

import com.navercorp.android.smarteditor.SEConfigNotDefinedException;
import com.navercorp.android.smarteditor.SEConfigs;
import com.navercorp.android.smarteditor.utils.SEApiUrl;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

class NetworkServiceFactory {
    public static final int TIMEOUT = 30;
    public static final int TIMEOUT_LONG = 600;

    public static String API_DOMAIN = SEApiUrl.getProperty("seApiDomain");

    private static Retrofit.Builder retrofitBuilder;
    private static String baseUrl;

    private static volatile OkHttpClient videoUploaderClient;
    private static volatile OkHttpClient imageUploaderClient;
    private static volatile OkHttpClient hmacClient;

    private static final Object HMAC_LOCK = new Object();
    private static final Object IMAGE_UPLOADER_LOCK = new Object();
    private static final Object VIDEO_UPLOADER_LOCK = new Object();

    static <Service> Service create(Class<Service> serviceClass) {
        // TIMEOUT is 30, which is not TIMEOUT_LONG, so this yields a client copy with 30-second
        // read and write timeouts while the connect timeout stays at 600 seconds.
        return create(serviceClass, TIMEOUT);
    }

    /**
     * Each call builds a new Retrofit from the shared builder, reusing the same OkHttpClient or a
     * copy of it with the requested read and write timeouts.
     */
    static <Service> Service create(Class<Service> serviceClass, int timeout) {
        return getRetrofit(getVideoUploaderClient(timeout)).create(serviceClass);
    }

    /**
     * Retrofit rejects a base URL whose path does not end in a slash, so one is appended: a domain
     * given as host/path becomes host/path/. The domain must not be null.
     */
    static synchronized void changeBaseUrlFromConfig(String domain){
        baseUrl = domain;
        if(!baseUrl.endsWith("/"))
            baseUrl = baseUrl + "/";
        createRetrofitBuilder();
    }

    /**
     * Synchronized because client() changes the one shared builder; without the lock, two threads
     * could each build with the other's client.
     */
    private static synchronized Retrofit getRetrofit(OkHttpClient okHttpClient) {
        if (retrofitBuilder == null) {
            createRetrofitBuilder();
        }
        return retrofitBuilder.client(okHttpClient).build();
    }

    private static void createRetrofitBuilder() {
        // A base URL set earlier by changeBaseUrlFromConfig takes precedence over the API_DOMAIN
        // property. This method is called only from the synchronized methods above, so the builder
        // is always replaced under the class lock.
        if(baseUrl == null)
            baseUrl = API_DOMAIN;
        retrofitBuilder = new Retrofit.Builder()
            .baseUrl(baseUrl)
            // JSON Type 으로 converter 사용: Request body를 JSON 타입으로 자동 변환하기 위함
            .addConverterFactory(AnnotatedConverterFactory.builder()
                    .add(JSON.class, GsonConverterFactory.create())
                    .build())
            // Single,Observable,Completable Type의 API를 지원하기 위해 CallAdapter (RxJava 추가)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create());
    }

    /**
     * The client is built once under VIDEO_UPLOADER_LOCK, and later calls return the same
     * instance, or a copy of it with the requested read and write timeouts.
     */
    private static OkHttpClient getVideoUploaderClient(int timeout) {
        // Double-checked locking. The volatile field makes the fully built client visible to other
        // threads, and the second null check stops two threads that both passed the first check
        // from each building a client.
        if (videoUploaderClient == null) {
            synchronized (VIDEO_UPLOADER_LOCK) {
                if (videoUploaderClient == null) {
                    OkHttpClient.Builder builder = new OkHttpClient.Builder()
                            .connectTimeout(TIMEOUT_LONG, TimeUnit.SECONDS)
                            .readTimeout(TIMEOUT_LONG, TimeUnit.SECONDS)
                            .writeTimeout(TIMEOUT_LONG, TimeUnit.SECONDS)
                            .addInterceptor(new AuthInterceptor());
                    try{
                        String userAgent = SEConfigs.getInstance().getUserAgent();
                        builder.addInterceptor(new DefaultHeaderInterceptor(userAgent));
                    }catch(SEConfigNotDefinedException e){
                        // Without configuration the client is still built, just with no
                        // default-header interceptor. Because the client is cached, that
                        // interceptor is not added later.
                        e.printStackTrace();
                    }
                    videoUploaderClient = builder.build();
                }
            }
        }
        if (timeout != TIMEOUT_LONG) {
            return videoUploaderClient.newBuilder().readTimeout(timeout, TimeUnit.SECONDS).writeTimeout(timeout, TimeUnit.SECONDS).build();
        }
        return videoUploaderClient;
    }
}
