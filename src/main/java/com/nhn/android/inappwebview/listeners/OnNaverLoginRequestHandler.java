package com.nhn.android.inappwebview.listeners;

/**
 * Takes over the login and logout pages the web view meets; true when handled.
 */
public interface OnNaverLoginRequestHandler {
	boolean onRequestLogin(String target, boolean loginProgress);

	boolean onRequestLogout(String target);
}
