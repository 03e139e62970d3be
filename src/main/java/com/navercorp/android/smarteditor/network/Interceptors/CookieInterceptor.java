/*
 * Adds a Cookie header, read from the SEConfigs singleton, to every outgoing OkHttp request before
 * passing it down the chain. header() replaces any Cookie value the request already had.
 */
package com.navercorp.android.smarteditor.network.Interceptors;

import com.navercorp.android.smarteditor.SEConfigs;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class CookieInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        try {
            Request newRequest = originalRequest.newBuilder()
                    .header("Cookie", SEConfigs.getInstance().getCookie())
                    .build();
            return chain.proceed(newRequest);
        } catch (Exception e) {
            // Any exception, including a runtime one from getCookie or chain.proceed, is rethrown
            // as IOException, the only checked exception intercept may throw.
            throw new IOException(e);
        }
    }
}
