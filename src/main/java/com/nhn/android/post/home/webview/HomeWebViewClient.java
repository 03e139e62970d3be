/*
 * Runs the home screen web view: URLs given to processUrl are parsed and handed to the router
 * built in getNewInstance, and the first page load starts the activity's deferred initialization
 * at most once. onPageStarted schedules it after a delay that depends on device memory.
 * onPageFinished swaps that pending message for an immediate one. LazyInitHandler then runs
 * lazyInit and clears isFirstLoading. The activity is held only weakly, so every use checks for
 * null.
 */
package com.nhn.android.post.home.webview;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;

import com.nhn.android.post.R;
import com.nhn.android.post.comm.webview.BaseUrlRouter;
import com.nhn.android.post.comm.webview.BaseWebViewClient;
import com.nhn.android.post.comm.webview.CommonUrlRouter;
import com.nhn.android.post.comm.webview.PostUrlParser;
import com.nhn.android.post.home.HomeActivity;
import com.nhn.android.post.tools.MaxMemoryChecker;

import java.lang.ref.WeakReference;

public class HomeWebViewClient extends BaseWebViewClient {

    /**
     * Weak so this client does not keep a finished activity alive; getActivity can return null.
     */
    private WeakReference<HomeActivity> homeActivityReference;

    private LazyInitHandler handler;

    /**
     * Read by the page callbacks and cleared by LazyInitHandler; volatile makes the change visible
     * across threads.
     */
    private volatile boolean isFirstLoading = true;

    private HomeWebViewClient(HomeActivity homeActivity, BaseUrlRouter urlRouter, String webViewTag) {
        super(urlRouter, webViewTag);
        this.homeActivityReference = new WeakReference<HomeActivity>(homeActivity);

        // The no-argument Handler constructor binds to the Looper of the thread that builds this
        // client, so messages run there.
        handler = new LazyInitHandler();
    }

    public static HomeWebViewClient getNewInstance(HomeActivity homeActivity, String webViewTag) {
        return new HomeWebViewClient(homeActivity, new CommonUrlRouter(homeActivity), webViewTag);
    }

    @Override
    protected void processUrl(WebView webView, String url) {
        PostUrlParser postUrlParser = PostUrlParser.newInstance(url);
        if(getUrlRouter() != null) {
            getUrlRouter().routingUrl(webView, postUrlParser);
        }
    }

    @Override
    protected HomeActivity getActivity() {
        return homeActivityReference.get();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);

        if ( isFirstLoading == true ) {
            MaxMemoryChecker maxMemoryChecker = MaxMemoryChecker.getMaxMemoryLevel();

            // Fallback delay if the page has not finished: 10 s on LOW_MEMORY, 6 s on HIGH_MEMORY,
            // 3 s otherwise.
            int delayTime = 3000;

            if ( maxMemoryChecker == MaxMemoryChecker.LOW_MEMORY ) {
                delayTime = 10000;
            } else if ( maxMemoryChecker  == MaxMemoryChecker.HIGH_MEMORY ) {
                delayTime = 6000;
            }

            // A second page start before the message fires queues another one; handleMessage
            // ignores it because the flag is cleared by then.
            handler.sendEmptyMessageDelayed(0, delayTime);
        }

        PostUrlParser postUrlParser = PostUrlParser.newInstance(url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        if ( isFirstLoading == true ) {
            // Drops the delayed message so lazy init runs now and not again later; e.g. a page
            // finishing after 1 s on a HIGH_MEMORY device runs it at 1 s instead of 6 s.
            handler.removeMessages(0);
            handler.sendEmptyMessage(0);
        }
    }

    @Override
    protected void webViewLoadingTimeOut() {
        HomeActivity homeActivity = getActivity();
        if ( homeActivity != null ) {
            homeActivity.hideSimpleLoading();
        }

        if ( currentWebview != null ) {
            // Clears the swipe-refresh loading flag on the web view that timed out, then forgets
            // that view.
            currentWebview.setTag(R.id.isPostSwipeRefreshLoading, Boolean.valueOf(false) );
        }

        currentWebview = null;
    }


    private class LazyInitHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if ( isFirstLoading == false ) {
                return;
            }

            isFirstLoading = false;

            HomeActivity homeActivity = getActivity();
            if ( homeActivity != null ) {
                homeActivity.lazyInit();
            }
        }
    }
}
