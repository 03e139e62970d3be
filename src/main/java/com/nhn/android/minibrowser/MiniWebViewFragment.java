/*
 * Configures the in-app web view for the mini browser screen from the launching intent and reacts
 * to its page, download, progress and login events. The host calls setIntentData before committing
 * the fragment. The mode, title, app id and plugin list it fills then decide the header, tail
 * toolbar, user agent and URL routing. On navigation, the code first checks the close-on-referer
 * rule, then rewrites http to https, then offers the URL to each plugin in turn before the base
 * class handles it. The toolbar's close button finishes the host activity with
 * RESULT_CLOSE_BUTTON.
 */
package com.nhn.android.minibrowser;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.nhn.android.inappwebview.fragment.InAppWebViewFragment;
import com.nhn.android.inappwebview.listeners.OnNaverLoginRequestHandler;
import com.nhn.android.inappwebview.listeners.OnProgessChangedListener;
import com.nhn.android.searchserviceapi.R;
import com.nhn.webkit.DownloadListener;
import com.nhn.webkit.WebServicePlugin;
import com.nhn.webkit.WebView;

import java.lang.reflect.Constructor;
import java.util.Vector;

public class MiniWebViewFragment extends InAppWebViewFragment implements
        OnProgessChangedListener, OnNaverLoginRequestHandler {

    /**
     * This local broadcast action hands APK downloads to another component when delegation is on;
     * the URL travels in the "url" extra.
     */
    public static final String ACTION_REQUEST_APK_DOWNLOAD = "com.nhn.android.minibrowser.ACTION_APK_DOWNLOAD";
    public static final String EXTRA_CLOSE_OPTION = "close_option";
    public static final String EXTRA_URL_PLUGINS = "url_plugins";

    public static final int RESULT_CLOSE_BUTTON = 1000;
    public static final int RESULT_BACK_BUTTON = 1001;

    /**
     * These are values of the "mode" extra: MINI_TOOLBAR adds the bottom toolbar, and
     * MINI_TITLE_GREEN picks the green title bar layout.
     */
    public static final int MINI_TOOLBAR = 0;
    public static final int MINI_TITLE_GREEN = 3;
    /**
     * When mCloseOption equals this value, navigating to a URL equal to referer finishes the
     * activity instead of loading the page.
     */
    public static final int CLOSE_REFERER = 3;

    /**
     * Receives the toolbar's close message; any message finishes the host activity with
     * RESULT_CLOSE_BUTTON.
     */
    final Handler mCloseHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            getActivity().setResult(RESULT_CLOSE_BUTTON);
            getActivity().finish();
            return true;
        }
    });

    public static final int FULL_SCREEN = 1;
    public ViewGroup mMiniToolbar = null;
    public int mMode = MINI_TOOLBAR;
    public String mTitle = null;
    public String mAppID = null;
    public String referer = null;
    public ProgressBar mProgressBar = null;
    public MiniVideoCustomView mVideoCustomView = null;

    protected Vector<WebServicePlugin> mPluginList = new Vector<>();
    ViewGroup mTitleView = null;
    /**
     * Set when the intent has an EXTRA_SERVICE string; it sends APK downloads out as a local
     * broadcast.
     */
    boolean bDelegateApkDown = false;
    int mRequestCode = 0;

    /**
     * Holds -1 when the intent has no close option extra.
     */
    int mCloseOption = 0;

    public void setIntentData(Intent intent) {
        mMode = intent.getIntExtra("mode", MINI_TOOLBAR);

        if (intent.getStringExtra("EXTRA_SERVICE") != null) {
            bDelegateApkDown = true;
        }
        mTitle = intent.getStringExtra("title");
        mAppID = intent.getStringExtra("appID");
        referer = intent.getStringExtra("referer");
        mCloseOption = intent.getIntExtra(EXTRA_CLOSE_OPTION, -1);
        // Without an explicit close option, the referer goes to the base class and is not used for
        // close-on-referer.
        if (mCloseOption < 0) {
            setReferer(referer);
        }

        String[] urls = intent.getStringArrayExtra(EXTRA_URL_PLUGINS);
        if (urls != null) {
            // plugins are instantiated by class name, each taking this fragment as its host
            for (String u : urls) {
                try {
                    // The class is loaded without running its static initializers, and any class
                    // that is not a WebServicePlugin subtype is skipped.
                    Class<?> cp = Class.forName(u, false,
                            MiniWebViewFragment.class.getClassLoader());
                    if (!WebServicePlugin.class.isAssignableFrom(cp)) {
                        continue;
                    }
                    Class<?>[] args = new Class[1];
                    args[0] = WebServicePlugin.IWebServicePlugin.class;
                    // The plugin needs a public constructor taking a single IWebServicePlugin. If
                    // that constructor is missing or instantiation fails, the error is logged and
                    // only that class is left out; the remaining classes still load.
                    Constructor<?> cons = cp.getConstructor(args);
                    WebServicePlugin obj = (WebServicePlugin) cons
                            .newInstance(this);
                    mPluginList.add(obj);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    @Override
    public void onCreatedWebViewLayout(ViewGroup rootLayout, WebView webView) {
        super.onCreatedWebViewLayout(rootLayout, webView);

        if (mAppID != null) {
            // When given, mAppID becomes the web view's default user agent.
            webView.setDefaultUserAgent(mAppID);
        }

        webView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype, long contentLength) {
                // An APK mimetype takes the broadcast path only when delegation is on; every other
                // download, including APKs without delegation, is offered to an ACTION_VIEW
                // handler.
                if (mimetype != null
                        && mimetype
                        .indexOf("application/vnd.android.package-archive") >= 0
                        && bDelegateApkDown) {
                    Intent intent = new Intent();
                    intent.setAction(ACTION_REQUEST_APK_DOWNLOAD);
                    intent.putExtra("url", url);
                    try {
                        LocalBroadcastManager localBC = LocalBroadcastManager
                                .getInstance(getActivity());
                        localBC.sendBroadcast(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.parse(url), mimetype);
                    try {
                        startActivity(intent);
                    } catch (Throwable e) {
                        e.printStackTrace();
                        try {
                            // setData clears the type set earlier, so the retry matches handlers
                            // by URI alone; if that also fails, the download is dropped without
                            // notice.
                            intent.setData(Uri.parse(url));
                            startActivity(intent);
                        } catch (Exception ex) {

                        }
                    }
                }
            }
        });

        webView.setOnProgressChangedListener(this);
        webView.setOnNaverLoginRequestHandler(this);

        // Fullscreen video is routed to a MiniVideoCustomView bound to this web view and fragment.
        mVideoCustomView = new MiniVideoCustomView(webView, this);
        setVideoCustomViewListener(mVideoCustomView);

    }

    private void setTitleView() {
        // mTitleView must already be inflated, and both header layouts must contain a TextView
        // with id title.
        if (mTitle != null) {
            TextView tv = (TextView) mTitleView.findViewById(R.id.title);
            tv.setText(mTitle);
        }
    }

    @Override
    public View getHeadView(View rootLayout) {
        // No title means no header. Otherwise MINI_TITLE_GREEN selects the green bar, and every
        // other mode gets the common option bar.
        if (mTitle != null) {

            if (mMode == MINI_TITLE_GREEN) {
                LayoutInflater inflater = LayoutInflater.from(rootLayout
                        .getContext());
                mTitleView = (ViewGroup) inflater.inflate(
                        R.layout.naver_notice_top_green_bar, null);
                setTitleView();
            } else {
                LayoutInflater inflater = LayoutInflater.from(rootLayout
                        .getContext());
                mTitleView = (ViewGroup) inflater.inflate(
                        R.layout.naver_notice_top_option_common, null);

                setTitleView();
            }
            return mTitleView;
        }

        return null;
    }

    @Override
    public View getTailView(View rootLayout) {

        // The toolbar shares this fragment's web view and close handler; other modes fall back to
        // the base tail view.
        if (mMode == MINI_TOOLBAR) {
            MiniWebBrowserToolBar toolbar = new MiniWebBrowserToolBar(rootLayout.getContext());
            toolbar.mWebView = mWebView;
            toolbar.mCanOpenBrowser = true;
            // Button state is computed at once, so mWebView must already exist when the tail view
            // is requested.
            toolbar.updateHistory();
            toolbar.mHandler = mCloseHandler;
            mMiniToolbar = toolbar;
            return toolbar;
        }

        return super.getTailView(rootLayout);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        // This check uses the URL as received, before the http rewrite below.
        if (mCloseOption == CLOSE_REFERER) {
            if (TextUtils.equals(referer, url)) {
                getActivity().finish();
                return true;
            }
        }

        if (url != null && url.startsWith("http://")) {
            url = "https://" + url.substring("http://".length());
        }

        // The first plugin in intent order whose isMatchedURL accepts the URL processes it and
        // loading is stopped; later plugins are not asked.
        for (int i = 0; i < mPluginList.size(); i++) {
            if (mPluginList.get(i).isMatchedURL(url)) {
                mPluginList.get(i).processURL(view, url, null);
                return true;
            }
        }

        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageStarted(WebView webview, String url, Bitmap iconBitmap) {
        super.onPageStarted(webview, url, iconBitmap);

        if (!TextUtils.isEmpty(url)
                && url.toLowerCase().contains("https://minibrowserclose")) {
            getActivity().finish();
            return;
        }

        if (mMode == MINI_TOOLBAR) {
            // The cast holds because getTailView stores a MiniWebBrowserToolBar in mMiniToolbar in
            // this mode.
            MiniWebBrowserToolBar toolbar = (MiniWebBrowserToolBar) mMiniToolbar;
            toolbar.updateHistory();
        }
        // The progress bar is visible only between page start and page finish, and
        // onProgressChanged fills it in the meantime.
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView webview, String url) {
        super.onPageFinished(webview, url);
        if (mMode == MINI_TOOLBAR) {
            MiniWebBrowserToolBar toolbar = (MiniWebBrowserToolBar) mMiniToolbar;
            toolbar.updateHistory();
        }
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        mProgressBar.setProgress(newProgress);
    }

    @Override
    public boolean onRequestLogin(String loginId, boolean forcedLogin) {
        // Login and logout both reload the current page through reloadWebView, which does nothing
        // before the web view exists, and then return false.
        reloadWebView();
        return false;
    }

    @Override
    public boolean onRequestLogout(String logoutId) {
        reloadWebView();
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void reloadWebView() {
        if (mWebView != null) {
            mWebView.reload();
        }
    }

}
