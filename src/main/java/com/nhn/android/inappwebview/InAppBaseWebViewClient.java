/*
 * Routes WebView navigation and load events to optional listener fields and a plugin list. For
 * each URL the page asks to open, shouldOverrideUrlLoading offers it to the login handler, then
 * the page-loading listener, then each plugin in list order; the first that returns true stops the
 * load. onReceivedError keeps per-URL retry state in retryCount and lastFailingUrl to swallow
 * repeated -6 errors. Both a forwarded error and onPageFinished reset that state. init must run
 * before plugins apply, and finish empties the plugin list and drops every listener, so later
 * callbacks fall back to the WebViewClient defaults.
 */
package com.nhn.android.inappwebview;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.nhn.android.inappwebview.listeners.OnFormSubmssionListener;
import com.nhn.android.inappwebview.listeners.OnHttpAuthRequestListener;
import com.nhn.android.inappwebview.listeners.OnNaverLoginRequestHandler;
import com.nhn.android.inappwebview.listeners.OnPageLoadingListener;
import com.nhn.android.inappwebview.listeners.OnVisitedHistoryListener;
import com.nhn.android.inappwebview.plugins.DefaultUriPlugIn;
import com.nhn.android.inappwebview.plugins.NaverRedirectPlugIn;
import com.nhn.android.system.NetworkInfo;
import com.nhn.webkit.UrlHelper;
import com.nhn.webkit.WebResourceResponseEx;
import com.nhn.webkit.WebServicePlugin;

import java.util.Vector;

public class InAppBaseWebViewClient extends WebViewClient implements com.nhn.webkit.WebViewClient {

    /**
     * Filled by init in the order redirect plugin, then default URI plugin, and processUrl walks
     * it in that order. Each call to init appends both plugins again.
     */
    public Vector<WebServicePlugin> mPlugInList = new Vector<WebServicePlugin>();  // 확장자 체크 등

    // 필요하면 life cycle을 외부에서 알 수 있도록 interface를 만들자.
    public OnNaverLoginRequestHandler mLoginRequestHandler  = null;
    public OnPageLoadingListener mPageLoadingListener  = null;
    public OnFormSubmssionListener mUrlControlListener  = null;
    public OnHttpAuthRequestListener mHttpAuthRequestListener  = null;
    public OnVisitedHistoryListener mVisitedHistoryListener  = null;

    //위변조처리 디버깅모드
    public boolean mDebugScript = false;
    /**
     * Number of -6 errors still to swallow for lastFailingUrl; it starts at 1 and clearErrorInfo
     * resets it to 1.
     */
    int retryCount = 1;
    String lastFailingUrl = "";

    public InAppBaseWebViewClient(Activity activity) {
        super();
    }

    public void init(WebServicePlugin.IWebServicePlugin iWebServicePlugin){
        initPlugIns(iWebServicePlugin);
    }

    private void initPlugIns(WebServicePlugin.IWebServicePlugin iWebServicePlugin){
        mPlugInList.add(new NaverRedirectPlugIn());
        mPlugInList.add(new DefaultUriPlugIn(iWebServicePlugin));
    }


    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // 변수로 넘어오는 URL은 사용에 주의하자!
        // 다른 url쓰면 뒤에서 처리가 다르게 될 수도있다.
        if (url == null) {
            ((InAppBaseWebView) view).logUrl(null, true);
            // With no URL no handler can claim it, so the WebView handles the navigation itself.
            return false;
        }

        // 보안을 위해 https 로 변경한다.
        if (url.startsWith("http://")){
            // Only the copy passed to the handlers below is rewritten. When every handler declines
            // and false is returned, the WebView continues with its own request, not with this
            // string.
            url = "https://" + url.substring("http://".length());
        }
        ((InAppBaseWebView) view).logUrl(url, true);

        // 로그인, 로그아웃 URL
        if (processNaverLoginUrl(url, false, true)) {
            // isAllowLogout is true only on this path, so logout URLs are acted on here but not in
            // onPageStarted.
            return true;
        }

        // PageLoadingListener에 위임
        if (mPageLoadingListener != null) {
            if (mPageLoadingListener.shouldOverrideUrlLoading((com.nhn.webkit.WebView)view, url)) {
                return true;
            }
        }

        // 특정 URL 처리(plugin type )
        StringBuffer sbUrl = new StringBuffer(url);
        // Plugins see the rewritten URL.
        boolean processed = processUrl(view, sbUrl);
        if (processed) {
            return true;
        }

        return false;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // loginProgress is true here. If the login handler consumes the URL, the page listener
        // never hears that this page started.
        if (processNaverLoginUrl(url, true, false)) {
            return;
        }

        if (mPageLoadingListener!=null){
            mPageLoadingListener.onPageStarted((com.nhn.webkit.WebView)view, url, favicon);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (mPageLoadingListener!=null){
            mPageLoadingListener.onPageFinished((com.nhn.webkit.WebView)view, url);
        }

        //위변조처리 디버깅모드
        if(mDebugScript)
            view.loadUrl("javascript:window.HTMLOUT.processHTML('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");

        clearErrorInfo();
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url,
                                       boolean isReload) {
        if (mVisitedHistoryListener != null) {
            mVisitedHistoryListener.doUpdateVisitedHistory((com.nhn.webkit.WebView) view, url, isReload);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, final String description, final String lastFailingUrl) {

        try {
            final Activity activity = (Activity) view.getContext();

            if (activity != null && !activity.isFinishing()) {
                String netInfo = NetworkInfo.getConnectedNetwork(view.getContext());
                // Suppression applies only while a network is reported as connected. With no
                // network, or with any other error code, the error is forwarded at once.
                if (netInfo != null && !netInfo.equalsIgnoreCase("NONE")) {
                    // 같은 URL에서 -6 에러가 반복되면 한 번은 무시한다.
                    if (errorCode == -6) {
                        // The parameter shadows the field. Trace for one URL: the first -6 sets
                        // retryCount to 1 and returns, the second lowers it to 0 and returns, and
                        // the third lowers it to -1 and falls through to the listener. A different
                        // URL restarts the count at 1.
                        if(TextUtils.isEmpty(lastFailingUrl) || !lastFailingUrl.equals(this.lastFailingUrl))
                            retryCount = 1;
                        else
                            retryCount--;

                        this.lastFailingUrl = lastFailingUrl;

                        if(retryCount >= 0){
                            return;
                        }
                    }
                }
            }

        }catch (Exception e){

        }

        // Also reached when the lookups above throw, for example when the view's context is not an
        // Activity. The state is then reset, so the next -6 on any URL starts fresh.
        if (mPageLoadingListener!=null){
            mPageLoadingListener.onReceivedError((com.nhn.webkit.WebView)view, errorCode, description, lastFailingUrl);
        }

        clearErrorInfo();
        return;

    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        if (mPageLoadingListener!=null){
            mPageLoadingListener.onReceivedSslError((com.nhn.webkit.WebView)view, new InAppWebViewCompat.SslErrorHandlerEx(handler), error);
        }else {
            // Without a listener the platform default handles the error, which cancels the load.
            super.onReceivedSslError(view, handler, error);
        }
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm){
        if(mHttpAuthRequestListener != null) {
            mHttpAuthRequestListener.onReceivedHttpAuthRequest((com.nhn.webkit.WebView)view, new InAppWebViewCompat.HttpAuthHandlerEx(handler), host, realm);
        }else {
            super.onReceivedHttpAuthRequest(view, handler, host, realm);
        }
    }

    /**
     * Returns true only when a handler exists and accepts the request. Logout is tested first, so
     * when logout is not allowed a logout URL is not tried as a login either.
     */
    boolean processNaverLoginUrl(String url, boolean loginProgress, boolean isAllowLogout){
        boolean processed = false;
        if (mLoginRequestHandler!=null){
            if (UrlHelper.isNaverLogout(url)){
                if (isAllowLogout) {
                    String target = UrlHelper.getNaverLoginTargetPage(url);
                    if (target == null) {
                        target = UrlHelper.getNaverLoginTargetPage2(url);
                    }
                    processed = mLoginRequestHandler.onRequestLogout(target);
                }
            }else if (UrlHelper.isNaverLogin(url)
                    || url.indexOf("me2day.net/account/login")>=0
                    || UrlHelper.isLoginRequiredNaverService(url)  ){
                // For the fixed account-login path and for login-required service URLs the whole
                // URL is passed on. Only a recognised login URL has its target page extracted.
                String target = url;
                if (UrlHelper.isNaverLogin(url)) {
                    target = UrlHelper.getNaverLoginTargetPage(url);
                }
                processed  = mLoginRequestHandler.onRequestLogin(target, loginProgress);
            }
        }
        return processed ;
    }

    boolean processUrl(WebView view, StringBuffer url){
        // URL 확장자 체크하는 등의 로직
        String urlStr = url.toString();
        for (WebServicePlugin plugIn : mPlugInList) {
            if (plugIn.isMatchedURL(urlStr)) {
                if (plugIn.processURL((com.nhn.webkit.WebView)view, urlStr, null)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // The field is read once, so a finish() that nulls it between the check and the call
        // cannot cause a null dereference. This callback runs off the UI thread and very often.
        OnPageLoadingListener listener = mPageLoadingListener;
        if (listener != null) {
            // 굉장히 자주 호출된다.
            WebResourceResponseEx res = listener.shouldInterceptRequest((com.nhn.webkit.WebView) view, url);
            if (res != null) {
                // A null response from the listener lets the default load proceed.
                return new WebResourceResponse(res.mimeType, res.encoding, res.input);
            }
        }
        return super.shouldInterceptRequest(view, url);
    }


    public void finish(){
        // Until init runs again, no URL is claimed by any plugin.
        mPlugInList.removeAllElements();
        mLoginRequestHandler = null;
        mPageLoadingListener = null;
        mUrlControlListener = null;
        mHttpAuthRequestListener = null;
        mVisitedHistoryListener = null;
    }

    protected void clearErrorInfo(){
        retryCount = 1;
        lastFailingUrl = "";
    }
}
