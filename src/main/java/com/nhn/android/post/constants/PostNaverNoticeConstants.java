/*
 * Holds a referer string, an app code and three distinct int server-type values, 0 through 2,
 * meant to be compared by value.
 */
package com.nhn.android.post.constants;

public class PostNaverNoticeConstants {

	public static final String NCLICKS_REFERER = "client://postapp";
	public static final String NAVERPOST_APP_CODE = "naverpost";
    public static final int NOTICE_SERVER_TYPE_REAL = 0;
    public static final int NOTICE_SERVER_TYPE_REAL_TEST = 1;
    public static final int NOTICE_SERVER_TYPE_ALPHA = 2;
}
