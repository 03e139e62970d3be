/*
 * A WebViewClient for a SubActivity's web views, created through getNewInstance with either a
 * CommonUrlRouter built from the activity or a router the caller supplies. It starts from the
 * current fragment's URL. processUrl parses a URL once and hands the result first to the router,
 * then to the activity. The activity is held weakly, so each use checks that it is still present.
 */
package com.nhn.android.post.sub.webview;

import android.graphics.Bitmap;
import android.webkit.WebView;

import com.nhn.android.post.R;
import com.nhn.android.post.comm.webview.BaseUrlRouter;
import com.nhn.android.post.comm.webview.BaseWebViewClient;
import com.nhn.android.post.comm.webview.CommonUrlRouter;
import com.nhn.android.post.comm.webview.PostUrlParser;
import com.nhn.android.post.sub.SubActivity;

import java.lang.ref.WeakReference;

public class SubActivityWebViewClient extends BaseWebViewClient {

    /**
     * A weak reference lets the activity be collected while this client still exists; getActivity
     * then returns null.
     */
    private WeakReference<SubActivity> activityReference;

    private SubActivityWebViewClient(SubActivity activity, BaseUrlRouter urlRouter) {
        // The activity must already have a current fragment, because its current URL is read at
        // construction.
        super(urlRouter, activity.getCurrentFragment().getCurrentUrl());
        this.activityReference = new WeakReference<SubActivity>(activity);
    }

    public static SubActivityWebViewClient getNewInstance(SubActivity activity) {
        CommonUrlRouter urlRouter = new CommonUrlRouter(activity);
        return new SubActivityWebViewClient(activity, urlRouter);
    }

    public static SubActivityWebViewClient getNewInstance(SubActivity activity, BaseUrlRouter urlRouter) {
        return new SubActivityWebViewClient(activity, urlRouter);
    }

    @Override
    protected void webViewLoadingTimeOut(){
        SubActivity activity = getActivity();
        if (activity != null) {
            activity.hideSimpleLoading();
        }
        if(currentWebview != null){
            currentWebview.setTag(R.id.isPostSwipeRefreshLoading, false);
        }
        currentWebview = null;
    }

    @Override
    protected void processUrl(WebView view, String url) {
        PostUrlParser parser = PostUrlParser.newInstance(url);
        // The router and the activity receive the same parsed result, and either step is skipped
        // when its target is absent.
        if (getUrlRouter() != null) {
            getUrlRouter().routingUrl(view, parser);
        }
        if (getActivity() != null) {
            getActivity().processUrl(parser);
        }
    }

    @Override
    protected SubActivity getActivity() {
        return activityReference.get();
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        PostUrlParser.newInstance(url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }
}
