/*
 * Declares the settings callers may change: JavaScript, user agent string and built-in zoom
 * controls.
 */
package com.nhn.webkit;

public interface WebSettings {

	public void setJavaScriptEnabled(boolean flag);

	void setUserAgentString(String ua);

	String getUserAgentString();

    public void setBuiltInZoomControls(boolean enabled);
}
