/*
 * Provides a web view toolbar with back, forward, open-in-external-browser and close buttons. The
 * owner must assign mWebView and mHandler after construction: navigation, history refresh and
 * open-in-browser read the web view, and the close button posts message 0 to the handler.
 * updateHistory marks each navigation button as selected when that direction is unavailable, so it
 * has to be called whenever the page history changes.
 */
package com.nhn.android.minibrowser;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.nhn.android.searchserviceapi.R;
import com.nhn.webkit.WebView;

public class MiniWebBrowserToolBar extends FrameLayout {
    public WebView mWebView = null;
    public Handler mHandler = null;
    /**
     * When false, the open-in-browser button does nothing.
     */
    public boolean mCanOpenBrowser = true;

    public MiniWebBrowserToolBar(Context context) {
        super(context);
        init();
    }

    public MiniWebBrowserToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    View.OnClickListener mBackKeyListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Does nothing if no web view is attached or there is no earlier page; the forward
            // listener follows the same rule for later pages.
            if (mWebView != null && mWebView.canGoBack()) {
                mWebView.goBack();
            }
        }
    };

    View.OnClickListener mFwdKeyListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (mWebView != null && mWebView.canGoForward()) {
                mWebView.goForward();
            }
        }
    };

    void openBrowser(String url) {
        if (url == null) {
            return;
        }
        Uri targetUrl = Uri.parse(url);
        try {
            Intent marketLaunch = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK is needed because the view's context is not guaranteed to be an activity.
            marketLaunch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            marketLaunch.setData(targetUrl);
            getContext().startActivity(marketLaunch);
        } catch (Exception e) {
            e.printStackTrace();
            if (targetUrl.getScheme() != null && targetUrl.getScheme().startsWith("file")) {
                Toast.makeText(getContext(), "앱 내의 컨텐츠는 다른 브라우저에서 볼 수 없습니다.",
                        Toast.LENGTH_SHORT).show();

            } else {
                Toast.makeText(
                        getContext(),
                        "컨텐츠를 표시할 수 있는 다른 브라우저가 없습니다.", Toast.LENGTH_SHORT)
                        .show();
            }

        }
    }

    void init() {
        // The layout is inflated without a parent and then added as this frame's only child, so
        // the button ids looked up below resolve inside it.
        View root = LayoutInflater.from(getContext()).inflate(
                R.layout.naver_notice_minibrowser_toolbar2, null);
        addView(root);
        findViewById(R.id.webview_backkey).setOnClickListener(mBackKeyListener);
        findViewById(R.id.webview_forwordkey).setOnClickListener(mFwdKeyListener);

        findViewById(R.id.webview_gotoKey).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mCanOpenBrowser == true) {
                    openBrowser(mWebView.getUrl());
                }
            }
        });

        findViewById(R.id.webview_endkey).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Message 0 carries no data, and the receiving handler decides what closing means;
                // mHandler must be set before this button is tapped.
                Message msg = mHandler.obtainMessage(0);
                msg.sendToTarget();
            }
        });

    }

    public void updateHistory() {
        // Selected is set when navigation is not possible. For example, on the first page
        // canGoBack is false, so the back button becomes selected.
        findViewById(R.id.webview_backkey).setSelected(!mWebView.canGoBack());
        findViewById(R.id.webview_forwordkey).setSelected(!mWebView.canGoForward());
    }
}
