package com.nhn.android.inappwebview.listeners;

/**
 * Told when the web view's renderer process is gone; the defaults do nothing.
 */
public interface OnRendererCrashListener {
}
