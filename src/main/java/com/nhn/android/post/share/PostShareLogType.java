/*
 * Maps each share target to the lowercase name that PostShareLog sends as its button parameter.
 */
package com.nhn.android.post.share;

public enum PostShareLogType {
    BAND("band"),
    BLOG("blog"),
    CAFE("cafe"),
    KAKAO_TALK("kakaotalk"),
    KAS("kakaostory"),
    TWITTER("twitter"),
    FACEBOOK("facebook"),
    LINE("line"),
    MAIL("mail"),
    MEMO("memo"),
    KEEP("keep");

    private String logName;

    PostShareLogType(String logName) {
        this.logName = logName;
    }

    public String getLogName() {
        return logName;
    }
}
