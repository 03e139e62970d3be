/*
 * Lists every share target the app offers, and each constant ties an icon drawable and a name
 * string to one ShareInfo object. Each ShareInfo is created once, when the enum is initialised,
 * and the same object is then reused for every share through that constant. Any state a target
 * keeps, such as the activity stored by the bookmark target, therefore carries over between
 * shares. values() returns the targets in the order they are declared.
 */
package com.nhn.android.post.share;

import com.nhn.android.post.R;

public enum ShareInfoFactory {

    // 카카오 톡
    POST_KAKAO_TALK(R.drawable.btn_selector_share_ic_kakao, R.string.kakao_talk, new ShareInfoKakaoTalk()),

    // 카카오 스토리
    POST_KAKAO_STORY(R.drawable.btn_selector_share_ic_kas, R.string.kakao_story, new ShareInfoKakaoStory()),

    // 페이스북
    POST_FACEBOOK(R.drawable.btn_selector_share_ic_facebook, R.string.facebook, new ShareInfoFacebook()),

    // 트위터
    POST_TWITTER(R.drawable.btn_selector_share_ic_twitter, R.string.twitter, new ShareInfoTwitter()),

    // 라인
    POST_LINE(R.drawable.btn_selector_share_ic_line, R.string.line, new ShareInfoLine()),

    // 밴드
    POST_BAND(R.drawable.btn_selector_share_ic_band, R.string.band, new ShareInfoBand()),

    // 메일
    POST_MAIL(R.drawable.btn_selector_share_ic_mail, R.string.mail, new ShareInfoMail()),

    // 메모
    POST_MEMO(R.drawable.btn_selector_share_ic_memo, R.string.memo, new ShareInfoMemo()),

    // 블로그
    POST_BLOG(R.drawable.btn_selector_share_ic_blog, R.string.blog, new ShareInfoBlog()),

    // 카페
    POST_CAFE(R.drawable.btn_selector_share_ic_cafe, R.string.cafe, new ShareInfoCafe()),

    // SMS
    POST_SMS(R.drawable.btn_selector_share_ic_sms, R.string.sms, new ShareInfoSMS()),

    // 북마크
    POST_BOOKMARK(R.drawable.btn_selector_share_ic_bookmark, R.string.bookmark, new ShareInfoBookMark());

    /**
     * Drawable resource ID of the target's icon selector.
     */
    public int resourceId;
    /**
     * String resource ID, not text.
     */
    public int name;

    /**
     * A single shared instance per constant, created when the enum is initialised.
     */
    public ShareInfo shareInfoClass;

    ShareInfoFactory(int resourceId, int name, ShareInfo shareInfoClass) {
        this.resourceId = resourceId;
        this.name = name;

        this.shareInfoClass = shareInfoClass;
    }

    public int getName() {
        return name;
    }

    public int getResourceId() {
        return resourceId;
    }

    /**
     * Returns the same shared object every time, never a new one.
     */
    public ShareInfo getShareInfoClass() {
        return shareInfoClass;
    }
}
