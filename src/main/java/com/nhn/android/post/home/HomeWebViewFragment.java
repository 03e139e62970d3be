/*
 * Keeps one swipe-to-refresh web view per home menu type and shows only the one matching the
 * current URL inside the fragment's root view. onCreate builds the views and their chrome clients
 * into arrays indexed by HomeMenuType.findHomeMenuIndex(url).getMenuIndex(). onActivityCreated
 * then wires and loads the page for currentUrl. loadUrl swaps the shown view and loads a page only
 * into a view that has never loaded one, so each menu keeps its page when the user comes back to
 * it. A pull refresh reloads currentUrl, and the chrome client stops the spinner once progress
 * reaches 100.
 */
package com.nhn.android.post.home;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.nhn.android.post.R;
import com.nhn.android.post.comm.webview.AlertAndConfirmSupportChromeClient;
import com.nhn.android.post.comm.webview.BaseWebViewClient;
import com.nhn.android.post.comm.webview.PostWebViewHelper;
import com.nhn.android.post.home.webview.HomeWebViewClient;
import com.nhn.android.post.sub.webview.PostSwipeRefreshView;
import com.nhn.android.post.sub.webview.PostWebView;
import com.nhn.android.post.tools.ActivityUtils;

import org.apache.commons.lang3.StringUtils;

public class HomeWebViewFragment extends BaseHomeFragment {

    /**
     * Both arrays have one slot per HomeMenuType value and share the same index, so slot i of each
     * belongs to the same menu.
     */
    private PostSwipeRefreshView []postSwipeRefreshViews;
    private AlertSupportChromeClient[] chromeClients;

    private BaseWebViewClient webViewClient;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPostSwipeRefreshViews();
    }

    /**
     * Every view and chrome client is created here once, against the activity, and reused for the
     * life of the fragment; each view gets its own refresh listener bound to that view.
     */
    private void initPostSwipeRefreshViews() {
        int viewSize = HomeMenuType.values().length;
        FragmentActivity activity = getActivity();
        postSwipeRefreshViews = new PostSwipeRefreshView[viewSize];

        chromeClients = new AlertSupportChromeClient[viewSize];

        for(int i=0; i<postSwipeRefreshViews.length; i++) {
            postSwipeRefreshViews[i] = new PostSwipeRefreshView(activity);
            chromeClients[i] = new AlertSupportChromeClient(activity);
            postSwipeRefreshViews[i].setLayoutParams(new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            postSwipeRefreshViews[i].setOnRefreshListener(new OnRefreshListenerForHome(postSwipeRefreshViews[i]));
        }
    }

    private PostSwipeRefreshView getCurrentPostSwipeRefreshView() {
        return postSwipeRefreshViews[getCurrentHomeIndex()];
    }

    private int getCurrentHomeIndex(){
        return HomeMenuType.findHomeMenuIndex(currentUrl).getMenuIndex();
    }

    /**
     * Reads the array filled in onCreate, so it must run after that; the returned web view is the
     * one picked by currentUrl.
     */
    protected View inflateBody() {
        return getCurrentPostSwipeRefreshView().getWebView();
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initWebView(getBodyView(), currentUrl);
        loadUrl(currentUrl);
    }

    private void initWebView(WebView webView, String url) {
        webView.setWebViewClient(webViewClient = HomeWebViewClient.getNewInstance((HomeActivity)getActivity(), url));
        webView.setHorizontalScrollBarEnabled(false);
        // The chrome client is picked by the URL's menu index, which is the same index used to
        // pick the view, so view and client share a slot.
        AlertSupportChromeClient chromeClient = chromeClients[HomeMenuType.findHomeMenuIndex(url).getMenuIndex()];
        chromeClient.setWebView(webView);
        webView.setWebChromeClient(chromeClient);
        PostWebViewHelper.configureWebViewSetting(webView);
    }

    private PostSwipeRefreshView getPostSwipeRefreshViewByUrl(String url) {
        return  postSwipeRefreshViews[HomeMenuType.findHomeMenuIndex(url).getMenuIndex()];
    }

    public void onDestroy() {
        super.onDestroy();
        for(AlertSupportChromeClient chromeClient : chromeClients) {
            chromeClient.onDestory();
        }
        chromeClients = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        if(getBodyView() != null) {
            getBodyView().resumeTimers();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(getBodyView() != null) {
            getBodyView().pauseTimers();
        }
    }

    /**
     * Scrolls to the top, then reloads currentUrl; with no body view it does nothing.
     */
    protected void reloadWebView() {
        WebView webView = getBodyView();
        if(webView == null) {
            return;
        }
        webView.scrollTo(0, 0);
        webView.loadUrl(currentUrl);
    }

    public void loadUrl(String url) {
        PostWebView targetWebView = changeWebView(getPostSwipeRefreshViewByUrl(url));
        setCurrentUrl(url);
        // isEmpty is true for null or an empty string, which is what a web view reports before its
        // first load; a view already holding a page is only shown again, not reloaded.
        if(StringUtils.isEmpty(targetWebView.getUrl())) {
            initWebView(targetWebView, url);
            targetWebView.loadUrl(url);
        }
    }

    private PostWebView changeWebView(final PostSwipeRefreshView targetView) {
        ViewGroup fragmentView = (ViewGroup)getFragmentView();
        fragmentView.removeAllViews();
        fragmentView.addView(targetView);
        PostWebView targetWebView = targetView.getWebView();
        setBodyView(targetWebView);
        // Posted so the reset runs on the view's message queue after it is attached, clearing a
        // spinner left over from a refresh that was running when this view was last swapped out.
        targetView.post(new Runnable() {
            @Override
            public void run() {
                if(targetView.isRefreshing()) {
                    targetView.setRefreshing(false);
                }
            }
        });
        return targetWebView;
    }

    @Override
    public WebView getBodyView() {
        return (WebView)bodyView;
    }

    @Override
    public void callJavaScriptFunction(String script) {
        WebView webView = getBodyView();
        if (webView == null) {
            return;
        }
        // The javascript: scheme runs the script in the current page, so a script "init()" becomes
        // loadUrl("javascript:init()").
        webView.loadUrl("javascript:" + script);
    }

    @Override
    public Dialog onCreateDialog(int id, Bundle args) {
        return null;
    }

    /**
     * Reloads currentUrl into the pulled view, flagging it with a view tag first, then asks
     * HomeActivity to check for new notifications unless the fragment's activity is finishing.
     */
    private class OnRefreshListenerForHome implements SwipeRefreshLayout.OnRefreshListener {
        private PostSwipeRefreshView swipeRefreshLayout;

        public OnRefreshListenerForHome(PostSwipeRefreshView swipeRefreshLayout) {
            this.swipeRefreshLayout = swipeRefreshLayout;
        }

        @Override
        public void onRefresh() {
            WebView webView = swipeRefreshLayout.getWebView();
            webView.setTag(R.id.isPostSwipeRefreshLoading, true);

            webView.loadUrl(currentUrl);
            if(ActivityUtils.isFragmentActivityFinished(getActivity(), HomeWebViewFragment.this) == false) {
                if(getActivity() instanceof HomeActivity) {
                    ((HomeActivity)getActivity()).checkNotification();
                }
            }
        }
    }

    private class AlertSupportChromeClient extends AlertAndConfirmSupportChromeClient{

        public AlertSupportChromeClient(Activity activity) {
            super(activity);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // The refresh view is found from the page's URL, not from the view passed in, and its
            // spinner is cleared once loading reaches 100 percent.
            PostSwipeRefreshView swipeRefreshView = getPostSwipeRefreshViewByUrl(view.getUrl());
            if(newProgress == 100 && swipeRefreshView != null) {
                swipeRefreshView.setRefreshing(false);
            }
        }
    }
}
