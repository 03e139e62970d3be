package com.nhn.android.inappwebview.listeners;

/**
 * Listens to form submission URLs of the in-app web view.
 */
public interface OnFormSubmssionListener {
}
