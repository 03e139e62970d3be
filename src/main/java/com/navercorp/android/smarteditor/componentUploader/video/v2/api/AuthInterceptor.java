/*
 * OkHttp interceptor that adds the configured cookie and the editor access token to each request.
 * It refreshes an expired token before sending, and retries once with a freshly fetched token when
 * the server answers 403.
 */
package com.navercorp.android.smarteditor.componentUploader.video.v2.api;

import com.navercorp.android.smarteditor.SEConfigNotDefinedException;
import com.navercorp.android.smarteditor.SEConfigs;
import com.navercorp.android.smarteditor.componentUploader.video.v2.model.SmartEditorToken;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.commons.lang3.StringUtils;

public class AuthInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        SEConfigs seConfigs;
        try{
            seConfigs = SEConfigs.getInstance();
        }catch(SEConfigNotDefinedException e){
            e.printStackTrace();
            // Wrapping the error in IOException lets it reach the OkHttp call as an ordinary
            // network failure, since intercept declares only IOException.
            throw new IOException(e);
        }
        Request originalRequest = chain.request();
        Request.Builder requestBuilder = originalRequest.newBuilder();

        String cookie = seConfigs.getCookie();
        if(!StringUtils.isEmpty(cookie))
            requestBuilder.header("Cookie", cookie);
        SmartEditorToken token = seConfigs.fetchEditorAccessToken(false);
        // 토큰이 만료 되었다면 토큰 재발급
        if(token.isExpiredToken())
            token = seConfigs.fetchEditorAccessToken(true);
        // token 이 발급되었다면, 설정한다.
        if(!StringUtils.isEmpty(token.getToken()))
            requestBuilder.header("SE-Authorization", token.getToken());
        // 기존 인증 및 cookie 값을 사용해 요청을 발송한다.
        Response response = chain.proceed(requestBuilder.build());
        if(isTokenExpiredError(response)) {
            // 재 발급 받은 토큰 값을 사용해서 요청을 재시도한다.
            requestBuilder.header("SE-Authorization", seConfigs.fetchEditorAccessToken(true).getToken());
            // The first response is closed before the retry so its body and connection are
            // released. The retry reuses the same builder, so it keeps the cookie and replaces
            // only the token header. A second 403 is returned as it is.
            response.close();
            response = chain.proceed(requestBuilder.build());
        }
        return response;
    }

    private boolean isTokenExpiredError(Response response) {
        return response.code() == 403;
    }
}
