/*
 * Adapters between Android's webkit callback types and the com.nhn.webkit interfaces, each holding
 * one wrapped object and forwarding its single call to it. Three wrap Android handlers or
 * callbacks so they can be passed where com.nhn.webkit types are expected. The download adapter
 * goes the other way: it presents a com.nhn.webkit listener as an Android DownloadListener.
 */
package com.nhn.android.inappwebview;

import android.webkit.DownloadListener;

import com.nhn.webkit.HttpAuthHandler;
import com.nhn.webkit.SslErrorHandler;
import com.nhn.webkit.WebChromeClient;

public class InAppWebViewCompat {
  public static class HttpAuthHandlerEx implements HttpAuthHandler {
    android.webkit.HttpAuthHandler handler;

    public HttpAuthHandlerEx(android.webkit.HttpAuthHandler handler) {
      this.handler = handler;
    }

    @Override
    public void cancel() {
      this.handler.cancel();
    }

  }

  public static class SslErrorHandlerEx implements SslErrorHandler {
    android.webkit.SslErrorHandler handler;

    public SslErrorHandlerEx(android.webkit.SslErrorHandler handler) {
      this.handler = handler;
    }

    @Override
    public void cancel() {
      this.handler.cancel();
    }

  }

  public static class CustomViewCallbackEx implements WebChromeClient.CustomViewCallback {
    android.webkit.WebChromeClient.CustomViewCallback callback;

    public CustomViewCallbackEx(android.webkit.WebChromeClient.CustomViewCallback callback) {
      this.callback = callback;
    }

    @Override
    public void onCustomViewHidden() {
      this.callback.onCustomViewHidden();
    }

  }

  /**
   * Wraps a com.nhn.webkit listener so it can be registered where Android expects its own
   * DownloadListener.
   */
  public static class DownloadListenerEx implements DownloadListener {
    com.nhn.webkit.DownloadListener listener;

    public DownloadListenerEx(com.nhn.webkit.DownloadListener listener) {
      this.listener = listener;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition,
        String mimetype, long contentLength) {
      // With no listener set, a download event is dropped rather than throwing.
      if (this.listener != null) {
        this.listener.onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength);
      }

    }

  }

}
