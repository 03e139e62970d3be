package com.nhn.android.post;

import android.content.pm.PackageInfo;

import org.robolectric.shadows.ShadowWebView;

/** The program's application on a device that has a WebView (Robolectric has none until one is named). */
public class WebViewDeviceApplication extends BaseApplication {
    @Override
    public void onCreate() {
        PackageInfo webView = new PackageInfo();
        webView.packageName = "com.google.android.webview";
        ShadowWebView.setCurrentWebViewPackage(webView);
        super.onCreate();
    }
}
