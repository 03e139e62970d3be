/*
 * Rewrites each outgoing request's URL with MACManager.getEncryptUrl before it is sent. The URL is
 * keyed with the editor HMAC value from SEInitializer. newBuilder keeps the method, headers and
 * body, so only the URL changes.
 */
package com.navercorp.android.smarteditor.network.Interceptors;

import com.naver.api.security.client.MACManager;
import com.naver.api.util.Type;
import com.navercorp.android.smarteditor.SEInitializer;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HMacInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        HttpUrl originalHttpUrl = originalRequest.url();

        try {
            //set encrypted URL
            String encryptedUrl = MACManager.getEncryptUrl(originalHttpUrl.toString(), Type.KEY, SEInitializer.getInstance().getEditorHmac());
            Request newRequest = originalRequest.newBuilder()
                    .url(encryptedUrl)
                    .build();

            return chain.proceed(newRequest);
        } catch (Exception e) {
            // Every failure, from signing, URL parsing or the chain, reaches the caller as an
            // IOException.
            throw new IOException(e);
        }
    }
}
