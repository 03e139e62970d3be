/*
 * Gives the app one shared access point to a NaverNoticeManager, configured in init with the
 * service key, a user-agent string and a client callback scheme. init picks the notice server in
 * one of two ways: from a domain named in ConfigProperties, or from a numeric mode derived from
 * the build phase. Every other method passes its arguments unchanged to the same underlying
 * manager, so whatever init sets applies to later notice requests, new-count checks and update
 * popups.
 */
package com.nhn.android.post.notice;

import android.content.Context;
import android.os.Build;

import com.nhn.android.navernotice.NaverNoticeManager;
import com.nhn.android.post.tools.ConfigProperties;
import com.nhn.android.post.tools.DeviceInfoUtils;

public class PostNaverNoticeManager {
    /**
     * Fetched once, when this class is initialized, so every wrapper call reaches the same library
     * object.
     */
    private static final NaverNoticeManager NAVER_NOTICE_MANAGER = NaverNoticeManager.getInstance();

    private PostNaverNoticeManager() {

    }

    public static PostNaverNoticeManager getInstance() {
        // Holder idiom: INSTANCE is created the first time the holder class is touched, and JVM
        // class initialization runs that exactly once, even under concurrent calls.
        return PostNaverNoticeManagerHolder.INSTANCE;
    }

    public void init() {
        // 0: real, 1: stage, 2: development
        int serviceMode = 2;

        if (ConfigProperties.isRealPhase()) {
            serviceMode = 0;
        } else if (ConfigProperties.isStagePhase()) {
            serviceMode = 1;
        }

        String key = "naverpost";
        String userAgent = getNClicksUserAgent();
        String PROTOCOL_SCHEME_DETAIL = "client://postapp";

        // A notice server named in the settings is asked instead of the phase's one.
        String domain = ConfigProperties.getProperty("naverNoticeDomain");
        if (domain != null) {
            // On this path the computed serviceMode is not used at all.
            NAVER_NOTICE_MANAGER.init(domain, key, userAgent, PROTOCOL_SCHEME_DETAIL, false);
            return;
        }
        NAVER_NOTICE_MANAGER.init(serviceMode, key, userAgent, PROTOCOL_SCHEME_DETAIL);
    }

    public void finish() {
        NAVER_NOTICE_MANAGER.finish();
    }

    public String getNClicksUserAgent() {
        // Example: with app version V, Android release R and model M, the result is "postapp/V
        // (android R; M)".
        String userAgent = "postapp/" + DeviceInfoUtils.getAppVersion();
        userAgent += " (android " + Build.VERSION.RELEASE + ";" + " " + Build.MODEL + ")";

        return userAgent;
    }

    public void requestNaverNotice(Context context) {
        NAVER_NOTICE_MANAGER.requestNaverNotice(context);
    }

    public void checkNewNoticeCount(Context context, NaverNoticeManager.NewNoticeCountRequestHandler newNoticeCountRequestHandler) {
        NAVER_NOTICE_MANAGER.checkNewNoticeCount(context, newNoticeCountRequestHandler);
    }

    public void showUpdateNoticePopup(Context context) {
        NAVER_NOTICE_MANAGER.showUpdateNoticePopup(context);
    }

    public void setOnUriLinkListener(NaverNoticeManager.OnUriLinkListener onUriLinkListener) {
        NAVER_NOTICE_MANAGER.setOnUriLinkListener(onUriLinkListener);
    }

    public void setWebViewUserAgentTag(String userAgentTag) {
        NAVER_NOTICE_MANAGER.setWebViewUserAgentTag(userAgentTag);
    }

    private static class PostNaverNoticeManagerHolder {
        private static final PostNaverNoticeManager INSTANCE = new PostNaverNoticeManager();
    }
}
