/*
 * Fetches the current community app notice from the communityAppNotice API path. The JSON body is
 * parsed into an HttpResult and handed to the caller's callback.
 */
package com.nhn.android.post.communitynotice;

import com.nhn.android.post.comm.PostApiCallback;
import com.nhn.android.post.network.http.HttpRequestExecutor;
import com.nhn.android.post.network.http.HttpRequestOption;
import com.nhn.android.post.network.http.HttpResult;
import com.nhn.android.post.network.http.processor.JSONResponseProcessor;
import com.nhn.android.post.tools.PostApiUrl;

public class CommunityNoticeDAO {
    /**
     * 커뮤니티앱 공지 알림 리스트 조회
     */
    public void getNotificationList(PostApiCallback<HttpResult> callback) {
        HttpRequestOption option = new HttpRequestOption();
        option.setUrl(PostApiUrl.getFullApisUrl("communityAppNotice"));
        option.setHttpResponseProcessor(new JSONResponseProcessor(HttpResult.class));
        option.setCallBack(callback);
        // Sent with the login cookie, so results depend on the session; NoticeWorker tries to log
        // in before it gets here.
        HttpRequestExecutor.executeWithLoginCookie(option);
    }
}
