/*
 * Base WebViewClient that intercepts every navigation, throttles repeated clicks and hands URLs to
 * the subclass's processUrl, with an optional BaseUrlRouter for retry bookkeeping. Page start
 * records the main URL and arms a 15-second timeout message. Loading the main URL as a resource
 * shows the simple spinner unless swipe-refresh loading is active. Page finish cancels the timeout
 * and hides the spinner. Listed network errors save the failing URL for retry and swap in a
 * bundled error page.
 */
package com.nhn.android.post.comm.webview;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Message;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.nhn.android.post.BaseActivity;
import com.nhn.android.post.R;
import com.nhn.android.post.comm.OnLoadPageCallback;
import com.nhn.android.post.tools.ConfigProperties;

import org.apache.commons.lang3.StringUtils;

public abstract class BaseWebViewClient extends WebViewClient {
    /**
     * Counted from page start; if onPageFinished has not removed the message within 15000 ms,
     * webViewLoadingTimeOut runs.
     */
    private static final long PAGE_LOADING_TIME_OUT_LIMIT = 15000;
    private static final int MESSAGE_PAGE_LOADING_TIMEOUT = 100;

    /**
     * Window after an accepted non-post-web click during which further clicks are ignored.
     */
    private static final int URL_DUPLICATE_LOADING_DEFENCE_TIME_MILLIS = 1000;

    private BaseUrlRouter urlRouter;

    /**
     * Set on page start and cleared on page finish, so it is non-null only while a page is
     * loading.
     */
    protected WebView currentWebview;

    private final Handler duplicateLoadingDefenser = new Handler(); //로딩 막기용 핸들러.

    /**
     * 페이지 로딩 핸들러
     */
    private final Handler mWebViewHandler = new Handler() {
        // Created with new Handler(), so messages run on the looper of the thread that built the
        // client.
        public void handleMessage(Message msg) {
            if (msg.what == MESSAGE_PAGE_LOADING_TIMEOUT) {
                webViewLoadingTimeOut();
            }
        }
    };

    private OnLoadPageCallback onLoadPageCallback = OnLoadPageCallback.DUMMY_ON_LOAD_PAGE_CALLBACK;

    /**
     * The router may be null; the initial retry URL is stored only when a router is given.
     */
    public BaseWebViewClient(BaseUrlRouter urlRouter, String currentRetryUrl) {
        if (urlRouter != null) {
            this.urlRouter = urlRouter;
            this.urlRouter.setCurrentRetryUrl(currentRetryUrl);
        }
    }

    protected abstract void processUrl(WebView webView, String url);

    protected abstract void webViewLoadingTimeOut();

    protected abstract BaseActivity getActivity();

    protected BaseUrlRouter getUrlRouter() {
        return urlRouter;
    }

    /**
     * URL of the page being loaded; a blank URL from onPageStarted keeps the previous value.
     */
    private String mainUrl = "";

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (isInvalidUrl(view, url)) return true;

        // 개발 환경이 아니면 http를 https로 바꾼다.
        if (!ConfigProperties.isDevPhase() && url != null && url.startsWith("http://")) {
            url = "https://" + url.substring("http://".length());
        }

        if (!duplicateLoading) {
            duplicateLoading = true;

            PostUrlParser parser = PostUrlParser.newInstance(url);
            // post-web 프로토콜은 연속 클릭이 가능하도록 duplicateLoading 을 바로 해제한다.
            if( parser != null && parser.isPostWebProtocol() ) {
                duplicateLoading = false;
            }else{
                duplicateLoadingDefenser.postDelayed(duplicateLoadingDefense, URL_DUPLICATE_LOADING_DEFENCE_TIME_MILLIS);
            }

            //  http 프로토콜에 대해서만 RetryRouter 설정.
            if( parser != null && parser.isHttpProtocol() && getUrlRouter() != null ) {
                // Only http URLs become the retry target, so a post-web retry click never
                // overwrites the URL it is about to reload.
                getUrlRouter().setCurrentRetryUrl(url);
            }

            processUrl(view, url);

        }

        return true;
    }

    public boolean isInvalidUrl(WebView view, String url) {
        return url == null || url.toLowerCase().equals("about:blank");
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        super.onPageStarted(webView, url, favicon);
        if (StringUtils.isNotBlank(url)) {
            mainUrl = url;
        }
        currentWebview = webView;
        onLoadPageCallback.onLoadPageStarted(url);

        // Each page start queues one more timeout message; removeMessages in onPageFinished clears
        // all pending ones together.
        mWebViewHandler.sendEmptyMessageDelayed(MESSAGE_PAGE_LOADING_TIMEOUT, PAGE_LOADING_TIME_OUT_LIMIT);

        if (isStopLoadingAndProcessUrl(url)) {
            webView.stopLoading();
            processUrl(currentWebview, url);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Resets the swipe-refresh tag so the next main-URL load can show the simple spinner
        // again.
        view.setTag(R.id.isPostSwipeRefreshLoading, false);
        getActivity().hideSimpleLoading();
        onLoadPageCallback.onLoadPageFinished(url);
        mWebViewHandler.removeMessages(MESSAGE_PAGE_LOADING_TIMEOUT);
        currentWebview = null;
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        super.onReceivedError(webView, errorCode, description, failingUrl);

        if (showBlankPageWhenLoadError(errorCode, failingUrl)) {

            if (getUrlRouter() != null) {
                // The failed URL is saved before the error page loads. setCurrentRetryUrl ignores
                // the error page URL, so a later retry reloads the page that failed.
                getUrlRouter().setCurrentRetryUrl(failingUrl);
            }
            webView.stopLoading();
            webView.loadUrl("file:///android_asset/html/network_error_page.html");
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        super.onReceivedSslError(view, handler, error);
        // Every SSL error cancels the load; no path here proceeds past it.
        handler.cancel();
    }


    @Override
    public void onLoadResource(WebView view, String url) {
        // A resource request equal to the main URL marks the main document load, which is when the
        // spinner appears.
        if (StringUtils.isNotBlank(mainUrl) && mainUrl.equals(url)) {
            showLoading(view);
        }
        super.onLoadResource(view, url);
    }

    private void showLoading(WebView view) {
        //  isPostSwipeRefreshLoading : PostSwipeRefresLayout 의 Loading을 사용함을 나타낸다.
        //  이 상태에서는 simple loading을 사용하지 않는다.

        if (view.getTag(R.id.isPostSwipeRefreshLoading) instanceof Boolean && (Boolean) view.getTag(R.id.isPostSwipeRefreshLoading)) {
            return;
        }
        getActivity().showSimpleLoading(true);
    }

    private boolean isStopLoadingAndProcessUrl(String url) {
        return false;
    }

    /**
     * 네트워크 에러 발생시 처리.
     */
    private boolean showBlankPageWhenLoadError(final int errorCode, String failingUrl) {

        // Only bad URL, connect, file-not-found, timeout, unknown and host-lookup errors switch to
        // the error page; any other code leaves the WebView's own handling.
        if (errorCode == ERROR_BAD_URL || errorCode == ERROR_CONNECT || errorCode == ERROR_FILE_NOT_FOUND
                || errorCode == ERROR_TIMEOUT || errorCode == ERROR_UNKNOWN
                || errorCode == ERROR_HOST_LOOKUP) {
            return true;
        }
        return false;
    }

    /**
     * WebView의 중복 호출을 막을 수 있는 함수가 존재하지 않고 중복 호출 방어를 위해 한 번 호출한 이후 일정 시간 후에 다시 호출을 가능하게 만듦.
     */
    private boolean duplicateLoading = false;
    /**
     * Posted with the 1000 ms delay by shouldOverrideUrlLoading to accept clicks again.
     */
    private final Runnable duplicateLoadingDefense = new Runnable() {
        @Override
        public void run() {
            duplicateLoading = false;
        }
    };
}
