/*
 * Sends click-log GET requests through one low-priority HttpSender held in a static field and
 * created lazily. Each send refreshes the user agent and referer from NaverNoticeManager, and the
 * listener calls release after any response, which quits the worker and clears the field so the
 * next send builds a new one.
 */
package com.nhn.android.navernotice;

import android.text.TextUtils;

import java.io.InputStream;

public class NClickSender {

	private static HttpSender httpSender;
	
	public static void send(String code) {
		// A null or empty code sends nothing.
		if (TextUtils.isEmpty(code))
			return;
		if (httpSender == null) {
			httpSender = new HttpSender(Thread.MIN_PRIORITY, new HttpSender.Listener() {
				@Override
				public void onSuccess(String url, InputStream is) {
					release();
				}
				@Override
				public void onFailure(String url) {
					release();
				}
			}, "NClickHandler");
		}
		httpSender.setUserAgent(NaverNoticeManager.sNClicksUserAgent); 
		httpSender.setReferer(NaverNoticeManager.sNClicksReferer);
		String appcode = NaverNoticeManager.sAppCode;
		// Code and app code are joined without encoding: code "evt.ok" with app code "abc" gives
		// NCLICKS_HOST + "/cc?a=evt.ok&i=abc&nsc=androidapp.notice&m=0&u=about%3Ablank".
		String url = NaverNoticeUrls.NCLICKS_HOST + "/cc?a="+code+"&i="+appcode+"&"+"nsc=androidapp.notice&m=0&u=about%3Ablank";
		httpSender.requestSendByGetMethod(url);
	}
	
	public static void release() {
		if (httpSender != null) {
			httpSender.quit(); 
			httpSender = null;
		}
	}
}
