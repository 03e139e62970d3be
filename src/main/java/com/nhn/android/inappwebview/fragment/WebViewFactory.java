/*
 * Builds the concrete WebView, WebViewClient and WebChromeClient that InAppWebViewFragment wires
 * together in onCreateView and initWebViewClient. Each call returns a new instance.
 */
package com.nhn.android.inappwebview.fragment;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.nhn.android.inappwebview.InAppBaseWebView;
import com.nhn.android.inappwebview.InAppBaseWebViewClient;
import com.nhn.android.inappwebview.InAppWebChromeClient;
import com.nhn.webkit.WebChromeClient;
import com.nhn.webkit.WebServicePlugin;
import com.nhn.webkit.WebView;
import com.nhn.webkit.WebViewClient;

public class WebViewFactory {
    public static WebView create(Context context) {
        return new InAppBaseWebView(context);
    }
    public static WebViewClient createWebViewClient(WebView webView, WebServicePlugin.IWebServicePlugin wspi) {
        // Constructed with a null argument; the plugin host, which is the fragment, is supplied
        // afterwards through init.
        InAppBaseWebViewClient wvc = new InAppBaseWebViewClient(null);
        wvc.init(wspi);
        return wvc;
    }
    public static WebChromeClient createWebChromeClient(Context context, WebView webview, Fragment fragment) {
        return new InAppWebChromeClient(context);
    }
}
