/*
 * OkHttp interceptor that rebuilds each request with the User-Agent value given at construction
 * and passes it down the chain.
 */
package com.navercorp.android.smarteditor.componentUploader.video.v2.api;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sets the given User-Agent on every request of the video upload client.
 */
public class DefaultHeaderInterceptor implements Interceptor {
    private final String userAgent;

    public DefaultHeaderInterceptor(String userAgent) {
        this.userAgent = userAgent;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // header() replaces any User-Agent the request already has, whereas addHeader would add a
        // second one.
        Request request = chain.request().newBuilder()
                .header("User-Agent", userAgent)
                .build();
        return chain.proceed(request);
    }
}
