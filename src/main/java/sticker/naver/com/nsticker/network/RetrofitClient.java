/*
 * Builds the Retrofit service for the sticker API and keeps one shared instance of it. Every
 * client gets the timeouts and the MAC interceptor as an application interceptor, plus any network
 * interceptors collected by RetrofitBuilder. Replies are parsed with Gson, and callbacks are
 * posted to the main thread.
 */
package sticker.naver.com.nsticker.network;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import sticker.naver.com.nsticker.constants.StickerConstants;
import sticker.naver.com.nsticker.network.api.ApiService;
import sticker.naver.com.nsticker.network.interceptor.MacEncryptInterceptor;

/**
 * Builds the sticker API service. The API root is the system property nsticker.apiRootUrl, else
 * apiRootUrl of nsticker.properties on the class path, else StickerConstants.ROOT_URL.
 */
public class RetrofitClient {
    private static final String PROPERTIES = "nsticker.properties";
    /**
     * Created lazily by getApiService() under the class lock; the builder variant below never
     * touches it.
     */
    private static ApiService apiService;

    public static synchronized ApiService getApiService() {
        if (apiService == null) {
            apiService = getApiService(new RetrofitBuilder());
        }
        return apiService;
    }

    /**
     * Builds a fresh client on every call, such as one carrying extra network interceptors, and
     * does not cache it.
     */
    public static ApiService getApiService(RetrofitBuilder builder) {
        return builder.build().create(ApiService.class);
    }

    static String getRootUrl() {
        String url = getProperty("apiRootUrl", StickerConstants.ROOT_URL);
        // Retrofit refuses a base URL whose path does not end in a slash, so one is appended: a
        // root ending in "/api" becomes "/api/".
        return url.endsWith("/") ? url : url + "/";
    }

    /** The system property nsticker.{key}, else the key of nsticker.properties, else the default. */
    public static String getProperty(String key, String defaultValue) {
        // The properties file is read again on every call; a missing file or a read error leaves
        // the properties empty, so the file step falls through to the default.
        Properties properties = new Properties();
        try (InputStream in = RetrofitClient.class.getClassLoader().getResourceAsStream(PROPERTIES)) {
            if (in != null) {
                properties.load(in);
            }
        } catch (IOException ignored) {
        }
        return System.getProperty("nsticker." + key, properties.getProperty(key, defaultValue));
    }

    /** Callbacks run on the main thread, where the view models set their live data. */
    private static class MainThreadExecutor implements Executor {
        /**
         * Bound to the main looper when it is constructed, whichever thread builds the client.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    }

    public static class RetrofitBuilder {
        private final List<Interceptor> networkInterceptors = new ArrayList<>();

        public RetrofitBuilder addNetworkInterceptor(Interceptor interceptor) {
            networkInterceptors.add(interceptor);
            return this;
        }

        Retrofit build() {
            OkHttpClient.Builder client = new OkHttpClient.Builder()
                    .connectTimeout(StickerConstants.NETWORK_TIMEOUT_TO_SEC, TimeUnit.SECONDS)
                    .readTimeout(StickerConstants.NETWORK_TIMEOUT_TO_SEC, TimeUnit.SECONDS)
                    .addInterceptor(new MacEncryptInterceptor());
            // Network interceptors run after the application interceptor and see the response as
            // it comes off the wire, so a progress wrapper added here counts the actual download.
            for (Interceptor interceptor : networkInterceptors) {
                client.addNetworkInterceptor(interceptor);
            }
            return new Retrofit.Builder()
                    .baseUrl(getRootUrl())
                    .client(client.build())
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new MainThreadExecutor())
                    .build();
        }
    }
}
