/*
 * Maps each share target to the lowercase name used when logging a share; getLogName returns that
 * string, so KAS gives kakaostory.
 */
package com.nhn.android.post.share.log;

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
	BOOKMARK("bookmark");

	private String logName;

	PostShareLogType(String logName) {
		this.logName = logName;
	}

	public String getLogName() {
		return logName;
	}
}
