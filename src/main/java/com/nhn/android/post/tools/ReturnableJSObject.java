/*
 * Gets a JavaScript result back from a WebView. The object registers itself as a JavaScript
 * interface, then wraps the called expression so the page passes its value to onData, which hands
 * it to the listener on the UI thread.
 */
package com.nhn.android.post.tools;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

public class ReturnableJSObject {
	private static final String OBJ_NAME = "returnableJSObject";

	public ReturnableJSObject(WebView webView) {
		this.webView = webView;
		webView.addJavascriptInterface(this, OBJ_NAME);
	}

	private WebView webView;
	/**
	 * Only the most recent listener is kept, so a second call made before the first reply sends
	 * both replies to the newer listener.
	 */
	private ReturnValueListener listener;

	@JavascriptInterface
	public void onData(final String value) {
		if (listener == null)
			return;

		// WebView calls interface methods on a background thread, so delivery is posted to the
		// view's thread.
		webView.post(new Runnable() {

			@Override
			public void run() {
				listener.onReceiveReturnValue(value);
			}
		});
	}

	public void callJavaScriptFunctionWithReturnValue(String calledFunction, ReturnValueListener listener) {
		this.listener = listener;
		// For example, "getTitle()" becomes javascript:returnableJSObject.onData(getTitle()).
		webView.loadUrl("javascript:" + OBJ_NAME + ".onData(" + calledFunction + ")");
	}

	public interface ReturnValueListener {
		void onReceiveReturnValue(String value);
	}
}
