/*
 * Receives the dialogs a page's script opens (alert, confirm, prompt, before-unload), each with
 * the result object the answer goes through, plus a script-timeout call.
 */
package com.nhn.android.inappwebview.listeners;

import android.webkit.JsPromptResult;
import android.webkit.JsResult;

import com.nhn.webkit.WebView;

public interface OnScriptWindowListener {
	boolean onJsAlert(WebView view, String url, String message, JsResult result);

	boolean onJsConfirm(WebView view, String url, String message, JsResult result);

	boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result);

	boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result);

	boolean onJsTimeout();
}
