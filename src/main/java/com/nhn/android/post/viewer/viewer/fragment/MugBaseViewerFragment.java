/*
 * Hosts a MugWebView inside a fragment and sets up its settings, a JavaScript bridge and its
 * pausing across the lifecycle. It also decides what happens to each URL the page tries to open.
 * configureWebView must run after webView is assigned: it applies the subclass settings hook, then
 * the user agent, font size, clients and the postJs bridge. processUrl takes a parsed URL and
 * reports whether it was handled, sending it to post links, in-app scheme commands, audio control
 * or external app launches. Native-to-page calls go through loadJavascript, which can return a
 * value through the bridge's onData. onData and fireTouchEvent repost their work before touching
 * listeners or views.
 */
package com.nhn.android.post.viewer.viewer.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.nhn.android.post.R;
import com.nhn.android.post.comm.webview.AlertAndConfirmSupportChromeClient;
import com.nhn.android.post.comm.webview.PostMiniWebBrowser;
import com.nhn.android.post.comm.webview.PostUrlParser;
import com.nhn.android.post.constants.DialogIds;
import com.nhn.android.post.constants.MugRequestCode;
import com.nhn.android.post.nclick.NClicksData;
import com.nhn.android.post.nclick.NClicksHelper;
import com.nhn.android.post.profile.MyProfileActivity;
import com.nhn.android.post.share.ShareData;
import com.nhn.android.post.sub.SubActivity;
import com.nhn.android.post.sub.SubType;
import com.nhn.android.post.sub.SubTypeSelector;
import com.nhn.android.post.tools.ChromIntentUtils;
import com.nhn.android.post.tools.PackageMangerWrapper;
import com.nhn.android.post.tools.UserAgentFinder;
import com.nhn.android.post.viewer.viewer.FontSizeType;
import com.nhn.android.post.viewer.viewer.InnerMugViewerHandler;
import com.nhn.android.post.viewer.viewer.MugSpine;
import com.nhn.android.post.viewer.viewer.MugViewerAdapter;
import com.nhn.android.post.viewer.viewer.MugViewerListener;
import com.nhn.android.post.viewer.viewer.MugViewerOpenType;
import com.nhn.android.post.viewer.viewer.MugWebView;
import com.nhn.android.post.viewer.viewer.OnLoadPageCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.apache.commons.lang3.StringUtils;

/**
 * 뷰어를 담고 있는 Fragment의 base class입니다.
 */
@SuppressWarnings("CanBeFinal")
public abstract class MugBaseViewerFragment extends Fragment {
    /**
     * Final and created with the instance, but only linked back to this fragment in onCreate.
     */
    protected   final InnerMugViewerHandler innerWebViewHandler = new InnerMugViewerHandler();

    /**
     * Null until a subclass assigns it; the lifecycle, gesture and reload methods check it for
     * null and do nothing, while configureWebView dereferences it directly.
     */
    protected MugWebView webView;
    /**
     * Receives viewer events from the URL routing, the JS dialog callbacks and the share bridge;
     * the dialog and share paths check it for null, the URL routing paths call it directly.
     */
    protected MugViewerListener mugViewerListener;

    protected MugSpine mugSpine;
    /**
     * Compared through parser.isPageUrl in processPostUrl to tell links within the current volume
     * from links to other posts.
     */
    protected String volumeNo;
    protected String authorNo;
    protected int viewType;

    /**
     * Last size passed to controlFontSize(WebView, FontSizeType); it is stored even when the page
     * has no setter function and the script does nothing.
     */
    protected FontSizeType currentFontSize = FontSizeType.NORMAL;

    /**
     * Starts as DUMMY_ON_LOAD_PAGE_CALLBACK rather than null.
     */
    protected OnLoadPageCallback onLoadPageCallback = OnLoadPageCallback.DUMMY_ON_LOAD_PAGE_CALLBACK;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that built
     * the fragment; strongEvent uses it to move touch dispatch off the bridge thread.
     */
    private Handler mHandler = new Handler();

    protected boolean isPageLoaded = false;

    /**
     * Keys for values kept in the fragment's arguments bundle; MUG_SPINE is read back by
     * controlFontSize(FontSizeType).
     */
    protected static final String MUG_SPINE_SIZE = "com.nhn.android.post.mugSpineSize";
    protected static final String MUG_SPINE = "com.nhn.android.post.mugSpine";
    protected static final String MUG_TEMPLATE_TYPE = "com.nhn.android.post.mugTemplateType";
    protected static final String WEB_VIEW_LAYOUT = "com.nhn.android.post.webViewLayout";
    protected static final String COMPONENT_ID = "com.nhn.android.post.componentId";
    protected static final String URL = "com.nhn.android.post.url";
    protected static final String VOLUME_NO = "com.nhn.android.post.volumeNo";
    protected static final String CLIP_NO = "com.nhn.android.post.clipNo";
    protected static final String SEARCH_KEYWORD = "com.nhn.android.post.searchKeyword";
    protected static final String SEARCH_RANK = "com.nhn.android.post.searchRank";
    protected static final String AUTHOR_NO = "com.nhn.android.post.authorNo";
    protected static final String VIEW_TYPE = "com.nhn.android.post.viewType";
    protected static final String FONT_SIZE_TYPE = "com.nhn.android.post.fontSizeType";
    protected static final String NETWORK_ERROR_PAGE = "file:///android_asset/html/network_error_page.html";

    /**
     * Applied in configureWebView after configureWebSetting runs, so it replaces any default font
     * size the subclass hook sets.
     */
    protected static final int WEB_VIEW_DEFAULT_FONT_SIZE = 17;

    /**
     * The bridge is registered under this name, and the literal postJs in the result-returning
     * script built by loadJavascript must match it or results never reach onData.
     */
    public static final String JS_OBJ_NAME = "postJs";

    public MugBaseViewerFragment() {
    }

    /**
     * Replaces the detector on the WebView, whereas addWebViewGestureDetector adds one; both do
     * nothing before webView is assigned, so call them once the view exists.
     */
    public void setWebViewGestureDetector(GestureDetector gestureDetector) {
        if (webView != null) {
            webView.setWebViewGestureDetector(gestureDetector);
        }
    }

    public void addWebViewGestureDetector(GestureDetector gestureDetector) {
        if (webView != null) {
            webView.addWebViewGestureDetector(gestureDetector);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Links the shared handler to this fragment before any view or WebView is created.
        innerWebViewHandler.setFragment(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * The subclass settings hook runs first, then the user agent and default font size are set on
     * top of it, so these two replace whatever the hook chose. The client, the postJs bridge and
     * the chrome client are attached last.
     */
    protected void configureWebView(WebViewClient viewClient) {
        WebSettings webSettings = webView.getSettings();
        configureWebSetting(webSettings);

        // The current platform agent string is passed to UserAgentFinder, so the in-app variant is
        // built from it rather than from a fixed string.
        String creatingUserAgent = UserAgentFinder.getUserAgentForInApp(webView.getSettings().getUserAgentString());
        webView.getSettings().setUserAgentString(creatingUserAgent);
        webView.getSettings().setDefaultFontSize(WEB_VIEW_DEFAULT_FONT_SIZE);

        webView.setWebViewClient(viewClient);
        webView.addJavascriptInterface(new PostJavaScriptInterface(), JS_OBJ_NAME);

        // Alert and confirm both only notify the listener through onJsDialogShow and return false;
        // showing the dialog is left to AlertAndConfirmSupportChromeClient.
        webView.setWebChromeClient(new AlertAndConfirmSupportChromeClient(getActivity(), new AlertAndConfirmSupportChromeClient.JsDialogInterface() {
            @Override
            public boolean onJsAlert() {
                if (mugViewerListener != null) {
                    mugViewerListener.onJsDialogShow();
                }
                return false;
            }

            @Override
            public boolean onJsConfirm() {
                if (mugViewerListener != null) {
                    mugViewerListener.onJsDialogShow();
                }
                return false;
            }
        }));
    }

    /**
     * Called from configureWebView before the user agent and default font size are applied.
     */
    protected abstract void configureWebSetting(WebSettings webSettings);

    /**
     * @see androidx.fragment.app.Fragment#onStart()
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * @see androidx.fragment.app.Fragment#onResume()
     */
    @Override
    public void onResume() {
        // Resumes the view and its JavaScript timers on each resume; WebView timers are
        // process-wide, so this also restarts them for any other WebView in the app.
        super.onResume();
        if (webView != null) {
            webView.resumeWebView();
            webView.resumeTimers();
        }
    }

    /**
     * @see androidx.fragment.app.Fragment#onPause()
     */
    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            webView.pauseWebView();
        }
    }

    /**
     * @see androidx.fragment.app.Fragment#onStop()
     */
    @Override
    public void onStop() {
        super.onStop();
        if (webView != null) {
            // Stops any load in progress and native audio, so playback does not continue while the
            // fragment is stopped.
            webView.stopLoading();
            webView.stopAudio();
        }
    }

    /**
     * @see androidx.fragment.app.Fragment#onDestroyView()
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public MugSpine getMugSpine() {
        return mugSpine;
    }

    public MugWebView getWebView() {
        return webView;
    }

    /**
     * Reads the spine from the arguments under MUG_SPINE, not from the mugSpine field, then
     * applies the cover and author-page rule below.
     */
    public void controlFontSize(FontSizeType fontSizeType) {
        Bundle bundle = getArguments();
        MugSpine mugSpine = bundle.getParcelable(MUG_SPINE);
        controlFontSize(fontSizeType, mugSpine);
    }

    /**
     * A null spine always applies the size; a cover or author-page spine leaves the size
     * unchanged.
     */
    public void controlFontSize(FontSizeType fontSizeType, MugSpine spine) {
        if (spine == null) {
            controlFontSize(webView, fontSizeType);
        } else {
            if(!spine.isCover() && !spine.isAuthorPage()) {
                controlFontSize(webView, fontSizeType);
            }
        }
    }

    /**
     * Stores the size, then calls the page helper with 0 for NORMAL and 1 for every other
     * FontSizeType value, so all non-normal sizes send setViewerFontSize(1).
     */
    public void controlFontSize(WebView webView, FontSizeType fontSizeType) {
        currentFontSize = fontSizeType;

        switch (fontSizeType) {
            case NORMAL:
                loadJavascript("mug.viewer.util.setViewerFontSize(0)");
                break;
            default:
                loadJavascript("mug.viewer.util.setViewerFontSize(1)");
                break;
        }
    }

    /**
     * Empty here; calling it on this class does nothing.
     */
    public void gotoPage(String comp_id) {
    }

    public void loadJavascript(String functionName) {
        loadJavascript(functionName, "", null);
    }

    public void loadJavascript(String functionName, MugViewerAdapter.JavascriptResultListener resultListener){
        loadJavascript(functionName, "", resultListener);
    }

    /**
     * Holds a single pending result listener; a second loadJavascript with a listener before
     * onData fires replaces the first, and onData clears it after use.
     */
    private MugViewerAdapter.JavascriptResultListener javascriptResultListener;

    /**
     * Returns silently when detached from an activity or before webView exists. The script first
     * checks that the page defines functionName, so a missing function is a no-op rather than a
     * script error. Example: processInactive with empty jsParam and no listener gives
     * if(eval("typeof processInactive == 'function'")){ processInactive(); }. With a listener the
     * call becomes postJs.onData(processInactive()), sending its return value back through the
     * bridge.
     */
    protected void loadJavascript(final String functionName, String jsParam, MugViewerAdapter.JavascriptResultListener resultListener) {
        final Activity activity = getActivity();
        if (activity == null || webView == null) {
            return;
        }

        final String evalString;
        if (resultListener == null) {
            evalString = String.format("if(eval(\"typeof %s == 'function'\")){ %s(%s); }", functionName, functionName, jsParam);
        } else {
            javascriptResultListener = resultListener;
            evalString = String.format("if(eval(\"typeof %s == 'function'\")){ postJs.onData(%s(%s)); }", functionName, functionName, jsParam);
        }

        // Posted to the UI thread because WebView.loadUrl must run there and callers may be on
        // other threads.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:" + evalString);
            }
        });
    }

    /**
     * Tells the page it is inactive, which is skipped when the page lacks processInactive, and
     * stops native audio either way.
     */
    protected void processInActive() {
        loadJavascript("processInactive");

        if (webView != null) {
            webView.stopAudio();
        }
    }

	/**
	 * Default false makes processUrl report unmatched in-app scheme URLs as handled; a subclass
	 * returning true makes processUrl return false for them instead.
	 */
	protected boolean needExtraProcessUrl(PostUrlParser parser) {
		return false;
	}

	/**
     * url을 이 fragment에서 처리했는지 return 한다.
     * @param parser parser
     * @return true 처리됨, false 처리되지 않음
     */
    protected boolean processUrl(WebView view, PostUrlParser parser) {
        // Tracking URLs are reported as not handled before any other check.
        if(parser.isNclickUrl()) {
            return false;
        }
        // Every http-protocol URL is consumed: post pages go to processPostUrl, statistics pages
        // open in SubActivity with the stat title, and anything else opens in the in-app browser
        // with the current page URL as referer.
        if (parser.isHttpProtocol()) {
            if (parser.isPostPage()) {
                processPostUrl(view, parser);
            } else if (parser.isStatPage()) {
                String url = parser.getUrl();

                SubActivity.open(getActivity(), SubTypeSelector.getSubTypeBy(url), url, getString(R.string.stat));
            } else {
                onInAppWebView(parser.getUrl(), view.getUrl());
            }
            return true;
        }
        else if (parser.isPostWebProtocol()) {
            if (parser.isPostTagHelpSchema()) {
                mugViewerListener.showViewerTagHelpDialog();
            } else if (parser.isLikeitReadySchema()) {
                mugViewerListener.onLikeitReady();
            } else if (parser.isShareSchema()) {
                mugViewerListener.showShareDialog(new ShareData(parser));
            } else if (parser.isAudioSchema()) {
                // Returns processAudio's own result, so an audio URL without an audioId, or with
                // an unknown action, reports not handled.
                return processAudio((MugWebView) view, parser);
            } else if (parser.isLikeitSchema()) {
                // Boolean.valueOf gives true only for the text true in any case, so a missing or
                // other value counts as not liked; the count is read with 0 passed as the default.
                boolean isLikeit = Boolean.valueOf(parser.getParameter("isLikeit"));
                int count = parser.getIntegerParameter("likeitCount", 0);

                mugViewerListener.onLikeitSync(isLikeit, count);
            } else if (parser.isClosePage()) {
                mugViewerListener.onFinish();
            } else if (parser.isSetFollowStatusSchema()) {
                boolean isFollowing = Boolean.valueOf(parser.getParameter("isFollowing"));
                mugViewerListener.onChangedFollowStatusFromeInApp(isFollowing);
            } else if (parser.isEditProfileSchema()) {
                Intent intent = new Intent(getActivity(), MyProfileActivity.class);
                startActivity(intent);
            } else {
                return !needExtraProcessUrl(parser);
            }
            return true;
        }
        else if (!parser.isPostWebProtocol()) {
            // Remaining schemes go to processLeverageUrl, and an N-click event is sent only when
            // it reports handled.
            if (processLeverageUrl(getActivity(), parser)) {
                callbackNClicksListenerIfNeed(parser);
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * Branch order matters: a view link to another volume finishes this viewer and opens that
     * volume before the blocked-user, repost and other-page checks are reached. The follow,
     * invalid-post and video checks only apply to URLs of the current volume.
     */
    private void processPostUrl(WebView view, PostUrlParser parser) {
        if (!parser.isPageUrl(volumeNo) && parser.isPostView()) {
            mugViewerListener.onFinish();
            // searchKeyword and searchRank come from the link's own query and are passed on as
            // found.
            mugViewerListener.onOpen(MugViewerOpenType.NONE, parser.getVolumeNo(), parser.getAuthorMemberNo(), parser.getParameter("searchKeyword"), parser.getParameter("searchRank"));
        } else if(parser.isBlockedUser()) {
            // Opened as a modal by appending navigationType=modal to the URL.
            onLoadUrlInViewer(parser.getUrl() + "?navigationType=modal");
        } else if (parser.isWriteWebUrl()) {
            SubActivity.open(getActivity(), SubType.REPOST, parser.getUrl(), MugRequestCode.POST_REPOST);
        } else if (!parser.isPageUrl(volumeNo)) {
            onLoadUrlInViewer(parser.getUrl());
        } else if (parser.isSetFollowStatusSchema()) {
            boolean isFollowing = Boolean.valueOf(parser.getParameter("isFollowing"));
            mugViewerListener.onChangedFollowStatusFromeInApp(isFollowing);
        } else if(parser.isInvalidPostSchema()) {
            mugViewerListener.showInvalidDialog(parser.getParameter("message"));
        } else if ( parser.containVideo() && ! parser.containsParameter("vid")){
        	MugWebView mugWebview = (MugWebView) view;
        	mugWebview.startVideoPlayer(parser.getUrl());
        } else {
            if (view != null) {
                // The view loads the URL only when the link asks for current navigation or equals
                // the URL already shown; any other same-volume link is consumed without action.
                if (parser.getNavigationType().isCurrent() || isSameUrl(view, parser.getUrl())) {
                    view.loadUrl(parser.getUrl());
                }
            }
        }
    }

    /**
     * Blank URLs are ignored. When the target package is installed, the URL is handed to it
     * through a deep link bound with setPackage, so no chooser appears; otherwise the
     * install-prompt dialog is shown.
     */
    private void processNaverApp(final Activity activity, String url) {
        if (StringUtils.isBlank(url)) {
            return;
        }
        if (PackageMangerWrapper.isInstalled(activity, "com.nhn.android.search")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("naversearchapp://inappbrowser?version=6&url=" + url));
            intent.setPackage("com.nhn.android.search");
            activity.startActivity(intent);
        } else {
            showDialog(activity, DialogIds.START_NAVER_APP, null);
        }

    }

    /**
     * Dialogs are shown only while the activity is not finishing.
     */
    private void showDialog(Activity activity, AlertDialog dialog) {
        if ( activity.isFinishing() == false) {
            dialog.show();
        }
    }

    // id: 716 전화 확인, 717 지도 앱 설치, 715 검색 앱 설치
    private void showDialog(Activity activity, int id, Bundle args) {
        // Each positive button rechecks isFinishing, since the activity may be closing by the time
        // it is tapped. An id matching none of the three shows nothing, and args is read only for
        // the call dialog.
        if (716 == id ) {
            // args must hold telno here; processCallTel builds that bundle before asking for this
            // dialog.
            final String telNo = args.getString("telno");
            String confirmMessage = activity.getString(R.string.confirm_request_call_telno, telNo);
            AlertDialog telDialog = new AlertDialog.Builder(activity)
            .setMessage(confirmMessage)
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.call, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (activity.isFinishing()) {
                        return;
                    }
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + telNo));
                    activity.startActivity(intent);
                }
            })
            .create();
            showDialog(activity, telDialog);
        } else if (717 == id) {
            AlertDialog naverMapDialog = new AlertDialog.Builder(activity)
            .setMessage(R.string.confirm_request_install_nmap)
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (activity.isFinishing()) {
                        return;
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.nhn.android.nmap"));

                    activity.startActivity(intent);
                }
            })
            .create();
            showDialog(activity, naverMapDialog);
        } else if (715 == id ) {
            AlertDialog naverApp = new AlertDialog.Builder(activity)
            .setMessage(R.string.confirm_request_install_napp)
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (activity.isFinishing()) {
                        return;
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.nhn.android.search"));

                    activity.startActivity(intent);
                }
            })
            .create();
            showDialog(activity, naverApp);
        }

    }

    /**
     * Returns true whenever a scheme is recognised, even when nothing is launched, for example a
     * blank phone number or a custom scheme no app resolves. Only file and http-protocol URLs, as
     * the parser classifies them, return false. Telephone is checked before any app launch.
     */
    public boolean processLeverageUrl(Activity activity, PostUrlParser parser) {
        String url = parser.getUrl();
        if (parser.isTelephoneProtocol()) {
            processCallTel(activity, parser.getTelNo());
        }

        else if(parser.isNeedLaunchNaverApp()) {
            processNaverApp(activity, url);
        }

        else if(parser.isNeedLaunchNaverMapApp()) {
            // Missing parameters default to empty strings, which processNaverMap treats as blank.
            processNaverMap(activity, parser.getParameter("lat", ""), parser.getParameter("lng", ""), parser.getParameter("title", ""), parser.getParameter("dlevel", ""));
        }
        else if( ChromIntentUtils.isChromeIntentScheme(url)) {
            activity.startActivity(ChromIntentUtils.getLaunchIntent(activity,url));
        }
        else if (!parser.isFileProtocol() && !parser.isHttpProtocol()) {
            // 그 밖의 scheme은 처리할 수 있는 앱이 있을 때만 실행
            Intent appLaunchIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

            // MATCH_DEFAULT_ONLY limits the query to activities that accept the default category,
            // which matches what startActivity would resolve for this implicit intent; with no
            // match the URL is consumed without launching anything.
            if(!activity.getPackageManager().queryIntentActivities(appLaunchIntent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty())
                activity.startActivity(appLaunchIntent);
        }
        else return false;

        return true;
    }

    /**
     * A blank number is ignored; otherwise the number travels in a Bundle under telno to the
     * confirmation dialog, and dialing waits for the user's tap.
     */
    private void processCallTel(Activity activity, String telNo) {
        if (StringUtils.isBlank(telNo)) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("telno", telNo);

        showDialog(activity, DialogIds.START_DIALER, bundle);
    }

    /**
     * Both coordinates are required. Example: latitude 37.5 and longitude 127.0 give
     * lng=127.0&lat=37.5, in that order, and title and level are appended only when not blank.
     */
    private void processNaverMap(Activity activity, String latitude, String longitude, String title, String dlevel) {
        if (StringUtils.isBlank(latitude) || StringUtils.isBlank(longitude) ) {
            return;
        }

        if (PackageMangerWrapper.isInstalled(activity, "com.nhn.android.nmap")) {
            String naverMapUrl = String.format("navermaps://?version=3&menu=location2&lng=%s&lat=%s&pinType=point", longitude, latitude);
            if (StringUtils.isNotBlank(title)) {
                naverMapUrl += "&title=" + title;
            }
            if (StringUtils.isNotBlank(dlevel)) {
                naverMapUrl += "&mLevel=" + dlevel;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(naverMapUrl));
            intent.setPackage("com.nhn.android.nmap");
            activity.startActivity(intent);
        } else {
            showDialog(activity, DialogIds.START_NAVER_MAP, null);

        }

    }
    /**
     * Only the isNeedLaunchNaverApp, telephone and isNeedLaunchNaverMapApp cases send an event;
     * ChromIntentUtils launches and other schemes send none.
     */
    private void callbackNClicksListenerIfNeed(PostUrlParser parser) {
        if (parser.isNeedLaunchNaverApp()) {
            NClicksHelper.requestNClicks(NClicksData.LEV_MSEARCH);
        } else if (parser.isTelephoneProtocol()) {
            NClicksHelper.requestNClicks(NClicksData.LEV_MCALL);
        } else if (parser.isNeedLaunchNaverMapApp()) {
            NClicksHelper.requestNClicks(NClicksData.LEV_MMAP);
        }
    }

    /**
     * Error URLs always return true and show the decoded message only when an activity is attached
     * and the message is not blank. Commands need an audioId. createAudio runs before any play,
     * pause or seek, and also before an unknown action that then returns false. Example: a play
     * command without position starts at 0.
     */
    private boolean processAudio(MugWebView view, PostUrlParser parser) {
        if (parser.isAudioError()) {
            String message = URLDecoder.decode(parser.getParameter("message"));

            FragmentActivity activity = getActivity();
            if (activity != null && com.nhn.android.post.tools.StringUtils.isNotBlank(message)) {
                new AlertDialog.Builder(activity).setMessage(message).setPositiveButton(R.string.ok, null).create().show();
            }
            return true;
        }

        String streamId = parser.getParameter("audioId");
        if (com.nhn.android.post.tools.StringUtils.isBlank(streamId)) {
            return false;
        }

        view.createAudio();
        if (parser.isAudioPlay()) {
            String audioUrl = URLDecoder.decode(parser.getParameter("url"));
            int position = parser.getIntegerParameter("position", 0);
            view.playAudio(audioUrl, streamId, position);
        } else if (parser.isAudioPause()) {
            view.pauseAudio(streamId);
        } else if (parser.isAudioSeek()) {
            String audioUrl = URLDecoder.decode(parser.getParameter("url"));
            int position = parser.getIntegerParameter("position", 0);
            view.seekAudio(audioUrl, streamId, position);
        } else {
            return false;
        }
        return true;
    }

    public void reload() {
        if (this.webView != null) {
            // Scrolls to 0,0 before reloading the page.
            this.webView.scrollTo(0, 0);
            this.webView.reload();
        }
    }
    public void setMugViewerListener(MugViewerListener mugViewerListener) {
        this.mugViewerListener = mugViewerListener;
    }

    /**
     * Declared to throw Exception, so callers must handle a parse failure even though this body
     * only constructs PostUrlParser.
     */
    protected PostUrlParser getParser(String url) throws Exception {
        return new PostUrlParser(url);
    }

    /**
     * The SubActivity type is picked by SubTypeSelector from the URL itself.
     */
    public void onLoadUrlInViewer(String url) {
        SubActivity.open(getActivity(), SubTypeSelector.getSubTypeBy(url), url);
    }

    /**
     * Opens PostMiniWebBrowser with the target as data and the page the link came from as the
     * referer extra.
     */
    public void onInAppWebView(String url, String currentUrl) {
        Intent intent = new Intent(getActivity(), PostMiniWebBrowser.class);
        intent.setData(Uri.parse(url));
        intent.putExtra("referer", currentUrl);
        startActivity(intent);
    }

    /**
     * Builds a tap from a down event and an up event at 0,0 with the same timestamps. They are
     * posted through mHandler so dispatch runs on its looper thread rather than on the calling
     * bridge thread, and a null view is checked inside the runnable.
     */
    protected void strongEvent(final View view) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (view != null) {
                    long downTime = SystemClock.uptimeMillis();
                    long eventTime = SystemClock.uptimeMillis();
                    MotionEvent down = MotionEvent.obtain(downTime, eventTime,
                            MotionEvent.ACTION_DOWN, 0.0f, 0.0f, 0);
                    MotionEvent up = MotionEvent.obtain(downTime, eventTime,
                            MotionEvent.ACTION_UP, 0.0f, 0.0f, 0);
                    view.dispatchTouchEvent(down);
                    view.dispatchTouchEvent(up);
                }
            }
        });
    }

    /**
     * Compares the WebView's current URL with the link text exactly, so a trailing slash or a
     * reordered query counts as a different URL.
     */
    private boolean isSameUrl(WebView otherWebView, String url) {
        return com.nhn.android.post.tools.StringUtils.equals(otherWebView.getUrl(), url);
    }

    /**
     * Registered as postJs in configureWebView; only its methods marked with JavascriptInterface
     * can be called from page script.
     */
    protected class PostJavaScriptInterface {

        PostJavaScriptInterface() {
        }

        /**
         * Called by page script to make the WebView receive a synthetic tap through strongEvent.
         */
        @JavascriptInterface
        public void fireTouchEvent() {
            strongEvent(webView);
        }

        @JavascriptInterface
        public void onData(final String returnValue) {
            // The listener is captured before the field is cleared, so each stored listener
            // receives at most one result. A value that arrives with no listener or no activity is
            // dropped.
            final MugViewerAdapter.JavascriptResultListener listener = javascriptResultListener;
            if (listener != null && getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onResult(returnValue);
                    }
                });
            }

            javascriptResultListener = null;

        }

        @JavascriptInterface
        public void showShareDialog(String title, String parameterStr, String thumbnailUrl, String volumeNo, String authorNo) {
            if (mugViewerListener != null) {
                try {
                    // The title arrives URL-encoded and is decoded as UTF-8; the other values are
                    // passed as given, with an empty string as the last ShareData argument.
                    // Nothing happens when no listener is set.
                    ShareData data = new ShareData(parameterStr, URLDecoder.decode(title, "UTF-8"), thumbnailUrl, volumeNo, authorNo, "");
                    mugViewerListener.showShareDialog(data);
                } catch (UnsupportedEncodingException e) {
                }
            }
        }


    }
}
