/*
 * An abstract fragment that hosts a swipe-to-refresh WebView, with optional title and footer areas
 * that subclasses supply. onCreateView reads the page URL from the arguments and parses its query.
 * It then builds the title, the body WebView and the footer, in that order. The body step applies
 * WebView settings, injects a JavaScript bridge that opens a share dialog, and installs the web
 * clients; it loads the URL at once only for a logged-in user with preload enabled. A page asks
 * for a comment photo upload through processUrl: the gallery pick comes back in onActivityResult,
 * the image is uploaded, and the result or a cancel callback is pushed back to the page as
 * JavaScript. onPause detaches the WebView from its container and onResume puts it back.
 */
package com.nhn.android.post.sub.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.nhn.android.post.R;
import com.nhn.android.post.comm.webview.AlertAndConfirmSupportChromeClient;
import com.nhn.android.post.comm.webview.PostUrlParser;
import com.nhn.android.post.comm.webview.PostWebViewHelper;
import com.nhn.android.post.comment.CommentCount;
import com.nhn.android.post.constants.DialogIds;
import com.nhn.android.post.constants.MugRequestCode;
import com.nhn.android.post.login.PostLoginManager;
import com.nhn.android.post.media.gallerypicker.GalleryItem;
import com.nhn.android.post.media.gallerypicker.GalleryPickerFragmentActivity;
import com.nhn.android.post.network.download.FileDownloadConstants;
import com.nhn.android.post.network.upload.HttpUrlError;
import com.nhn.android.post.network.upload.HttpUrlErrorListener;
import com.nhn.android.post.network.upload.HttpUrlSuccessListener;
import com.nhn.android.post.share.ShareData;
import com.nhn.android.post.sub.SubActivity;
import com.nhn.android.post.sub.fragment.comment.ImageUploadHelper;
import com.nhn.android.post.sub.fragment.comment.ImageUploadResult;
import com.nhn.android.post.sub.webview.PostSwipeRefreshView;
import com.nhn.android.post.sub.webview.PostWebView;
import com.nhn.android.post.sub.webview.SubActivityWebViewClient;
import com.nhn.android.post.tools.ActivityUtils;
import com.nhn.android.post.tools.UrlUtils;
import com.nhn.android.post.util.FileSizeUtil;
import com.nhn.android.post.write.attach.PostImageSizeType;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public abstract class SubFragment extends Fragment {
    /**
     * URL shown in the WebView, read from the arguments. reload, startLoadWebview and the login
     * and logout handlers all load this field, so a subclass that assigns it changes what they
     * load.
     */
    protected String currentUrl;
    protected LayoutInflater inflater;

    /**
     * Query parameters of currentUrl as it was at view creation. Stays null when that URL is empty
     * and is not re-parsed if currentUrl changes later.
     */
    private Map<String, String> parameterMap;

    /**
     * Delay in milliseconds that loadUrl waits before loading, through postDelayed. A value of 0
     * loads immediately.
     */
    protected int loadDelayDuration = 0;
    protected View fragmentView;
    protected WebChromeClient chromeClient;
    protected WebViewClient webViewClient;

    /**
     * When false, webViewSetting skips the first load and the URL is only loaded once
     * startLoadWebview is called.
     */
    private boolean isPreloadEnable = true;

    /**
     * Created by processUrl for a comment photo request and used when the gallery result arrives,
     * so processUrl must run before the pick.
     */
    private ImageUploadHelper imageUploadHelper;
    private String cancelCallbackFnName;

    private ImageView dummyWebViewImage;

    /**
     * Container that held the WebView at the last onPause. onResume adds the WebView back into it.
     */
    private ViewGroup webViewParent;
    protected PostWebView postWebView;
    protected PostSwipeRefreshView postSwipeRefreshView;

    /**
     * Set by startLoadWebview so that method loads the URL at most once per fragment instance.
     */
    private boolean isWebViewLoaded = false;

    /**
     * Size limit string taken from the page's request and passed through
     * FileSizeUtil.convertMbToByte before it goes to the gallery picker.
     */
    private String maxImageFileSize;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        fragmentView = inflater.inflate(getLayoutId(), container, false);
        currentUrl = getArguments().getString("com.nhn.android.post.url");
        if (StringUtils.isNotEmpty(currentUrl)) {
            parameterMap = UrlUtils.getParameterMap(currentUrl);
        }

        initTitleLayout();
        initBodyWebView();
        initFooterView();
        return fragmentView;
    }

    /**
     * 사용자가 구현하는 서브액티비티의 타이틀 영역을 초기화한다.
     */
    public void initTitleLayout() {
        ViewGroup titleLayoutParent = (ViewGroup) fragmentView.findViewById(R.id.title_layout);
        if (getTitleLayoutResourceId() == 0) {
            titleLayoutParent.setVisibility(View.GONE);
            return;
        }

        View titleLayout = getInflater().inflate(getTitleLayoutResourceId(), titleLayoutParent, true);
        if (null != titleLayout) {
            initTitleLayoutChileViews(titleLayout);
        }
    }

    /**
     * 사용자가 구현하는 서브액티비티의 타이틀 영역을 초기화한다.
     *
     * @param titleLayout 타이틀 영역의 루트 입플레이션 뷰
     */
    protected abstract void initTitleLayoutChileViews(View titleLayout);

    /**
     * WebView를 사용하는 화면의 경우 WebView의 layout id be 'pull_refresh_webview' fragment_sub 를 확장하여 구현할 수 있으며, 각
     * WebView 에 대한 Client는 상속 구현시 override 한다.
     */
    public void initBodyWebView() {
        // Before a pull-to-refresh reload, the WebView is tagged with isPostSwipeRefreshLoading to
        // mark that load as swipe-triggered. Pull-to-refresh is enabled unless the
        // enablePostSwipeRefresh argument is false. webViewSetting runs last because it needs
        // postWebView assigned.
        postSwipeRefreshView = (PostSwipeRefreshView) fragmentView.findViewById(R.id.pull_refresh_webview);
        postSwipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                postSwipeRefreshView.getWebView().setTag(R.id.isPostSwipeRefreshLoading, true);
                postSwipeRefreshView.getWebView().reload();
            }
        });

        postWebView = postSwipeRefreshView.getWebView();
        postSwipeRefreshView.setEnabled(getArguments().getBoolean("com.nhn.android.post.enablePostSwipeRefresh", true));

        webViewSetting();
    }

    public void initFooterView() {
        // Works like initTitleLayout: id 0 hides the container, otherwise it is made visible and
        // filled. The view passed to initFooterLayoutChildViews is the container, because
        // attachToRoot is true.
        ViewGroup footerLayoutParent = (ViewGroup) fragmentView.findViewById(R.id.footer_layout);
        if (getFooterLayoutResourceId() == 0) {
            footerLayoutParent.setVisibility(View.GONE);
            return;
        } else {
            footerLayoutParent.setVisibility(View.VISIBLE);
        }

        View footerLayout = getInflater().inflate(getFooterLayoutResourceId(), footerLayoutParent, true);
        if (null != footerLayout) {
            initFooterLayoutChildViews(footerLayout);
        }
    }

    /**
     * 재구현해서 사용하며, Footer의 기본값은 0이다.
     */
    public int getFooterLayoutResourceId() {
        return 0;
    }

    /**
     * Hook that does nothing by default. Subclasses override it to wire up views in their footer.
     */
    public void initFooterLayoutChildViews(View footerLayout) {

    }

    protected void webViewSetting() {
        PostWebViewHelper.configureWebViewSetting(postWebView);
        PostWebViewHelper.injectPostJs(postWebView, new PostWebViewHelper.PostJsInterface() {

            @JavascriptInterface
            @Override
            public void showShareDialog(final String title, final String postUrl, final String postImageUrl, final String postImageWidth, final String postImageHeight) {
                Bundle bundle = new Bundle();
                try {
                    ShareData shareData = new ShareData(postUrl, URLDecoder.decode(title, "UTF-8"), postImageUrl, postImageWidth, postImageHeight, "");
                    bundle.putString("com.nhn.android.post.sharePostUrl", postUrl);
                    bundle.putString("com.nhn.android.post.sharePostImageUrl", postImageUrl);
                    bundle.putString("com.nhn.android.post.sharePostImageWidth", postImageWidth);
                    bundle.putString("com.nhn.android.post.sharePostImageHeight", postImageHeight);
                    bundle.putParcelable("com.nhn.android.post.shareData", shareData);
                    showDialogOnActivity(DialogIds.SHARE_POST, bundle);
                } catch (UnsupportedEncodingException e) {
                    // do nothing
                }
            }
        });
        setWebViewClient();
        // A logged-out user gets no first load here; loginEventProcess loads currentUrl later.
        if (!PostLoginManager.getInstance().isLoggedIn()) {
            return;
        }

        if (StringUtils.isNotBlank(currentUrl) && isPreloadEnable()) {
            startLoadWebview();
        }
    }

    /**
     * Both clients are kept in fields so onDestroy and the file-chooser branch of onActivityResult
     * can reach chromeClient. Subclasses change them by overriding getWebViewClient and
     * getWebChromeClient.
     */
    protected void setWebViewClient() {
        webViewClient = getWebViewClient();
        postWebView.setWebViewClient(webViewClient);

        chromeClient = getWebChromeClient();
        postWebView.setWebChromeClient(chromeClient);
    }

    protected WebViewClient getWebViewClient() {
        return SubActivityWebViewClient.getNewInstance(getSubActivity());
    }

    protected WebChromeClient getWebChromeClient() {
        AlertAndConfirmSupportChromeClient webChromeClient = new AlertAndConfirmSupportChromeClient(getActivity()) {

            @Override
            public void onProgressChanged(WebView webView, int progress) {
                super.onProgressChanged(webView, progress);
                // At 100 percent progress the refresh spinner stops and the simple loading shown
                // by startLoadWebview is hidden. getSubActivity is checked because the load can
                // finish after the fragment is detached.
                if (progress == 100 && postSwipeRefreshView != null) {
                    postSwipeRefreshView.setRefreshing(false);
                    if (getSubActivity() != null) {
                        getSubActivity().hideSimpleLoading();
                    }
                }
            }
        };
        webChromeClient.setWebView(postWebView);
        return webChromeClient;
    }

    public void showDialogOnActivity(int dialogId, Bundle bundle) {
        // Casts the host to SubActivity and does nothing when the fragment is detached.
        SubActivity activity = (SubActivity) getActivity();
        if (activity != null) {
            activity.showValidDialog(dialogId, bundle);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (postWebView != null) {
            // WebView timers were paused in onPause and are resumed here.
            postWebView.resumeTimers();
        }

        if (webViewParent != null && postWebView != null) {
            // The WebView is removed from any parent it has before addView, because a view that
            // already has a parent cannot be added to another one.
            ViewParent wvParent = postWebView.getParent();
            if (wvParent != null && wvParent instanceof ViewGroup) {
                ((ViewGroup) wvParent).removeView(postWebView);
            }

            webViewParent.addView(postWebView);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (postWebView == null) {
            return;
        }

        // The current parent is remembered so onResume can reattach the WebView. The removal is
        // posted to the parent's queue, so it runs after the current callback rather than during
        // it.
        postWebView.pauseTimers();
        webViewParent = (ViewGroup) postWebView.getParent();

        if (webViewParent == null) {
            return;
        }

        webViewParent.post(new Runnable() {
            @Override
            public void run() {
                webViewParent.removeView(postWebView);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets the alert-and-confirm client tear down, then drops the reference. The dummy image's
        // drawable is cleared as well.
        if (chromeClient != null) {
            if (chromeClient instanceof AlertAndConfirmSupportChromeClient) {
                ((AlertAndConfirmSupportChromeClient) chromeClient).onDestory();
            }
            chromeClient = null;
        }
        recycleImageView(dummyWebViewImage);
    }

    private void recycleImageView(ImageView view) {
        if (view == null) {
            return;
        }
        view.setImageDrawable(null);
    }

    protected String getParameterValueInUrl(String key) {
        // Returns an empty string when no parameters were parsed. Otherwise it is a plain map
        // lookup, so a missing key gives null.
        if (parameterMap == null) {
            return "";
        }

        return parameterMap.get(key);
    }

    /**
     * 베이스가 되는 액티비티 반환.
     *
     * @return 이 프래그먼트를 생성한 액티비티
     */
    public SubActivity getSubActivity() {
        // Null while the fragment is detached; otherwise the host cast to SubActivity.
        if (getActivity() == null) {
            return null;
        }

        return (SubActivity) getActivity();
    }

    protected void loadUrl(final String url) {
        // Does nothing before initBodyWebView has set postWebView. With loadDelayDuration 300, for
        // example, the load is posted to run 300 ms later.
        if (postWebView == null) {
            return;
        }

        if (loadDelayDuration == 0) {
            postWebView.loadUrl(url);
            return;
        }

        postWebView.postDelayed(new Runnable() {
            @Override
            public void run() {
                postWebView.loadUrl(url);
            }
        }, loadDelayDuration);
    }

    protected void callJavaScriptFunction(String script) {
        // Runs the script by loading a javascript: URL, so the script has the same null check and
        // delay as loadUrl.
        loadUrl("javascript:" + script);
    }

    protected abstract int getTitleLayoutResourceId();

    protected LayoutInflater getInflater() {
        return inflater;
    }

    protected int getLayoutId() {
        return R.layout.fragment_sub;
    }

    public String getCurrentUrl() {
        if (StringUtils.isEmpty(currentUrl)) {
            return "";
        }

        return currentUrl;
    }

    public void reload() {

        if (postWebView == null) {
            return;
        }
        // Scrolls to the top and loads currentUrl, which may differ from the page now shown.
        // Posted to the WebView's queue, so it runs after the current callback.
        postWebView.post(new Runnable() {
            @Override
            public void run() {
                postWebView.scrollTo(0, 0);
                postWebView.loadUrl(currentUrl);
            }
        });
    }

    public void reloadWithFixedScrollPosition() {
        if (postWebView == null) {
            return;
        }

        // WebView.reload reloads the page now shown without the scroll reset that reload() does.
        postWebView.reload();
    }

    public void processUrl(PostUrlParser parser) {
        // Only comment photo upload is handled here. The session key, the autorotate flag (default
        // true), the cancel callback name and the size limit are stored before opening the
        // gallery, because they are read when the result returns.
        if (parser.isCommentUploadPhoto()) {
            imageUploadHelper = new ImageUploadHelper(parser.getParameter("sessionKey"), parser.getBooleanParameter("autorotate", true));
            cancelCallbackFnName = parser.getParameter("cancelCallbackFn");
            maxImageFileSize = parser.getParameter("nMaxImageFileSize");
            showGalleryToUpload();
        }
    }

    private void showGalleryToUpload() {
        // Requests a single image at its original size type, flagged as a comment image. The
        // result comes back to onActivityResult under GALLERY_LIST.
        Intent intent = new Intent(getActivity(), GalleryPickerFragmentActivity.class);
        intent.putExtra("com.nhn.android.post.write.attachType", 0);
        intent.putExtra("com.nhn.android.post.write.attachOnlyOne", true);
        intent.putExtra("com.nhn.android.post.write.galleyAvailableFileSize", FileSizeUtil.convertMbToByte(maxImageFileSize));
        intent.putExtra("com.nhn.android.post.write.itemeditor.destImagePaths", FileDownloadConstants.Stream.COMMENT_IMAGE_TEMP_PATH);
        intent.putExtra("com.nhn.android.post.write.postImageSizeTypeIndex", PostImageSizeType.SIZE_ORG.getIndex());
        intent.putExtra("com.nhn.android.post.media.gallerypicker.isImageComment", true);
        startActivityForResult(intent, MugRequestCode.GALLERY_LIST);
    }

    public void loginEventProcess() {
        // Both login and logout reload currentUrl so the page reflects the new login state.
        loadUrl(currentUrl);
    }

    public void logoutEventProcess() {
        loadUrl(currentUrl);
    }

    public void refreshCommentCount(Intent intent) {
        if (intent == null) {
            return;
        }

        // Returns silently when the intent or its commentCount extra is missing. For volume 123
        // with count 5 the script becomes mug.common._changeCommentCountCallback(123, 5).
        // Locale.US keeps the digits ASCII.
        CommentCount commentCount = intent.getParcelableExtra("com.nhn.android.post.commentCount");
        if (commentCount == null) {
            return;
        }

        String javascript = String.format(Locale.US, "%s(%d, %d)", "mug.common._changeCommentCountCallback"
                , commentCount.getVolumeNo()
                , commentCount.getCount());
        callJavaScriptFunction(javascript);
    }

    protected boolean isPreloadEnable() {
        return isPreloadEnable;
    }

    public void setPreloadEnable(boolean preloadEnable) {
        isPreloadEnable = preloadEnable;
    }

    public void startLoadWebview() {

        // Loads the URL only the first time it is called with a non-blank URL. The simple loading
        // shown here is hidden in onProgressChanged at 100 percent.
        if (StringUtils.isNotBlank(currentUrl) && isWebViewLoaded == false) {
            isWebViewLoaded = true;
            loadUrl(currentUrl);
            getSubActivity().showSimpleLoading();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A gallery result other than OK calls the page's cancel function. For a name onCancel the
        // script is onCancel(). With no callback name, nothing is sent.
        if (resultCode != Activity.RESULT_OK && requestCode == MugRequestCode.GALLERY_LIST) {
            if (StringUtils.isNotEmpty(cancelCallbackFnName)) {
                callJavaScriptFunction(cancelCallbackFnName + "()");
            }
            return;
        }

        if (requestCode == MugRequestCode.GALLERY_LIST) {
            afterPickImage(data);
        }

        // The file-chooser branch runs for any result code. parseResult turns the result into a
        // Uri array, or null when it is not OK. The pending callback is cleared after use so it
        // receives a value only once.
        if (requestCode == AlertAndConfirmSupportChromeClient.FILECHOOSER_REQ_CODE) {
            // 웹 페이지의 파일 선택 결과를 전달한다.
            Uri[] parseResult = WebChromeClient.FileChooserParams.parseResult(resultCode, data);

            if (((AlertAndConfirmSupportChromeClient) chromeClient).filePathCallbackResult != null) {
                ((AlertAndConfirmSupportChromeClient) chromeClient).filePathCallbackResult.onReceiveValue(parseResult);
                ((AlertAndConfirmSupportChromeClient) chromeClient).filePathCallbackResult = null;
            }
        }
    }

    private void afterPickImage(Intent data) {
        // Only the first picked item is uploaded. An empty or missing list is treated as a cancel.
        ArrayList<GalleryItem> items = (ArrayList<GalleryItem>) data.getSerializableExtra("com.nhn.android.post.attachList");

        if (items == null || items.isEmpty()) {
            if (StringUtils.isNotEmpty(cancelCallbackFnName)) {
                callJavaScriptFunction(cancelCallbackFnName + "()");
            }
            return;
        }

        getSubActivity().showLoading(getString(R.string.uploading), true);
        final GalleryItem galleryItem = items.get(0);
        String imagePath = galleryItem.getPath();

        imageUploadHelper.uploadImage(imagePath, new HttpUrlSuccessListener<ImageUploadResult>() {
            @Override
            public void onSuccess(ImageUploadResult s) {
                // Upload callbacks can arrive after the screen has closed, so both callbacks
                // return early in that case.
                if (ActivityUtils.isFragmentActivityFinished(getSubActivity(), SubFragment.this)) {
                    return;
                }

                getSubActivity().hideLoading();

                // A result without a URL only hides the loading; the page gets no callback.
                if (s == null || StringUtils.isEmpty(s.getUrl())) {
                    return;
                }

                // Exposes the uploaded URL as a window.photoUrl getter, then dispatches a photoUrl
                // event on window so the page can read it.
                callJavaScriptFunction("window.__defineGetter__('photoUrl',function(){return '" + s.getUrl() + "';});" +
                        "(function(){var evt = document.createEvent('Events');" +
                        "evt.initEvent('photoUrl', true, true);" +
                        "window.dispatchEvent(evt);" +
                        "})();");
            }
        }, new HttpUrlErrorListener() {
            @Override
            public void onError(HttpUrlError error) {
                if (ActivityUtils.isFragmentActivityFinished(getSubActivity(), SubFragment.this)) {
                    return;
                }

                Toast.makeText(getActivity(), getString(R.string.error_image_upload_fail), Toast.LENGTH_SHORT).show();
                getSubActivity().hideLoading();
            }
        });
    }

    /**
     * Subclasses build the dialog for a dialog id; the subclasses shown return null.
     */
    public abstract Dialog onCreateDialog(int dialogId, Bundle bundle);

}
