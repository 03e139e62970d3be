/*
 * Shows one viewer page in a WebView inside a fragment and loads the spine's href once the
 * activity exists; an href of "AuthorPage" is replaced by a URL built by MugAuthorWordHelper. The
 * anonymous WebViewClient takes over every link click. It blocks repeat clicks with a one-second
 * duplicate-loading flag, upgrades http to https outside the dev phase, and routes retry,
 * image-view and page links. It also runs a frame-animation loading image and switches to bundled
 * offline pages when a load fails. A "more" button, visible only after setMorePage gives a URL,
 * opens a bottom child dialog with its own WebView that reaches this fragment through
 * getParentFragment. The dialog closes on back, on the close button or on a downward fling, and a
 * horizontal fling also asks the navigation for the previous or next page.
 */
package com.nhn.android.post.viewer.viewer.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.DialogFragment;

import com.nhn.android.post.R;
import com.nhn.android.post.comm.webview.PostUrlParser;
import com.nhn.android.post.nclick.NClicksData;
import com.nhn.android.post.nclick.NClicksHelper;
import com.nhn.android.post.tools.ConfigProperties;
import com.nhn.android.post.tools.UserAgentFinder;
import com.nhn.android.post.viewer.viewer.FontSizeType;
import com.nhn.android.post.viewer.viewer.MugAuthorWordHelper;
import com.nhn.android.post.viewer.viewer.MugSpine;
import com.nhn.android.post.viewer.viewer.MugTemplateType;
import com.nhn.android.post.viewer.viewer.MugViewerFragmentNavigation;
import com.nhn.android.post.viewer.viewer.MugWebView;
import com.nhn.android.post.viewer.viewer.MugWebViewClient;
import com.nhn.android.post.viewer.viewer.OnLoadPageCallback;

import org.apache.commons.lang3.StringUtils;

/**
 * Reads most of its state from the arguments Bundle written by newInstance, so instances must be
 * created through that factory.
 */
public class MugViewerFragment extends MugBaseViewerFragment {

	/**
	 * Root of the inflated layout, package-visible so the dialog can run the close animation on
	 * it.
	 */
	View fragmentView;

	private RelativeLayout mugWebViewLayout;

	private MugViewerFragmentNavigation navigation;

	private String popCurrentNetworkErrorUrl;

	/**
	 * A null value means there is no more-page, and the button is hidden; a value set before
	 * onCreateView is applied there when the button is created.
	 */
	private String moreContentsUrl;
	private ImageView showMoreContentsBtn;
	/**
	 * Keeps a second dialog from opening: the first tap clears it, and closeDialog and onResume
	 * set it back to true.
	 */
	boolean isFirstClick=true;
	boolean isIndicatorShow = false;

	/** 로딩 이미지 */
	private ImageView ivLoading;

	/** 애니메이션 */
	private AnimationDrawable animationDrawable;


	private String searchKeyword;
	private String searchRank;

	/**
	 * Each value is stored under the key that onCreateView reads back; the template type is stored
	 * as its type string, and the componentId key is only written later by setFragmentId.
	 */
	public static MugViewerFragment newInstance(MugSpine mugSpine, int layout, MugTemplateType mugTemplateType, String volumeNo,
			String authorNo, int viewType, FontSizeType fontSizeType, String searchKeyword, String searchRank) {
		MugViewerFragment mugViewerFragment = new MugViewerFragment();
		mugViewerFragment.isIndicatorShow = false;
		Bundle args = new Bundle();
		args.putParcelable("com.nhn.android.post.mugSpine", mugSpine);
		args.putInt("com.nhn.android.post.webViewLayout", layout);
		args.putString("com.nhn.android.post.mugTemplateType", mugTemplateType.getType());
		args.putString("com.nhn.android.post.volumeNo", volumeNo);
		args.putString("com.nhn.android.post.authorNo", authorNo);
		args.putInt("com.nhn.android.post.viewType", viewType);
        args.putSerializable("com.nhn.android.post.fontSizeType", fontSizeType);
        args.putString("com.nhn.android.post.searchKeyword", searchKeyword);
        args.putString("com.nhn.android.post.searchRank", searchRank);
		mugViewerFragment.setArguments(args);
		return mugViewerFragment;
	}

	/**
	 * Used only to delay the open animation and its click log by 220 ms after the dialog is shown.
	 */
	Handler animHanlder = new Handler();

	/**
	 * Starts true; setActive records the new value even when the WebView is already gone.
	 */
	private boolean isActive = true;

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		// getArguments() is dereferenced directly, so a fragment built without newInstance fails
		// here.
		mugSpine = getArguments().getParcelable("com.nhn.android.post.mugSpine");
		volumeNo = getArguments().getString("com.nhn.android.post.volumeNo");
		viewType = getArguments().getInt("com.nhn.android.post.viewType");
		authorNo = getArguments().getString("com.nhn.android.post.authorNo");
		searchKeyword = getArguments().getString("com.nhn.android.post.searchKeyword");
		searchRank = getArguments().getString("com.nhn.android.post.searchRank");
		currentFontSize = (FontSizeType) getArguments().getSerializable("com.nhn.android.post.fontSizeType");
		fragmentView = inflater.inflate(R.layout.mug_layout_webview_container, container, false);
		mugWebViewLayout = (RelativeLayout) fragmentView.findViewById(R.id.layout_mug_webview);
		webView = (MugWebView) fragmentView.findViewById(R.id.mug_webview);

		showMoreContentsBtn = (ImageView) fragmentView.findViewById(R.id.more_btn);
		showMoreContentsBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if(isFirstClick){
					isFirstClick = false;
					new MyDialogFragment().show(getChildFragmentManager(), "MyDialog");
					// Audio on the page is paused because the dialog covers it.
					webView.pauseAudio();

					animHanlder.postDelayed(new Runnable() {
						@Override
						public void run() {
							animate(fragmentView);
							NClicksHelper.requestNClicks(NClicksData.MOR_OPEN);
						}
					}, 220);
				}
			}
		});

		// Applies a URL that setMorePage stored before this view existed.
		showMoreContentsBtn.setVisibility(moreContentsUrl == null ? View.GONE : View.VISIBLE);

		webView.setActivity(getActivity());

		/** 로딩 이미지 */
		ivLoading = (ImageView) fragmentView.findViewById(R.id.iv_loading);
		// Loading starts at once; onPageStarted restarts the animation for non-cover pages and
		// onPageFinished stops it.
		startAnimation();

		return fragmentView;
	}

	private void startAnimation(){
		setLayerTypeHardware();
		// The iv_loading background must be an AnimationDrawable, or this cast throws.
		animationDrawable = (AnimationDrawable) ivLoading.getBackground();
		animationDrawable.start();
	}

	private void setLayerTypeHardware(){
		ivLoading.setLayerType(View.LAYER_TYPE_HARDWARE, null);
	}


	@Override
    public void onSaveInstanceState(Bundle outState) {
        // When the WebView is null, for example after onDestroyView, neither the base state nor
        // the WebView state is written.
        if(outState != null && webView != null) {
            super.onSaveInstanceState(outState);
            webView.saveState(outState);
        }
    }

    public void setMorePage(String url) {
		this.moreContentsUrl = url;
		// Before onCreateView the URL is only stored; onCreateView sets the visibility from it
		// later.
		if (showMoreContentsBtn == null) {
			return;
		}
		this.showMoreContentsBtn.setVisibility(url == null ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onDestroyView() {
		// The WebView is detached from its layout before it is destroyed, then nulled so setActive
		// and onSaveInstanceState skip it afterwards.
		if (webView != null) {
			mugWebViewLayout.removeView(webView);
			webView.removeAllViews();
			webView.destroy();
			webView = null;
		}
		super.onDestroyView();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Hands the anonymous client below to the base setup before the first load, so the first
		// navigation is already handled by it.
		configureWebView(webViewClient);
		String href = mugSpine.getHref();
		// With a null href nothing is loaded and the page stays blank.
		if (href == null) {
			return;
		}

		if (StringUtils.equals("AuthorPage", href)) {
			href = MugAuthorWordHelper.getAuthorWordUrl(getActivity(), volumeNo, authorNo, searchKeyword,searchRank);
		}

		webView.loadUrl(href);
	}

	@Override
	protected void configureWebSetting(WebSettings settings) {
		// The dialog's initWebView calls this too, so both WebViews get the same settings.
		settings.setPluginState(WebSettings.PluginState.ON);
		settings.setJavaScriptEnabled(true); // Javascript 사용여부(기본 사용 불가)
		settings.setDomStorageEnabled(true);
		settings.setSavePassword(false);

		settings.setGeolocationEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		settings.setBuiltInZoomControls(false);
		settings.setSupportZoom(false);
		settings.setNeedInitialFocus(false);
	}

	/**
	 * Bundle.getInt returns 0 when setFragmentId has never run.
	 */
	public int getFragmentId() {
		return getArguments().getInt("com.nhn.android.post.componentId");
	}

	public void setFragmentId(int i) {
		getArguments().putInt("com.nhn.android.post.componentId", i);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Lets the more button work again after resuming, even if the dialog went away without
		// closeDialog.
		isFirstClick = true;
	}
	public void setOnLoadPage(OnLoadPageCallback callback) {
		this.onLoadPageCallback = callback;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * 앵커가 포함된 페이지로 이동한다. INFO: 클라이언트에서 히스토리를 관리하지 않으므로 현재 페이지 내에서 웹브라우저의 기본기능으로
	 * 이동한다.
	 *
	 */
	@Override
	public void gotoPage(String anchor) {
		// Null, empty or whitespace-only anchors are ignored; for anchor "p3" and href H the view
		// loads "H#p3".
		if (StringUtils.isBlank(anchor)) {
			return;
		}

		webView.loadUrl(mugSpine.getHref() + "#" + anchor);
	}

	public void reloadAuthorPage() {
		if (mugSpine == null) {
			return;
		}
		if (!mugSpine.isAuthorPage()) {
			return;
		}
		reload();
	}
    /**
     * When becoming active the WebView's timers and page are resumed; when becoming inactive
     * processInActive runs before the WebView is paused.
     */
    public void setActive(boolean isActive) {
        this.isActive = isActive;

        if (webView == null) {
            return;
        }
        if (this.isActive) {
            webView.resumeTimers();
            webView.resumeWebView();
        } else {
            processInActive();
            webView.pauseWebView();
        }
    }

    public boolean isActive() {
        return isActive;
    }
    public void setNavigation(MugViewerFragmentNavigation navigation) {this.navigation = navigation;}
	/**
	 * Main page client; every branch of shouldOverrideUrlLoading returns true, so the WebView
	 * never follows a link by itself and each load goes through an explicit loadUrl or callback.
	 */
	WebViewClient webViewClient = new MugWebViewClient() {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			if (!ConfigProperties.isDevPhase() && url != null) {
				if (url.startsWith("http://")) {
					url = "https://" + url.substring("http://".length());
				}
			}

			// The first link sets the flag and schedules the base class's duplicateLoadingDefense
			// runnable for 1000 ms later; links that arrive while the flag is set are swallowed.
			if (duplicateLoading) {
				return true;
			}
			duplicateLoading = true;
			duplicateLoadingDefenser.postDelayed(duplicateLoadingDefense, 1000);
			// Links that arrive while the fragment is detached or the activity is finishing are
			// consumed and do nothing.
			if (!isAdded() || getActivity().isFinishing()) {
				return true;
			}
			PostUrlParser parser;
			// A URL the parser rejects is consumed silently.
			try {
				parser = getParser(url);
			} catch (Exception e) {
				return true;
			}
			// An author retry link rebuilds the author-word URL; any other retry reloads the
			// failing URL that onReceivedError stored in currentNetworkErrorUrl.
			if (parser.isRetrySchema()) {
				String popUrl = currentNetworkErrorUrl;
				view.loadUrl(parser.isAuthorRetrySchema()
						? MugAuthorWordHelper.getAuthorWordUrl(getActivity(), volumeNo, authorNo, searchKeyword, searchRank)
						: popUrl);
			} else if (parser.isImageViewSchema()) {
				String index = parser.getParameter("index");
				String dataImageId = parser.getParameter("data-image-id");

				mugViewerListener.onStartImageViewer(volumeNo, index, dataImageId);
			} else if (processUrl(view, parser)) {
				duplicateLoading = false;
				return true;
			} else if (isPageUrl(parser)) {
				// Page links are passed to the callback rather than loaded in this WebView.
				onLoadPageCallback.goPage(url);

				// NClicks를 위하여 추가 
				NClicksHelper.requestNClicks(NClicksData.PTC_LIST);
			}

			return true;
		}

		@Override
		public void onPageStarted(WebView webView, String url, Bitmap icon) {
			if (!isAdded()) {
				return;
			}
			onLoadPageCallback.onLoadPageStarted(url);

			// Cover pages never show the loading image.
			if(!mugSpine.isCover()) {
				ivLoading.setVisibility(View.VISIBLE);
				if(animationDrawable != null){
					animationDrawable.start();
				}
			}

			// For URLs the base class marks, the load is stopped and the URL is handled like a
			// clicked link; parse failures are ignored.
			if (isStopLoadingAndProcessUrl(url)) {
				webView.stopLoading();

				try {
					PostUrlParser parser = getParser(url);
					processUrl(webView, parser);
				} catch (Exception e) {
					// 무시한다.
				}
			}

			super.onPageStarted(webView, url, icon);
		}

		@Override
		public void onPageFinished(WebView webView, String url) {
			if (!isAdded()) {
				return;
			}
			// isPageLoaded only goes from false to true and is never cleared here.
			if (!isPageLoaded) {
				isPageLoaded =true;
			}

			onLoadPageCallback.onLoadPageFinished(url);
			// Hidden only if still visible, since onReceivedError may already have hidden it.
			if(ivLoading.getVisibility() ==  View.VISIBLE){
				ivLoading.setVisibility(View.GONE);
				if(animationDrawable != null){
					animationDrawable.stop();
				}
			}
			// Font size is applied again after every page finishes, so newly loaded pages match
			// currentFontSize.
			controlFontSize(currentFontSize);
			super.onPageFinished(webView, url);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);

			if (!isAdded()) {
				return;
			}
			// Only errors chosen by showBlankPageWhenLoadError replace the page; the failing URL
			// is kept so the retry link can reload it.
			if (showBlankPageWhenLoadError(errorCode, failingUrl)) {

				if(ivLoading.getVisibility() == View.VISIBLE){
					ivLoading.setVisibility(View.GONE);
				}

				boolean isAuthorPage = mugSpine.isAuthorPage();
				currentNetworkErrorUrl = failingUrl;
				webView.stopLoading();
				// Author pages fall back to the offline author-word asset, and all other pages to
				// the network error asset.
				if (isAuthorPage) {
					webView.loadUrl("file:///android_asset/html/author_word_offline.html");
				} else {

					webView.loadUrl("file:///android_asset/html/network_error_page.html");
				}

			}
		}
	};


	/**
	 * A link counts as a page link if it uses the file protocol or the parser ties it to this
	 * volumeNo.
	 */
	private boolean isPageUrl(PostUrlParser parser) {
		return parser.isFileProtocol() || parser.isPageUrl(volumeNo);
	}

	private void animate(View view) {
		view.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.scale));
	}

	/**
	 * Restores the fragment's scale after the dialog closes; the no-animation resource is used
	 * when a horizontal swipe closes it before a page change.
	 */
	private void animateDefault(View view, boolean needAnimationDefault) {
		int animationResId = needAnimationDefault ? R.anim.scale_defalut : R.anim.scale_defalut_no_anim;
		view.startAnimation(AnimationUtils.loadAnimation(getActivity(), animationResId));
	}

	/**
	 * Client for the dialog's WebView. Unlike the main client it does no https upgrade, always
	 * retries popCurrentNetworkErrorUrl, logs nothing for page links, and always shows the network
	 * error asset. It is an inner class, so the dialog creates it with viewer.new.
	 */
	private class MyWebViewClient extends MugWebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			if (duplicateLoading) {
				return true;
			}
			duplicateLoading = true;
			duplicateLoadingDefenser.postDelayed(duplicateLoadingDefense, 1000);
			if (!isAdded() || getActivity().isFinishing()) {
				return true;
			}
			PostUrlParser parser;
			try {
				parser = getParser(url);
			} catch (Exception e) {
				return true;
			}
			if (parser.isRetrySchema()) {
				view.loadUrl(popCurrentNetworkErrorUrl);
				return true;
			} else if (parser.isImageViewSchema()) {
				String index = parser.getParameter("index");
				String dataImageId = parser.getParameter("data-image-id");

				mugViewerListener.onStartImageViewer(volumeNo, index, dataImageId);
			} else if (processUrl(view, parser)) {
				duplicateLoading = false;
				return true;
			} else if (isPageUrl(parser)) {
				onLoadPageCallback.goPage(url);
			}

			return true;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);

			if (!isAdded()) {
				return;
			}
			if (showBlankPageWhenLoadError(errorCode, failingUrl)) {
				if(ivLoading.getVisibility() == View.VISIBLE){
					ivLoading.setVisibility(View.GONE);
				}
				popCurrentNetworkErrorUrl = failingUrl;
				view.stopLoading();
				view.loadUrl("file:///android_asset/html/network_error_page.html");
			}
		}
	}


	// Public and static, as the fragment manager requires; it reaches its page through getParentFragment.
	public static class MyDialogFragment extends DialogFragment {
		/**
		 * The dialog's own WebView; it is created in onCreateDialog and destroyed in
		 * onDestroyView.
		 */
		private MugWebView webView;
		private Context mContext;
		private MugViewerFragment viewer;
		GestureDetector gestureDetector;
		View.OnTouchListener gestureListener;

		public MyDialogFragment() {
		}

		@Override
		public void onDestroyView() {

			super.onDestroyView();

			// The page is emptied before the WebView is destroyed, then nulled so closeDialog
			// skips the JavaScript call.
			if(webView != null) {
				webView.loadData("", "text/html", "UTF-8");
				webView.destroy();
				webView = null;
			}
		}
		private void closeDialog() {
			closeDialog(true);
		}

		/**
		 * Logs the close, tells the page to stop, re-enables the more button, dismisses the dialog
		 * found by the "MyDialog" tag used in show, and then restores the fragment's scale.
		 */
		private void closeDialog(boolean needAnimationDefault) {
			NClicksHelper.requestNClicks(NClicksData.MOR_CLOSE);

			/* INFO : 닫을때 javascript:processInactive()를 호출하여 아직 로딩 안 끝난
			 * 오디오 중지시킬 수 있음 */
			if (webView != null) {
				webView.loadUrl("javascript:processInactive()");
			}

			viewer.isFirstClick = true;

			((MyDialogFragment) getFragmentManager()
					.findFragmentByTag("MyDialog")).getDialog().dismiss();
			viewer.animateDefault(viewer.fragmentView, needAnimationDefault);
		};

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			// The dialog only works when shown through MugViewerFragment's child fragment manager,
			// as its click handler does; otherwise this cast fails or viewer is null.
			viewer = (MugViewerFragment) getParentFragment();
			mContext = getActivity();

			// Used as the horizontal fling threshold when there is no context to read the
			// dimension from.
			int standardX = 100;
			if (mContext != null) {
				standardX = (int)mContext.getResources().getDimension(R.dimen.my_dialog_gesture_dectector_x);
			}
			final int standardXFinal = standardX;
			Dialog dialog = new Dialog(mContext, R.style.DialogSlideAnim) {

				MySimpleGestureListener mySimpleGestureListener;
				@Override
				protected void onCreate(Bundle savedInstanceState) {
					super.onCreate(savedInstanceState);
					mySimpleGestureListener = new MySimpleGestureListener();
					// The detector is created in the dialog's onCreate; the WebView's touch
					// listener reads the field at touch time, so it is ready before the first
					// touch arrives.
					gestureDetector = new GestureDetector(mySimpleGestureListener);

					gestureListener = new View.OnTouchListener() {
						public boolean onTouch(View v, MotionEvent event) {
							return gestureDetector.onTouchEvent(event);
						}
					};
				};
				// Touches on the dialog outside the WebView go to the same detector.
				public boolean onTouchEvent(MotionEvent ev) {

					return gestureDetector.onTouchEvent(ev);
				};

				class MySimpleGestureListener extends GestureDetector.SimpleOnGestureListener {
					private static final int SWIPE_MIN_DISTANCE = 180;
					private static final int SWIPE_THRESHOLD_VELOCITY = 1000;

					@Override
					public boolean onFling(MotionEvent e1, MotionEvent e2,
										   float velocityX, float velocityY) {
						// A downward fling closes the dialog when it travels more than 180 px at
						// over 1000 px/s, for example from y 100 to 320 at 1500 px/s. With a
						// navigation set, a rightward fling past standardXFinal at over 1000 px/s
						// goes to the previous page, and a leftward one goes to the next.
						float swipeDistanceX = e2.getX() - e1.getX();

						if (e2.getY() - e1.getY() > SWIPE_MIN_DISTANCE
								&& velocityY > SWIPE_THRESHOLD_VELOCITY) {
							closeDialog();
						}
						// Without a navigation only the downward close can happen.
						if (viewer.navigation == null){
							return false;
						}
						if (swipeDistanceX > standardXFinal && velocityX > SWIPE_THRESHOLD_VELOCITY) {
							closeDialog(false);
							viewer.navigation.gotoPrev(viewer.mugSpine.getPageNo());
						} else if (swipeDistanceX < -standardXFinal && velocityX < -SWIPE_THRESHOLD_VELOCITY) {
							closeDialog(false);
							viewer.navigation.gotoNext(viewer.mugSpine.getPageNo());
						}

						// Returns false in every case, so the fling is never reported as consumed.
						return false;
					}
				}
			};


			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
									 KeyEvent event) {
					// Back closes through closeDialog rather than a plain dismiss, so the more
					// button is re-enabled and the close animation runs.
					if ((keyCode == KeyEvent.KEYCODE_BACK)) {
						closeDialog();
						return true;
					}
					return false;
				}
			});
			// A transparent window anchored to the bottom lets the dialog's own layout and the
			// slide style give its look.
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			dialog.getWindow().setGravity(Gravity.BOTTOM);
			dialog.setContentView(R.layout.webviewdialog);
			webView = (MugWebView)dialog.findViewById(R.id.wb_webview);
			initWebView();
			ImageView closeBtn = (ImageView) dialog.findViewById(R.id.close_btn);
			closeBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					closeDialog();
				}
			});
			// Loads the URL stored by setMorePage; the button is only visible when that URL is
			// non-null.
			webView.loadUrl(viewer.moreContentsUrl);

			dialog.setCancelable(true);

			dialog.setTitle("더보기형");
			return dialog;
		}


		@SuppressLint("SetJavaScriptEnabled")
		private void initWebView() {
			// Page touches also pass through the gesture detector, so swipes work on top of the
			// web content.
			webView.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return gestureDetector.onTouchEvent(event);
				}
			});

			webView.setActivity(getActivity());

			String userAgent = webView.getSettings().getUserAgentString();
			// The default user agent is changed into the in-app form before any page loads.
			userAgent = UserAgentFinder.getUserAgentForInApp(userAgent);
			webView.getSettings().setUserAgentString(userAgent);

			/* INFO: FontSize가 'default'일 때 다른 webView인 MugWebView에 독립적인 값을 사용하기 위해
			 * MugWebView default fontsize를 변경한다. */
			webView.getSettings().setDefaultFontSize(17);

			// Reuses the main fragment's settings for the dialog, which needs viewer to have been
			// set in onCreateDialog first.
			viewer.configureWebSetting(webView.getSettings());

			webView.setWebViewClient(viewer.new MyWebViewClient());

		}
	}
}
