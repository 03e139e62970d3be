package com.nhn.webkit;

/**
 * Engine-neutral download callback, handed to WebView.setDownloadListener.
 */
public interface DownloadListener {
	void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength);
}
