/*
 * Calls the checkNewNotification API with the login cookie and hands the reply, parsed from JSON
 * into an HttpResult, to the caller's callback. The method returns at once; the result arrives
 * only through the callback.
 */
package com.nhn.android.post.home;

import com.nhn.android.post.network.http.HttpRequestExecutor;
import com.nhn.android.post.network.http.HttpRequestOption;
import com.nhn.android.post.network.http.HttpResult;
import com.nhn.android.post.network.http.callback.HttpCallback;
import com.nhn.android.post.network.http.processor.JSONResponseProcessor;
import com.nhn.android.post.tools.PostApiUrl;

public class NewNotificationDAO {

    public void checkNewNotification(HttpCallback<HttpResult> listener) {

        HttpRequestOption option = new HttpRequestOption();
        option.setUrl(PostApiUrl.getFullApisUrl("checkNewNotification"));
        option.setCallBack(listener);
        option.setHttpResponseProcessor(new JSONResponseProcessor<HttpResult>(HttpResult.class));
        HttpRequestExecutor.executeWithLoginCookie(option);
    }
}
