/*
 * Hosts a web view for an in-app mini browser and adapts it to the launching Intent. setIntentData
 * reads the mode, title, referer, close option and plugin class names, and the view callbacks read
 * that state later. onCreatedWebViewLayout sets the user agent, mixed content, cookies, download
 * handling, progress and login listeners, video view and text zoom. getHeadView and getTailView
 * build a title bar or toolbar by mode, and shouldOverrideUrlLoading runs each URL through referer
 * close, http-to-https rewriting, post protocol handling, the dialog-close URL and the plugins
 * before the base class. Page start and finish refresh toolbar history and show or hide the
 * progress bar.
 */
package com.nhn.android.post.comm.webview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.nhn.android.inappwebview.InAppBaseWebView;
import com.nhn.android.inappwebview.fragment.InAppWebViewFragment;
import com.nhn.android.inappwebview.listeners.OnNaverLoginRequestHandler;
import com.nhn.android.inappwebview.listeners.OnProgessChangedListener;
import com.nhn.android.minibrowser.MiniVideoCustomView;
import com.nhn.android.minibrowser.MiniWebBrowserToolBar;
import com.nhn.android.post.R;
import com.nhn.android.post.scheme.PostImageDownloadScheme;
import com.nhn.android.post.tools.ConfigProperties;
import com.nhn.android.post.tools.UserAgentFinder;
import com.nhn.webkit.DownloadListener;
import com.nhn.webkit.WebServicePlugin;
import com.nhn.webkit.WebView;

import java.util.Vector;

public class PostMiniWebViewFragment extends InAppWebViewFragment implements OnProgessChangedListener, OnNaverLoginRequestHandler {

    /**
     * Action of the local broadcast sent instead of downloading when APK downloads are delegated;
     * the URL goes in the "url" extra.
     */
    public static final String ACTION_REQUEST_APK_DOWNLOAD = "com.nhn.android.minibrowser.ACTION_APK_DOWNLOAD";
    public static final String EXTRA_URL_PLUGINS = "url_plugins";
    public static final String EXTRA_CLOSE_OPTION = "close_option";
    /**
     * Close option value under which loading a URL equal to the referer finishes the activity.
     */
    public static final int CLOSE_REFERER = 3;

    /**
     * Matched exactly, including the fragment, by isFacebookClose; a match finishes the activity.
     */
    public final String FACEBOOK_CLOSE_DIALOG = "https://www.facebook.com/dialog/return/close?#_=_";

    public static final int RESULT_CLOSE_BUTTON = 1000;
    public static final int MINI_TOOLBAR = 0;
    public static final int MINI_TITLE_GREEN = 3;

    /**
     * Given to the toolbar; any message, whatever its contents, sets RESULT_CLOSE_BUTTON and
     * finishes the activity.
     */
    final Handler mCloseHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            getActivity().setResult(RESULT_CLOSE_BUTTON);
            getActivity().finish();
            return true;
        }
    });

    public ViewGroup mMiniToolbar = null;
    /**
     * MINI_TOOLBAR puts the mini toolbar at the tail; MINI_TITLE_GREEN picks the green title
     * layout; any other value gets the base tail view and the common title layout.
     */
    public int mMode = MINI_TOOLBAR;
    public String mTitle = null;
    public String referer = null;
    public ProgressBar mProgressBar = null;
    public MiniVideoCustomView mVideoCustomView = null;

    /**
     * Filled by setIntentData and checked in list order in shouldOverrideUrlLoading, where the
     * first plugin that matches consumes the URL.
     */
    protected Vector<WebServicePlugin> mPluginList = new Vector<WebServicePlugin>();

    ViewGroup mTitleView = null;
    /**
     * Set when the Intent carries any EXTRA_SERVICE string, even an empty one; it sends APK
     * downloads to the broadcast.
     */
    boolean bDelegateApkDown = false;

    /**
     * -1 means the Intent gave no close option.
     */
    int mCloseOption = -1;

    public PostMiniWebViewFragment() {
        super();
    }

    /**
     * Must run before the head and tail views are built, since they read mMode and mTitle; until
     * then the mode is MINI_TOOLBAR and no title bar is made.
     */
    public void setIntentData(Intent _intent) {
        this.mMode = _intent.getIntExtra("mode", MINI_TOOLBAR);

        if(_intent.getStringExtra("EXTRA_SERVICE") != null) {
            this.bDelegateApkDown = true;
        }

        this.mTitle = _intent.getStringExtra("title");
        this.referer = _intent.getStringExtra("referer");
        this.mCloseOption = _intent.getIntExtra(EXTRA_CLOSE_OPTION, -1);
        // A missing option (-1) passes the referer, possibly null, to setReferer; with
        // CLOSE_REFERER (3) it is kept only for the close check in shouldOverrideUrlLoading.
        if(this.mCloseOption < 0) {
            setReferer(referer);
        }

        String[] plugins = _intent.getStringArrayExtra(EXTRA_URL_PLUGINS);
        if(plugins != null) {
            // Each class needs a constructor taking IWebServicePlugin, and receives this
            // fragment. A failing class is skipped and the loop goes on.
            for(String cls : plugins) {
                try {
                    //Reflection
                    WebServicePlugin plugin = (WebServicePlugin) Class.forName(cls)
                            .getConstructor(WebServicePlugin.IWebServicePlugin.class).newInstance(new Object[] { PostMiniWebViewFragment.this });
                    mPluginList.add(plugin);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }


    }

    @Override
    public void onCreatedWebViewLayout(ViewGroup layout, WebView web) {
        super.onCreatedWebViewLayout(layout, web);

        this.setAppUserAgent(web);

        ((InAppBaseWebView)mWebView).getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        // Cookies are accepted for the whole app, third-party cookies only for this web view.
        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager.getInstance().setAcceptThirdPartyCookies((InAppBaseWebView)mWebView, true);

        web.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String agent, String content,
                                        String mimeType, long contentLength) {
                // A substring match lets a mime type with parameters still count as an APK; both
                // conditions must hold, so an APK without delegation falls through to the image
                // download below.
                if (mimeType != null && mimeType.indexOf("application/vnd.android.package-archive") >= 0
                        && bDelegateApkDown ) {

                    Intent intent = new Intent();
                    intent.setAction(ACTION_REQUEST_APK_DOWNLOAD);
                    intent.putExtra("url", url);
                    try {
                        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                    } catch (Exception exe) {
                        exe.printStackTrace();
                    }
                    return;

                }
                // Every other download, of any type, goes to the image download scheme.
                PostImageDownloadScheme.downloadImage(getActivity(), url);
            }
        });
        web.setOnProgressChangedListener(this);
        web.setOnNaverLoginRequestHandler(this);

        mVideoCustomView = new MiniVideoCustomView(web, this);
        setVideoCustomViewListener(mVideoCustomView);

        configureWebViewTextZoom();
    }

    private void configureWebViewTextZoom() {
        WebViewTextZoomHelper.configureWebViewTextZoom((InAppBaseWebView) mWebView);
    }

    public void setAppUserAgent(WebView web) {
        // Takes the web view's current user agent string, lets UserAgentFinder build the in-app
        // variant, and sets it as the default.
        web.setDefaultUserAgent(UserAgentFinder.getUserAgentForInApp(web.getSettingsEx().getUserAgentString()));
    }

    private void setTitleView() {
        // Called only after mTitleView is inflated in getHeadView.
        if(mTitle == null)
            return;
        TextView title = (TextView)mTitleView.findViewById(R.id.title);
        title.setText(mTitle);
    }

    @Override
    public View getHeadView(View _parent) {
        // No title from the Intent means no head view at all, whatever the mode.
        if(mTitle == null) {
            return null;
        }


        if(mMode == MINI_TITLE_GREEN) {
            mTitleView = (ViewGroup) LayoutInflater.from(_parent.getContext()).inflate(R.layout.naver_notice_top_green_bar, null);
        } else {
            mTitleView = (ViewGroup)LayoutInflater.from(_parent.getContext()).inflate(R.layout.naver_notice_top_option_common, null);
        }
        setTitleView();
        return mTitleView;
    }

    @Override
    public View getTailView(View _parent) {
        if(mMode == MINI_TOOLBAR) {
            // The toolbar gets this web view and the close handler, and is kept in mMiniToolbar so
            // page callbacks can refresh its history.
            final MiniWebBrowserToolBar toolbar = new MiniWebBrowserToolBar(_parent.getContext());
            toolbar.mWebView = mWebView;
            toolbar.mCanOpenBrowser = true;
            toolbar.updateHistory();
            toolbar.mHandler = mCloseHandler;
            mMiniToolbar = toolbar;
            return toolbar;
        }
        return super.getTailView(_parent);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if(mCloseOption == CLOSE_REFERER && TextUtils.equals(referer, url)) {
            getActivity().finish();
            return true;
        }

        // 개발 페이즈가 아닌경우 http를 https로 변경해준다.
        if(ConfigProperties.isDevPhase() == false && url != null && url.startsWith("http://") == true) {
            url = "https://" + url.substring("http://".length());
        }

        // Post protocol URLs are handled before the dialog-close check and the plugins; a handled
        // URL stops there.
        if(processPostProtocol(url)) {
            return true;
        }

        if(isFacebookClose(url)) {
            getActivity().finish();
            return true;
        }

        for(int i=0; i< mPluginList.size(); i++) {
            if(mPluginList.get(i).isMatchedURL(url)) {
                // The matching plugin gets the view and URL with a null third argument, and the
                // web view does not load the URL.
                mPluginList.get(i).processURL(view, url, null);
                return true;
            }

        }

        return super.shouldOverrideUrlLoading(view, url);
    }

    private boolean processPostProtocol(String urlString) {
        // A null parser, when the URL cannot be parsed, means not handled.
        PostUrlParser parser = PostUrlParser.newInstance(urlString);
        if(parser == null) {
            return false;
        }

        if(parser.isPostWebProtocol() && parser.isClosePage()) {
            getActivity().finish();
            return true;
        }

        // The image address comes from the "imageUrl" query parameter.
        if(parser.isNaverPostProtocol() && parser.isImageDownloadHost()) {
            PostImageDownloadScheme.downloadImage(getActivity(), parser.getParameter("imageUrl"));
            return true;
        }

        return false;
    }

    private boolean isFacebookClose(String urlString) {
        if(urlString != null && urlString.equals(FACEBOOK_CLOSE_DIALOG)) {
            return true;
        }

        return false;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);

        // A case-insensitive substring check, so the close marker may appear anywhere in the URL;
        // the activity finishes before the progress bar is shown.
        if(TextUtils.isEmpty(url) == false && url.toLowerCase().contains("https://minibrowserclose")) {
            getActivity().finish();
            return;
        }

        // The cast relies on getTailView having run in MINI_TOOLBAR mode; in other modes
        // mMiniToolbar is not touched.
        if(mMode == MINI_TOOLBAR) {
            ((MiniWebBrowserToolBar) mMiniToolbar).updateHistory();
        }

        // mProgressBar is used without a null check, so it must be assigned before pages load.
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        if(mMode == MINI_TOOLBAR) {
            ((MiniWebBrowserToolBar) mMiniToolbar).updateHistory();
        }

        mProgressBar.setVisibility(View.GONE);

    }

    @Override
    public void onProgressChanged(WebView viewer, int newProgress) {
        // Called through the listener set in onCreatedWebViewLayout.
        mProgressBar.setProgress(newProgress);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onRequestLogin(String js, boolean bSyncCookie) {
        // Returns false for every login request without acting on the script or cookie flag.
        return false;
    }

    @Override
    public boolean onRequestLogout(String js) {
        // Returns false for every logout request without acting on the script.
        return false;
    }
}
