/*
 * Adapts the platform WebChromeClient.FileChooserParams to this package by forwarding each getter
 * to the wrapped object.
 */
package com.nhn.webkit;

public class FileChooserParams {

	android.webkit.WebChromeClient.FileChooserParams mParams;

	public FileChooserParams(
			android.webkit.WebChromeClient.FileChooserParams params) {
		mParams = params;
	}

	public String[] getAcceptTypes() {
		return mParams.getAcceptTypes();
	}
	
	public int getMode() {
		return mParams.getMode();
	}

	public CharSequence getTitle() {
		return mParams.getTitle();
	}

	public boolean isCaptureEnabled() {
		return mParams.isCaptureEnabled();
	}
}
