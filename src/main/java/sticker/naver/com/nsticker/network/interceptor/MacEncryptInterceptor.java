/*
 * OkHttp interceptor that rewrites each request URL into the security library's MAC-signed form,
 * using the secret from HMacManager, before passing the request down the chain. If signing throws,
 * the original URL is sent unchanged, so the request still goes out but unsigned.
 */
package sticker.naver.com.nsticker.network.interceptor;

import com.naver.api.security.client.MACManager;
import com.naver.api.util.Type;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import sticker.naver.com.nsticker.logger.Logger;
import sticker.naver.com.nsticker.network.HMacManager;

/**
 * OkHttp Interceptor.
 * Request 요청 시 url 주소를 HMAC 암호화 처리.
 */

public class MacEncryptInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        // The first request through here calls HMacManager.getInstance(), which loads the key and
        // starts the time sync if nothing did so earlier.
        String encryptUrl = createEncryptUrl(request.url());
        // Logs the full signed URL at debug level.
        Logger.debug(MacEncryptInterceptor.class, "encryptUrl: " + encryptUrl);

        // Only the URL is replaced; the method, headers and body of the original request are kept.
        request = request.newBuilder()
                .url(encryptUrl)
                .build();
        return chain.proceed(request);
    }

    private String createEncryptUrl(HttpUrl url) {
        try {
            return MACManager.getEncryptUrl(
                    url.toString(),
                    Type.KEY,
                    HMacManager.getInstance().getHMac()
            );
        } catch (Exception e) {
            Logger.error(MacEncryptInterceptor.class, "MACManager url encrypt to fail", e);
            // Catching Exception here keeps a signing failure from aborting the call chain; it
            // still shows up in the error log with its cause.
            return url.toString();
        }
    }
}
