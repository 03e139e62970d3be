package com.nhn.android.post.comm.webview;

import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.nhn.android.post.comm.ContextHolder;
import com.nhn.android.post.tools.ConfigProperties;
import com.nhn.android.post.tools.UserAgentFinder;

/**
 * Static setup for a plain WebView, meant to be applied before content is loaded.
 */
public class PostWebViewHelper {

    /**
     * 웹뷰의 기본 세팅들. 클라이언트 설정이 아니라 리소스 설정임.
     */
    public static void configureWebViewSetting(WebView webView) {
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        WebSettings settings = webView.getSettings();
        // Builds the in-app user agent from the WebView's own default string.
        settings.setUserAgentString(UserAgentFinder.getUserAgentForInApp(settings.getUserAgentString()));
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);

        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        settings.setSavePassword(false);

        /**
         * Default value is true. If true, the WebView should always scroll to focused when focus is changed.
         * Developers should use this method to disable the functionality when the focusable elements' layout changed by JavaScript in onPageStarted to avoid scrolling to previously specified anchor after loading a new page.
         */
        settings.setNeedInitialFocus(false);

        settings.setDomStorageEnabled(true);
        // Stored under the app's external files directory.
        settings.setDatabasePath(ContextHolder.get().getExternalFilesDir(null) + "/webview/databases");

        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        configureWebViewTextZoom(webView);

        setWebContentsDebuggingEnabled(webView);

    }

    private static void configureWebViewTextZoom(WebView webView) {
        WebViewTextZoomHelper.configureWebViewTextZoom(webView);
    }

    private static void setWebContentsDebuggingEnabled(WebView webView) {
        // Remote debugging is on in every phase except the real one.
        if(ConfigProperties.isRealPhase()) {
            return;
        }

        WebView.setWebContentsDebuggingEnabled(true);
    }

    public static void injectPostJs(WebView webView, PostJsInterface postJsInterface) {
        webView.addJavascriptInterface(postJsInterface, PostWebViewHelper.PostJsInterface.OBJ_NAME);
    }

    public interface PostJsInterface {

        String OBJ_NAME = "postJs";

        @JavascriptInterface
        void showShareDialog(String title, String content, String object, String url, String sid);
    }

}
