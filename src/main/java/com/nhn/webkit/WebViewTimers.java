/*
 * Lazily created singleton tracking registered web views, a RUNNING or PAUSED status and a
 * registration count. resume starts timers through one view when they are not running, and
 * unregister pauses them once the last view leaves.
 */
package com.nhn.webkit;

import java.util.Vector;

public class WebViewTimers {

	public static TimerStatus sTimerStatus = TimerStatus.None;

	static WebViewTimers mInstance = null;

	int mRunCount = 0;
	Vector<WebView> mWebViews = new Vector<WebView>();

	enum Status {
		NONE, RUNNING, PAUSED
	}

	Status mStatus = Status.NONE;

	boolean mEnabled = false;
	WebView mCurrentWebView = null;

	public static WebViewTimers getInstance() {
		if (mInstance == null) {
			mInstance = new WebViewTimers();
			mInstance.mEnabled = false;
		}
		return mInstance;
	}

	public void register(WebView webView) {
		mRunCount++;
		mWebViews.add(webView);
	}

	/**
	 * Registers a new view first; from NONE or PAUSED it resumes through the given view, or the
	 * latest registered one when null. Returns the count, or 0 with no views.
	 */
	public int resume(WebView webView) {
		if (webView != null && !mWebViews.contains(webView))
			register(webView);

		if (mWebViews.size() == 0) {
			return 0;
		}

		if (mStatus == Status.NONE || mStatus == Status.PAUSED) {

			WebView item = null;

			if (webView == null) {
				item = mWebViews.lastElement();
			} else {
				item = webView;
			}

			mStatus = Status.RUNNING;
			item.resumeTimers();
		}

		return mRunCount;
	}

	/**
	 * Changes no state; only reports 0 or the count.
	 */
	public int pause(WebView webView) {
		if (mWebViews.size() == 0)
			return 0;

		return mRunCount;
	}

	/**
	 * mRunCount drops even when the view was not registered.
	 */
	public void unregister(WebView webView) {
		mWebViews.removeElement(webView);

		if (mStatus == Status.RUNNING && mWebViews.size() == 0) {
			webView.pauseTimers();
			mStatus = Status.PAUSED;
		}

		mRunCount--;
	}

	/**
	 * Clears views only; mRunCount and mStatus keep their values.
	 */
	public void finish() {
		mWebViews.clear();
	}

	public boolean isEnabled() {
		return mEnabled;
	}

	public void setCurrentWebView(WebView webView) {
		mCurrentWebView = webView;
	}

	public enum TimerStatus {
		None, Controlled
	}

}
