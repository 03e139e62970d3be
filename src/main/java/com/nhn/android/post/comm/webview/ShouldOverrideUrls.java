/*
 * Lists URL fragments whose pages open in a new activity; isStartNewActivity tests one URL against
 * every entry.
 */
package com.nhn.android.post.comm.webview;

import org.apache.commons.lang3.StringUtils;

public enum ShouldOverrideUrls {

    METOO("https://plugin.me2day.net"),
    YOZM_DAUM("https://m.yozm.daum.net"),
    TWITTER("https://twitter.com/share"),
    FACEBOOK("https://m.facebook.com/share"),
    NAVER_BLOG("https://m.blog.naver.com/OpenScrapForm.nhn"),
    NAVER_CAFE("https://m.cafe.naver.com/CafeScrapView.nhn"),
    NAVER_MEMO("https://m.memo.naver.com/plugin/view.nhn"),
    NAVER_CALENDAR("https://m.calendar.naver.com/main.nhn?serviceCode=42&action=CreateSchedul"),
    NAVER_MAIL("https://m.mail.naver.com/write");

    private String url;

    ShouldOverrideUrls(String url) {
        this.url = url;
    }

    public static boolean isStartNewActivity(String url) {
        for(ShouldOverrideUrls stringToCheck: ShouldOverrideUrls.values()) {
            if(StringUtils.contains(url, stringToCheck.getUrl())) {
                return true;
            }
        }
        return false;
    }

    public String getUrl() {
        return url;
    }
}
