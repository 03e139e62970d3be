/*
 * Sets the User-Agent header of every outgoing OkHttp request to the value from the SEConfigs
 * singleton, replacing any User-Agent the request already carried.
 */
package com.navercorp.android.smarteditor.network.Interceptors;

import com.navercorp.android.smarteditor.SEConfigs;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class UserAgentInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        try {
            Request newRequest = originalRequest.newBuilder()
                    .header("User-Agent", SEConfigs.getInstance().getUserAgent())
                    .build();
            return chain.proceed(newRequest);
        } catch (Exception e) {
            // Runtime failures are wrapped so OkHttp reports them as IOException.
            throw new IOException(e);
        }
    }
}
