/*
 * Shows one page of a post volume in a web view and pushes a new instance of itself into the link
 * container for each link the page follows. newInstance packs the URL, button count, volume and
 * author numbers, view type, clip number and font size into the arguments. onCreateView reads them
 * back, matches the URL to an entry of the shared MugViewerAdapter's spine list, installs swipe
 * gestures and loads the page. webViewClient intercepts each navigation: link URLs go to
 * showMugLinkViewerFragment, which resolves special targets and stacks a new fragment, while retry
 * and author-word schemes are handled in place. The adapter must be set before the view is
 * created, and a clip number in the arguments is consumed in onStart to jump to that clip.
 */
package com.nhn.android.post.viewer.viewer.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.nhn.android.post.R;
import com.nhn.android.post.comm.webview.PostUrlParser;
import com.nhn.android.post.nclick.NClicksData;
import com.nhn.android.post.nclick.NClicksHelper;
import com.nhn.android.post.tools.ConfigProperties;
import com.nhn.android.post.viewer.viewer.FontSizeType;
import com.nhn.android.post.viewer.viewer.MugAuthorWordHelper;
import com.nhn.android.post.viewer.viewer.MugManifest;
import com.nhn.android.post.viewer.viewer.MugSpine;
import com.nhn.android.post.viewer.viewer.MugViewerAdapter;
import com.nhn.android.post.viewer.viewer.MugWebView;
import com.nhn.android.post.viewer.viewer.MugWebViewClient;
import com.nhn.android.post.viewer.viewer.OnLoadPageCallback;

import org.apache.commons.lang3.StringUtils;

public class MugLinkViewerFragment extends MugBaseViewerFragment {

    /**
     * Any value other than ANIMATION_TYPE_MODAL or ANIMATION_TYPE_SLIDE gives a transaction
     * without custom animations.
     */
    public static final int ANIMATION_TYPE_NONE  = 0;
    private static final int ANIMATION_TYPE_MODAL = 1;
    public static final int ANIMATION_TYPE_SLIDE = 2;
    /**
     * Special target that opens the spine entry at index 1 instead of a URL.
     */
    public static final String FIRST_PAGE = "firstPage";

    private RelativeLayout fragmentView;
    private ImageView prevBtn;

    /**
     * Static, so one value is shared by every instance; it is updated by setWebViewGesture and
     * whenever a link is followed.
     */
    private static String lastUrl = "";

    private String clipNo;
    protected MugViewerAdapter mugViewerAdapter;
    String url = null;
    /**
     * Set once a clip number from the arguments has been consumed, and copied into each pushed
     * fragment so the restart link knows the stack began at that clip.
     */
    private boolean hasClipNo = false;

    private final GestureDetector.SimpleOnGestureListener webViewGestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, final float velocityX, float velocityY) {
            // A rightward fling of more than 180 px at over 1000 px/s pops one back-stack entry;
            // e.g. a 200 px drag at 1500 px/s pops, while the same drag at 800 px/s does not.
            // Returning false leaves the event to the other detectors.
            float fDistance = e2.getX() - e1.getX();
            if (fDistance > 180 && velocityX > 1000) {
                getFragmentManager().popBackStack();
            }
            return false;
        }
    };


    /**
     * 새로운 인스턴스를 생성한다.
     * @param url  페이지 URL 또는 Asset Url
     * @param btnCount  0 : 버튼없음, 1: 버튼있음
     * @param volumeNo 볼륨 번호
     * @param authorNo 작가 번호
     * @param viewType 보기 설정 타입
     * @param clipNo 본문 클립 번호
     * @param fontSizeType 폰트 사이즈 설정 타입
     * @return 생성된 인스턴스
     */
    public static MugLinkViewerFragment newInstance(String url, int btnCount, String volumeNo, String authorNo, int viewType, String clipNo, FontSizeType fontSizeType) {
        // The keys used here must match the ones read back in onCreateView; the clip number key is
        // cleared again by processClipNo after its first use.
        MugLinkViewerFragment fragment = new MugLinkViewerFragment();

        Bundle args = new Bundle();
        args.putString("com.nhn.android.post.url", url);
        args.putInt("btnCnt", btnCount);
        args.putString("com.nhn.android.post.volumeNo", volumeNo);
        args.putString("com.nhn.android.post.authorNo", authorNo);
        args.putInt("com.nhn.android.post.viewType", viewType);
        args.putString("com.nhn.android.post.clipNo", clipNo);
        args.putSerializable("com.nhn.android.post.fontSizeType", fontSizeType);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 페이지 이동을 위한 버튼을 visiable/gone 한다.
     * @param btnCount 0 : 버튼없음, 1: 버튼있음
     */
    public void setBtnVisiable(int btnCount){
        // Before onCreateView the button does not exist yet, so the call is ignored.
        if (prevBtn == null) {
            return;
        }

        // Any nonzero count, including the 2 used for ordinary links, shows the button.
        if (btnCount == 0) {
            prevBtn.setVisibility(View.GONE);
        } else {
            prevBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * View Container 내부에 새로운 LinkViewerFragment를 보여준다.
     * @param animationType 애니메이션 타입
     * @param target 주소
     */
    public void showMugLinkViewerFragment(int animationType, String target) {
        FragmentTransaction transaction = null;

        if (animationType == ANIMATION_TYPE_MODAL) {
            // The four animations are enter, exit, pop-enter and pop-exit, so a modal page slides
            // in from the bottom and leaves the other way on return.
            transaction = getFragmentManager().beginTransaction().setCustomAnimations(R.anim.fragment_slide_bottom_enter, R.anim.fragment_slide_bottom_exit, R.anim.fragment_slide_top_enter, R.anim.fragment_slide_top_exit);
        } else if (animationType == ANIMATION_TYPE_SLIDE) {
            transaction = getFragmentManager().beginTransaction().setCustomAnimations(R.anim.fragment_slide_left_enter, R.anim.fragment_slide_left_exit, R.anim.fragment_slide_right_enter, R.anim.fragment_slide_right_exit);
        } else {
            transaction = getFragmentManager().beginTransaction();
        }

        processInActive();

        // Button count for the new page: 1 for the first page and for a restart with a clip
        // number, 0 for the last clip and the author page, 2 for any other link.
        int newBtnCount = 1;
        if (StringUtils.equals(FIRST_PAGE, target)) {
            // Index 1 is taken as the first content page, so the spine list needs at least two
            // entries here.
            target = mugViewerAdapter.getMugSpineList().get(1).getHref();
        } else if (StringUtils.equals("ClipNo9999Page", target)) {
            newBtnCount = 0;
            int count = mugViewerAdapter.getMugSpineList().size();
            // The last spine entry is used as the final page; an empty list would throw here.
            target = mugViewerAdapter.getMugSpineList().get(count - 1).getHref();
        } else if (StringUtils.equals("AuthorPage", target)) {
            newBtnCount = 0;
            target = MugAuthorWordHelper.getAuthorWordUrl(getActivity(),
                    volumeNo, authorNo, mugViewerAdapter.getSearchKeyword(), mugViewerAdapter.getSearchRank());
        } else if (target.contains("animationType=restart")) {
            NClicksHelper.requestNClicks(NClicksData.LNK_AGAIN);
            FragmentManager manager = getActivity().getSupportFragmentManager();
            if (!hasClipNo) {
                // Without a consumed clip number, this pops the whole back stack, keeping one
                // entry when spine index 0 is a cover, and pushes nothing; e.g. with 4 entries and
                // a cover, 3 pops leave only the earliest entry.
                popBackStackFragment(manager, manager.getBackStackEntryCount() - (mugViewerAdapter.getMugSpineList().get(0).isCover() ? 1 : 0));
                return;
            } else {
                // With a clip number the whole stack is cleared and page index 1 is pushed fresh;
                // hasClipNo is reset first, so the new fragment and later restarts take the
                // pop-only path.
                popBackStackFragment(manager, manager.getBackStackEntryCount());
                target = mugViewerAdapter.getMugSpineList().get(1).getHref();
                hasClipNo = false;
            }
        } else {
            newBtnCount = 2;
        }

        // The clip number is passed as null so the new fragment never repeats the clip jump, while
        // the adapter's current font size is carried over.
        MugLinkViewerFragment fragment = MugLinkViewerFragment.newInstance(target, newBtnCount, volumeNo, authorNo, viewType, null, getCurrentFontSize());
        fragment.setMugViewerAdapter(mugViewerAdapter);
        fragment.setMugViewerListener(mugViewerListener);
        fragment.hasClipNo = this.hasClipNo;
        // Every callback does nothing and returns false, so the pushed page gets no load hooks of
        // its own.
        fragment.setOnLoadPage(new OnLoadPageCallback() {

            @Override
            public void goPage(String url) {
            }

            @Override
            public boolean onLoadPageFinished(String url) {
                return false;
            }

            @Override
            public boolean onLoadPageStarted(String url) {
                return false;
            }
        });
        // Replacing inside the link container and adding to the back stack lets the back button,
        // the fling and restart pops return to this page; commitAllowingStateLoss still commits
        // after the activity state has been saved.
        transaction.replace(R.id.mug_layout_view_link, fragment);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Falls back to NORMAL when no adapter has been set.
     */
    private FontSizeType getCurrentFontSize() {
        if (mugViewerAdapter == null) {
            return FontSizeType.NORMAL;
        }
        return mugViewerAdapter.getCurrentFontSizeType();
    }

    /**
     * Queues n asynchronous pops; an n of zero or less pops nothing.
     */
    private void popBackStackFragment(FragmentManager manager, int n) {
        for (int i = 0; i < n; i++) {
            manager.popBackStack();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The clip jump runs here, after onCreateView has built the web view that processClipNo
        // navigates through.
        processClipNo();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without the shared adapter no spine page can be resolved, so the hosting activity is
        // finished and no view is returned.
        if (mugViewerAdapter == null) {
            onDestroy();
            getActivity().finish();
            return null;
        } else {
            // Registers this instance with the adapter as its newest fragment.
            mugViewerAdapter.setNewFragment(this);
        }

        this.fragmentView = (RelativeLayout) inflater.inflate(R.layout.mug_fragment_viewer_link, null);
        prevBtn = (ImageView) fragmentView.findViewById(R.id.prev_btn);
        prevBtn.setOnClickListener(new View.OnClickListener() {    // 이전버튼 클릭시...
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
                NClicksHelper.requestNClicks(NClicksData.LNK_BACK);
            }
        });

        this.webView = (MugWebView) this.fragmentView.findViewById(R.id.mainWebkit);
        this.webView.setActivity(getActivity());

        // 웹뷰 설정
        configureWebView(webViewClient);

        // volumeNo and authorNo must be read before setMugSpine and setWebViewGesture below, which
        // both use them.
        int btnCount = getArguments().getInt("btnCnt");
        volumeNo = getArguments().getString("com.nhn.android.post.volumeNo");
        authorNo = getArguments().getString("com.nhn.android.post.authorNo");
        viewType = getArguments().getInt("com.nhn.android.post.viewType");
        clipNo = getArguments().getString("com.nhn.android.post.clipNo");
        authorNo = getArguments().getString("com.nhn.android.post.authorNo");
        currentFontSize = (FontSizeType) getArguments().getSerializable("com.nhn.android.post.fontSizeType");

        setBtnVisiable(btnCount);

        url = getArguments().getString("com.nhn.android.post.url");

        // A null URL leaves the web view empty and skips spine matching and gestures; setMugSpine
        // must run first because setWebViewGesture picks detectors from the matched spine.
        if (url != null) {
            setMugSpine(url);
            setWebViewGesture(url);
            this.webView.loadUrl(url);
        }

        return this.fragmentView;
    }

    private void processClipNo() {
        // A null or blank clip number means there is no jump to make.
        if (StringUtils.isBlank(clipNo)) {
            return;
        }
        hasClipNo = true;

        // Clearing the argument means a recreated view reads null into clipNo and does not jump
        // again.
        getArguments().putString("com.nhn.android.post.clipNo", null);

        // The jump is skipped when no spine href carries the clip number, since findMugSpine
        // returns null when none does.
        MugSpine targetSpine = findMugSpine(clipNo);
        // The jump is skipped when no spine href carries this clip number.
        if (targetSpine == null) {
            return;
        }
        String targetUrl = targetSpine.getHref();
        targetUrl = targetUrl + "&animationType=link&direction=0";
        // The URL goes through webViewClient's override instead of loadUrl, so it is routed like a
        // navigation made by the page itself.
        webViewClient.shouldOverrideUrlLoading(webView, targetUrl);
    }

    @Override
    public void onDestroyView() {

        // The web view is removed from its parent and destroyed, and the field is nulled so it is
        // not used after the view is gone.
        if (webView != null) {
            fragmentView.removeView(webView);
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }

    private void setWebViewGesture(String url) {
        // Author-word pages and the first or last clip get the back-fling detector plus the
        // adapter's listener, a cover gets only the adapter's listener, and any other page just
        // has the adapter's listener added.
        boolean isAuthorWordUrl = MugAuthorWordHelper.isAuthorWordUrl(url, volumeNo,
                authorNo, mugViewerAdapter.getSearchKeyword(), mugViewerAdapter.getSearchRank());
        lastUrl = url;

        if (isAuthorWordUrl) {
            if (mugSpine == null) {
                // A placeholder spine keeps mugSpine non-null on the author page, e.g. when it is
                // passed to the listeners and controlFontSize after load.
                mugSpine = new MugSpine("authorId", false, new MugManifest());
            }
            setWebViewGestureDetector(new GestureDetector(webViewGestureListener));
            addWebViewGestureDetector(new GestureDetector(mugViewerAdapter.getGestureListener()));

        } else {
            if (mugSpine != null) mugSpine.getPageNo();

            if (mugSpine != null && (mugSpine.getPageNo() == 1 || mugSpine.isClipNo9999())) {
                setWebViewGestureDetector(new GestureDetector(webViewGestureListener));
            } else if (mugSpine != null && mugSpine.isCover()) {
                setWebViewGestureDetector(new GestureDetector(mugViewerAdapter.getGestureListener()));
                return;
            }
            addWebViewGestureDetector(new GestureDetector(mugViewerAdapter.getGestureListener()));
        }
    }

    /**
     * Every path of shouldOverrideUrlLoading returns true, so the web view never follows a URL by
     * itself; this client decides each navigation.
     */
    WebViewClient webViewClient = new MugWebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, String url) {

            // Navigation is ignored once the fragment is detached or the activity is closing.
            if (!isAdded() || getActivity().isFinishing()) {
                return true;
            }

            if (!ConfigProperties.isDevPhase() &&
                    url != null && url.startsWith("http://")) {
                url = "https://" + url.substring("http://".length());
            }

            // While duplicateLoading is set, further navigations are swallowed; below it is
            // cleared only when processUrl returns true, otherwise it waits for
            // duplicateLoadingDefense, posted to run after 1000 ms.
            if (duplicateLoading) {
                return true;
            }

            duplicateLoading = true;
            duplicateLoadingDefenser.postDelayed(duplicateLoadingDefense, 1000);
            PostUrlParser parser;

            try {
                // A URL that fails to parse is swallowed with the loading flag still set.
                parser = getParser(url);
            } catch (Exception e) {
                return true;
            }

            if (parser.isLinkType()) {
                int animationType = 0;

                // Modal when the parser reports yes, no animation when it reports none, slide
                // otherwise.
                if (parser.isYes()) {
                    animationType = ANIMATION_TYPE_MODAL;
                } else if (!parser.isAnimationNone()) {
                    animationType = ANIMATION_TYPE_SLIDE;
                }
				showMugLinkViewerFragment(animationType, url);

				lastUrl = url;
                return true;
            } else if (parser.isRetrySchema()) {
                // retry 스키마인경우 해당 url 로 다시 요청
                String retryUrl = currentNetworkErrorUrl;

                if (parser.isAuthorRetrySchema()) {
                    retryUrl = MugAuthorWordHelper.getAuthorWordUrl(getActivity(),
                            volumeNo, authorNo, mugViewerAdapter.getSearchKeyword(), mugViewerAdapter.getSearchRank());
                }
                view.loadUrl(retryUrl);

                return true;
            } else if (parser.isAuthorWord()) {
                String authorWordId = parser.getParameter("id", "");
                // An author-word link with a missing or blank id is swallowed without navigating.
                if (StringUtils.isNotBlank(authorWordId)) {
                    gotoAuthorWordPage();
                }
                return true;
            }

            if (processUrl(view, parser)) {
                duplicateLoading = false;
            }

            return true;
        }

        @SuppressWarnings("deprecation")
		@Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            // The listener is told a clip started only when this page matched a spine entry.
            if (getMugSpine() != null && mugViewerListener != null) {
                mugViewerListener.onClipLoadStarted(getMugSpine(), true);
            }
            // URLs the base class flags are stopped and handed to processUrl; a parse failure is
            // ignored so the start still reaches the superclass.
            if (isStopLoadingAndProcessUrl(url)) {
                view.stopLoading();
                try {
                    PostUrlParser parser = getParser(url);
                    processUrl(view, parser);
                } catch (Exception e) {
                    // ignore Exception
                }
            }
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {

            if (getMugSpine() != null && mugViewerListener != null) {
                mugViewerListener.onSelectedPageLoadFinished(getMugSpine(), true);
            }
            if (!isPageLoaded) {
                isPageLoaded = true;
            }

            // Font size is reapplied after each load from the adapter's current setting rather
            // than the argument value, so a change made elsewhere reaches pages loaded later.
            controlFontSize(mugViewerAdapter.getCurrentFontSizeType(), mugSpine);
            super.onPageFinished(view, url);
        }

        @SuppressWarnings("deprecation")
		@Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);

            if (!isAdded()) {
                return;
            }

            boolean isAuthorWordUrl = MugAuthorWordHelper.isAuthorWordUrl(failingUrl, volumeNo,
                    authorNo, mugViewerAdapter.getSearchKeyword(), mugViewerAdapter.getSearchRank());

            // For errors the base class treats as page-level, the failing URL is kept for the
            // retry scheme and a bundled offline page replaces it: the author one for author-word
            // URLs, the general error page otherwise.
            if (showBlankPageWhenLoadError(errorCode, failingUrl)) {
                this.currentNetworkErrorUrl = failingUrl;
                webView.stopLoading();
                if (isAuthorWordUrl) {
                    webView.loadUrl("file:///android_asset/html/author_word_offline.html");
                } else {
                    webView.loadUrl("file:///android_asset/html/network_error_page.html");
                }
            }
        }
    };


	/**
	 * Returns the first spine whose href carries a clipNo parameter equal to clipNo, or null when
	 * none matches; hrefs that fail to parse are skipped.
	 */
	private MugSpine findMugSpine(String clipNo) {
        for (MugSpine spine : mugViewerAdapter.getMugSpineList()) {
            try {
                PostUrlParser parser = getParser(spine.getHref());

                if (StringUtils.equals(clipNo, parser.getParameter("clipNo"))) {
                    return spine;
                }
            }
            catch (Exception e) {
                // ignore exception
            }
        }
        return null;
	}

	/**
	 * Resets mugSpine, then matches file URLs by their query-less path contained in a spine href
	 * and this volume's page URLs by clipNo; any other URL leaves it null.
	 */
	private void setMugSpine(String url) {
        mugSpine = null;
        PostUrlParser parser;

        try {
            parser = getParser(url);
        } catch (Exception e) {
            return;
        }

        if (parser.isFileProtocol()) {
            final String pageUrl = parser.getUrlWithoutQuery();

            for(MugSpine spine : mugViewerAdapter.getMugSpineList()) {
                if (StringUtils.contains(spine.getHref(), pageUrl)) {
                    mugSpine = spine;
                    break;
                }
            }
            return;
        }

        if (!parser.isPageUrl(volumeNo)) {
            return;
        }

        mugSpine = findMugSpine(parser.getParameter("clipNo"));
    }

	public void gotoAuthorWordPage() {
		// Opens the author page with a slide and no navigation button.
		showMugLinkViewerFragment(ANIMATION_TYPE_SLIDE, "AuthorPage");
	}

	public void gotoClip9999Page() {

		// Opens the last spine entry with a slide and no navigation button.
		showMugLinkViewerFragment(ANIMATION_TYPE_SLIDE, "ClipNo9999Page");
	}


	/**
	 * 웹셋의 스펙을 설정한다.
	 * @param webSettings 웹셋팅
	 */
	@Override
	protected void configureWebSetting(WebSettings webSettings) {
		// Enables JavaScript and DOM storage for the page scripts, turns off zoom and its
		// controls, and lays pages out at their own wide viewport.
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);

		webSettings.setSavePassword(false);
		webSettings.setGeolocationEnabled(true);
		webSettings.setUseWideViewPort(true);

		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setSupportZoom(false);
		webSettings.setNeedInitialFocus(false);
	}

    public void setOnLoadPage(OnLoadPageCallback onLoadPage) {
        // showMugLinkViewerFragment sets a do-nothing callback here on each fragment it pushes.
        this.onLoadPageCallback = onLoadPage;
    }

    public void setMugViewerAdapter(MugViewerAdapter mugViewerAdapter) {
        // Must be called before the view is created, or onCreateView finishes the activity; each
        // pushed fragment is handed this same adapter.
        this.mugViewerAdapter = mugViewerAdapter;
    }
}
