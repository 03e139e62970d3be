/*
 * Base for URL plugins whose defaults match no URL, report PLUGIN_NOT_MATCHED, consume no activity
 * result and do nothing, so a subclass overrides only what it handles. The numeric constants are
 * the codes getPlugInCode returns.
 */
package com.nhn.webkit;

import android.app.Activity;
import android.content.Intent;

import com.nhn.android.inappwebview.ui.DialogManager;

public class WebServicePlugin {

	public static final int PLUGIN_NOT_MATCHED = -1;

	public static final int PLUGIN_ANDROID_MARKET = 1001;
	public static final int PLUGIN_APP_DOWNLOADER = 1006;
	public static final int PLUGIN_NAVER_REDIRECT = 1009;

	//////////////////////////////////////////////////////////////////////
	// for plugin to control activity //////////////////////////////
	//////////////////////////////////////////////////////////////////////
	public interface IWebServicePlugin {
		Activity getParentActivity();
	}

	/**
	 * Protected, so only subclasses and this package construct plugins.
	 */
	protected WebServicePlugin() {

	}

	/**
	 * Static, so one dialog manager is shared by every plugin instance.
	 */
	public static DialogManager mDialogManager;

	public boolean isMatchedURL(String url) {
		return false;
	}

	public int getPlugInCode() {
		return PLUGIN_NOT_MATCHED;
	}

	public void execute(WebView view, String url, Object extra) {

	}

	public boolean fireActivityResult(WebView view, int requestCode,
			int resultCode, Intent data) {
		return false;
	}

	public boolean processURL(WebView view, String url, Object extra) {
		return false;
	}

	public void finish() {
	}

}
