/*
 * Lists URL fragments of external share and scrap pages, and reports whether a given URL contains
 * any of them. isStartNewActivity scans every constant in declaration order and stops at the first
 * hit.
 */
package com.nhn.android.post.viewer.viewer;

import org.apache.commons.lang3.StringUtils;

public enum MugShouldOverrideUrls {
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

	private MugShouldOverrideUrls(String url) {
		this.url = url;
	}

	/**
	 * Matches by substring anywhere in url, not by prefix; a null url yields false.
	 */
	public static boolean isStartNewActivity(String url) {
		MugShouldOverrideUrls[] values = MugShouldOverrideUrls.values();
		for (MugShouldOverrideUrls mugUrl : values) {
			if (StringUtils.contains(url, mugUrl.getUrl())) {
				return true;
			}
		}

		return false;
	}

	public String getUrl() {
		return url;
	}

}
