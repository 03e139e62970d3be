/*
 * Extends WebView only to pass each scroll change to one optional listener. Setting a listener
 * replaces any earlier one, and removing it stops the callbacks.
 */
package com.nhn.android.post.sub.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView that reports scroll changes to a listener.
 */
public class PostWebView extends WebView {

    public interface OnScrollChangedListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    private OnScrollChangedListener scrollChangedListener;

    public PostWebView(Context context) {
        super(context);
    }

    public PostWebView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public PostWebView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The listener runs before the default handling and receives the new offsets (l, t) and
        // the old ones (oldl, oldt).
        if(scrollChangedListener != null){
            scrollChangedListener.onScrollChanged(l, t, oldl, oldt);
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public void removeOnScrollChangedListener() {
        scrollChangedListener = null;
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        scrollChangedListener = listener;
    }
}
