/*
 * Enum with three constants, MAIN, NOT_MAIN and STOP, and no fields.
 */
package com.nhn.android.inappwebview.fragment;

public enum RendererCrashManager$PAGE_TYPE {
    MAIN,
    NOT_MAIN,
    STOP
}
