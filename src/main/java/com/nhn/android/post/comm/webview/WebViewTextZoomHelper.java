/*
 * Limits web view text zoom when the system font scale is large, reading the configuration through
 * ContextHolder.
 */
package com.nhn.android.post.comm.webview;

import android.content.Context;
import android.content.res.Configuration;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.nhn.android.post.comm.ContextHolder;

public class WebViewTextZoomHelper {

    private static final double MAX_FONT_SIZE = 1.2;
    private static final int MAX_TEXT_ZOOM_SIZE = 110;


    public static void configureWebViewTextZoom(WebView webView) {
        WebSettings settings = webView.getSettings();

        Context context = ContextHolder.get();
        Configuration configuration = context.getResources().getConfiguration();
        // A fontScale of 1.3 sets zoom to 110; 1.15 returns early and leaves the web view's
        // current zoom unchanged.
        if(configuration.fontScale < MAX_FONT_SIZE) {
            return;
        }
        // 시스템 글꼴 배율이 클 때 웹뷰 텍스트 확대를 제한한다.
        settings.setTextZoom(MAX_TEXT_ZOOM_SIZE);
    }


}
