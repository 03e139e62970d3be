package com.nhn.android.inappwebview.listeners;

/**
 * A view whose scrolling can hide a toolbar.
 */
public interface ToolbarHideTrigger {
}
