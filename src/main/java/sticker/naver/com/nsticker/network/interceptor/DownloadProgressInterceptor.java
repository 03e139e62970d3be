/*
 * As an OkHttp interceptor it lets the request proceed, then returns a copy of the response whose
 * body counts bytes as the caller reads them.
 */
package sticker.naver.com.nsticker.network.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;
import sticker.naver.com.nsticker.network.ProgressResponseBody;

/**
 * Wraps each response body so that reading it reports the download progress.
 */
public class DownloadProgressInterceptor implements Interceptor {
    private final ProgressResponseBody.ProgressListener progressListener;

    public DownloadProgressInterceptor(ProgressResponseBody.ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Progress is reported only when the body is read later, not during this call.
        Response response = chain.proceed(chain.request());
        return response.newBuilder()
                .body(new ProgressResponseBody(response.body(), progressListener))
                .build();
    }
}
