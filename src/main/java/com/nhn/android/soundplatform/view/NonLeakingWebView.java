package com.nhn.android.soundplatform.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * Web view built on the application context, so a page kept in a pager does not hold the activity.
 */
public class NonLeakingWebView extends WebView {
    public NonLeakingWebView(Context context) {
        super(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    public NonLeakingWebView(Context context, AttributeSet attrs) {
        super(context.getApplicationContext() != null ? context.getApplicationContext() : context, attrs);
    }
}
