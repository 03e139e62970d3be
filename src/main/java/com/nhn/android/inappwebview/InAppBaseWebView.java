/*
 * Extends the platform WebView: it applies a fixed set of default settings at construction, logs
 * loaded URLs to a shared field, and routes scroll, size, touch and draw events to optional
 * filters and listeners. Once destroy sets bIsDestroyed, most navigation, drawing and input
 * overrides return early. The clients passed in are kept in fields, so listener setters and
 * destroy can reach them through casts to the in-app client types. A static counter tracks
 * instances that have been created but not yet destroyed.
 */
package com.nhn.android.inappwebview;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.nhn.android.inappwebview.listeners.OnNaverLoginRequestHandler;
import com.nhn.android.inappwebview.listeners.OnPageLoadingListener;
import com.nhn.android.inappwebview.listeners.OnProgessChangedListener;
import com.nhn.android.inappwebview.listeners.OnRendererCrashListener;
import com.nhn.android.inappwebview.listeners.OnVideoCustomViewListener;
import com.nhn.android.inappwebview.listeners.OnWebViewScrollChangedListener;
import com.nhn.android.inappwebview.listeners.ToolbarHideTrigger;
import com.nhn.webkit.DownloadListener;
import com.nhn.webkit.WebEngineDataManager;

import java.util.Map;
import java.util.Vector;

public class InAppBaseWebView extends WebView implements ToolbarHideTrigger, com.nhn.webkit.WebView {
	/**
	 * Shared across all instances: incremented in init and decremented once in destroy.
	 */
	protected static int mRefCount = 0;	
	
	/**
	 * On the first touch-down the view takes focus if it lacks it, and returning false leaves the
	 * event to normal handling.
	 */
	protected final OnTouchListener mDefaultOnTouchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				if (v.hasFocus() == false) {
					v.requestFocus();
				}
			}
			return false;
		}
	};
	
	public boolean bIsFromAddView = false;
	public boolean bIsDestroyed = false;
	protected InAppWebViewSettings mSettings = null;
	
	protected WebViewClient mWebViewClient = null;
	protected WebChromeClient mWebChromeClient = null;
	
	protected OnTouchListener mTouchListener = null;
	
	/**
	 * Set by hasJSAlertBug during setDefaultWebSettings and read through isCustomJSAlert.
	 */
	boolean mCustomJSAlert = false;
	
	private InAppBaseWebViewScrollFilter mScrollFilter = null;
	private InAppBaseWebViewDrawFilter mDrawFilter = null;
	private View mTitleBar;
	private View mEmptyTitleBar;
	@SuppressWarnings("unused")
	private boolean mIsTitleBarVisible = false;
	private OnWebViewScrollChangedListener mScrollChagnedListener = null;
	/**
	 * Extra listeners, each notified after the single mScrollChagnedListener in every scroll,
	 * size, overscroll and offset callback below.
	 */
	private Vector<OnWebViewScrollChangedListener> mScrollChagnedListeners = new Vector<OnWebViewScrollChangedListener>();
	
	public InAppBaseWebView(Context context) {
		super(context);
		// Every constructor ends in init, so defaults and the counter are set up whichever one is
		// used.
		init(context);
	}
	
	public InAppBaseWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public InAppBaseWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	protected void init(Context context) {
		setDefaultWebSettings();
		setDefaultListeners();
		mSettings = new InAppWebViewSettings(super.getSettings());

		mRefCount++;
		
		// A hidden placeholder title bar, full width with wrap-content height.
		mEmptyTitleBar = new View(context);
		mEmptyTitleBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		mEmptyTitleBar.setVisibility(View.GONE);
	}

	/**
	 * Reads the major version after "Chrome/" in the user agent. For "Chrome/45.0.2454.94" the
	 * text between the slash and the next dot is "45", which is at least 40, so the result is
	 * true. A missing token, a missing dot or an unparsable number leaves the result false.
	 */
	boolean hasJSAlertBug() {
		boolean bFlag = false;
		final String ua = getSettings().getUserAgentString();
		int len = 7;
		int idx = ua.indexOf("Chrome/");
		if (idx > 0) {
			int idx2 = ua.indexOf(".", idx + len);
			if (idx2 > 0) {
				String ver = ua.substring(idx + len, idx2);
				ver = ver.trim();
				try {
					int iver = Integer.parseInt(ver);
					if (iver >= 40) {
						bFlag = true;
					}
				} catch (Exception ex) {
				}
			}
		}
		return bFlag;
	}
	
	@Override
	public void setDefaultUserAgent(String userAgent) {
		// Appends the key to the current user agent instead of replacing it, so each call adds
		// another key.
		String userAgentKey = InAppWebViewSettings.getNaverUserAgentKey(getContext(), userAgent, false, null);
		getSettings().setUserAgentString(getSettings().getUserAgentString() + " " + userAgentKey);
	}
	
	@Override
	public void setOpenMultipleWindows(boolean bAllow, boolean bJSOpenWindow) {
		WebSettings ws = super.getSettings();
		ws.setSupportMultipleWindows(bAllow);
		ws.setJavaScriptCanOpenWindowsAutomatically(bJSOpenWindow);
	}

	
	@Override
	public void scrollTo(int x, int y) {
		// Scrolling is ignored after destroy. Otherwise the optional filter may change each
		// coordinate before the platform scroll.
		if (bIsDestroyed) return;
		if (mScrollFilter != null) {
			x = mScrollFilter.filterX(x);
			y = mScrollFilter.filterY(y);
		}
		super.scrollTo(x, y);
	}
	
	@Override
	public void setDefaultWebSettings() {
		WebSettings ws = super.getSettings(); 
		ws.setJavaScriptEnabled(true);
		ws.setBuiltInZoomControls(true);
		ws.setSupportZoom(true);
		ws.setDisplayZoomControls(false);
		ws.setUseWideViewPort(true);
		ws.setLoadWithOverviewMode(true);
		ws.setSavePassword(false);
		// Pages that declare no charset are decoded as EUC-KR.
		ws.setDefaultTextEncodingName("EUC-KR");
		ws.setNeedInitialFocus(false);
		ws.setDomStorageEnabled(true);
		ws.setAllowFileAccess(true);
		ws.setGeolocationEnabled(true);
		ws.setRenderPriority(WebSettings.RenderPriority.HIGH);
		ws.setDatabaseEnabled(true);

		// Database files go under the app's private data directory, built from its package name.
		String path = "/data/data/" + getContext().getPackageName() + "/database";
		ws.setDatabasePath(path);
		
		setVerticalScrollbarOverlay(true);
		setHorizontalScrollbarOverlay(true);
		
		ws.setMediaPlaybackRequiresUserGesture(false);
		
		// Multiple windows and script-opened windows start off; setOpenMultipleWindows can turn
		// them on.
		setOpenMultipleWindows(false, false);

		ws.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		
		// Third-party cookies are accepted for this view through the shared CookieManager.
		CookieManager.getInstance().setAcceptThirdPartyCookies( this, true );
		
		enableSlowWholeDocumentDraw();
		
		// Computed from the user agent as it is at init, before any setDefaultUserAgent call
		// appends to it.
		mCustomJSAlert = hasJSAlertBug();
	}
	
	private boolean isJSCommand(String url) {
		// True only for text starting with "javascript:"; null or empty text gives false.
		if (!TextUtils.isEmpty(url) && TextUtils.indexOf(url, "javascript:") == 0) {
			return true;
		}
		return false;
	}
	
	protected void logUrl(String url, boolean bIsClicked) {
		// Script URLs are not logged. Any other URL overwrites the single shared log field,
		// suffixed [CLK] or [LOD].
		if (!TextUtils.isEmpty(url) && isJSCommand(url)) {
			return;
		}
		if (bIsClicked) {
			WebEngineDataManager.mUrlLog = (" " + url + "[CLK]");
		} else {
			WebEngineDataManager.mUrlLog = (" " + url + "[LOD]");
		}
		
	}

	
	@Override
	public void loadUrl(String url) {
		if (bIsDestroyed) return;
		// Only this overload logs the URL; the overload with headers does not.
		logUrl(url, false);
		super.loadUrl(url);
	}
	
	@Override
	public void loadUrl(String url, Map<String,String> extraheader) {
		if (bIsDestroyed) return;
		super.loadUrl(url, extraheader);
	}
	
	@Override
	public void setDefaultListeners() {
		// Uses the super setter, so the focus listener becomes the platform touch listener,
		// separate from mTouchListener.
		super.setOnTouchListener(mDefaultOnTouchListener);
	}
	
	@Override
	public void setOnPageLoadingListener(OnPageLoadingListener listener) {
		// Listener setters do nothing until a client is set. The listener is stored on the client,
		// so replacing the client drops it.
		if (mWebViewClient != null) {
			((InAppBaseWebViewClient) mWebViewClient).mPageLoadingListener = listener;
		}
	}
	
	@Override
	public void setOnProgressChangedListener(OnProgessChangedListener listener) {
		if (mWebChromeClient != null) {
			((InAppWebChromeClient) mWebChromeClient).mProgessChangedListener = listener;
		}
	}
	
	@Override
	public void setOnNaverLoginRequestHandler(OnNaverLoginRequestHandler handler) {
		if (mWebViewClient != null) {
			((InAppBaseWebViewClient) mWebViewClient).mLoginRequestHandler = handler;
		}
	}
	
	@Override
	public void setOnVideoCustomViewListener(OnVideoCustomViewListener listener) {
		if (mWebChromeClient != null) {
			((InAppWebChromeClient) mWebChromeClient).mVideoCustomViewListener = listener;
		}
	}
	
	@Override
	public void setOnRendererCrashListener(OnRendererCrashListener listener) {
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// After destroy, events are reported as consumed. The extra listener sees each event, but
		// its result is ignored.
		if (bIsDestroyed) return true;
		if (mTouchListener != null) {
			mTouchListener.onTouch(this, event);
		}
		return super.onTouchEvent(event);
	}
	
	@Override
	public int findAll(String find) {
		// Zero matches are reported after destroy.
		if (bIsDestroyed) return 0;
		int ret = super.findAll(find);
		// marks the find state as shown through the hidden WebView method, if present
		try {
			// Any failure of the reflective call is swallowed, so the match count is still
			// returned.
			WebView.class.getMethod("setFindIsUp", boolean.class).invoke(this, true);
		} catch (Exception e) {
		} 
		return ret;
	}
	
	@Override
	public void destroy() {
		// A second call returns at once, so the counter drops only once per view.
		if (bIsDestroyed) {
			return;
		}
		bIsDestroyed = true;
		
		// Scripts are switched off before the clients are torn down.
		getSettings().setJavaScriptEnabled(false);
		
		if (mWebViewClient != null) {
			((InAppBaseWebViewClient) mWebViewClient).finish();
			super.setWebViewClient(null);
			mWebViewClient = null;
		}
		if (mWebChromeClient != null) {
			((InAppWebChromeClient) mWebChromeClient).finish();
			mWebChromeClient = null;
			super.setWebChromeClient(null);
		}
		
		super.destroy();
		mRefCount--;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		if (bIsDestroyed) return;
		super.onDraw(canvas);
		// The filter paints over the page after the platform draw.
		if (mDrawFilter != null) {
			mDrawFilter.onAfterDraw(canvas);
		}
	}
	
	@Override
	public boolean performClick() {
		// After destroy, clicks report handled without acting.
		if (bIsDestroyed) return true;
		return super.performClick();
	}
	
	@Override
	public boolean performLongClick() {
		if (bIsDestroyed) return true;
		return super.performLongClick();
	}
	
	@Override
	public void goForward() {
		if (bIsDestroyed) return;
		super.goForward();
	}
	
	@Override
	public void goBack() {
		if (bIsDestroyed) return;
		super.goBack();
	}
	
	@Override
	public void goBackOrForward(int steps) {
		if (bIsDestroyed) return;
		super.goBackOrForward(steps);
	}
	
	@Override
	public int computeVerticalScrollOffset() {
		if (bIsDestroyed) return 0;
		int ret = super.computeVerticalScrollOffset();
		// Each offset computation is also pushed to the listeners through scrollcomputed.
		if (mScrollChagnedListener != null) {
			mScrollChagnedListener.scrollcomputed(ret);
		}
		if (mScrollChagnedListeners.size() > 0) {
			for (OnWebViewScrollChangedListener l : mScrollChagnedListeners) {
				l.scrollcomputed(ret);
			}
		}
		return ret;
	}
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		if (bIsDestroyed) return;
		
		if (mScrollChagnedListener != null) {
			mScrollChagnedListener.onScrollChanged(this, l, t, oldl, oldt);
		}
		if (mScrollChagnedListeners.size() > 0) {
			for (OnWebViewScrollChangedListener listener : mScrollChagnedListeners) {
				listener.onScrollChanged(this, l, t, oldl, oldt);
			}
		}
		
		// Listeners get the raw positions; only the platform call receives filtered values.
		if (mScrollFilter != null) {
			l = mScrollFilter.filterX(l);
			t = mScrollFilter.filterY(t);
		}
		
		super.onScrollChanged(l, t, oldl, oldt);
	}
	
	/**
	 * Receives the canvas after each draw that happens before destroy.
	 */
	public interface InAppBaseWebViewDrawFilter {
		public void onAfterDraw(Canvas canvas);
	}

	/**
	 * Maps a requested coordinate to the one used, in both scrollTo and onScrollChanged.
	 */
	public interface InAppBaseWebViewScrollFilter {
		public int filterY(int scrollY);
		public int filterX(int scrollX);
	}
	
	@Override
	protected void onOverScrolled(int l, int t, boolean clampedX, boolean clampedY) {
		if (bIsDestroyed) return;
		if (mScrollChagnedListener != null) {
			mScrollChagnedListener.onOverScrolled(l, t, clampedX, clampedY);
		}
		if (mScrollChagnedListeners.size() > 0) {
			for (OnWebViewScrollChangedListener l1 : mScrollChagnedListeners) {
				l1.onOverScrolled(l, t, clampedX, clampedY);
			}
		}
		super.onOverScrolled(l, t, clampedX, clampedY);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int ow, int oh) {
		if (bIsDestroyed) return;
		if (mScrollChagnedListener != null) {
			// Size changes reach the listeners before the platform handles them.
			mScrollChagnedListener.onSizeChanged((View) this, w, h, ow, oh);
		}
		if (mScrollChagnedListeners.size() > 0) {
			for (OnWebViewScrollChangedListener l : mScrollChagnedListeners) {
				l.onSizeChanged((View) this, w, h, ow, oh);
			}
		}
		super.onSizeChanged(w, h, ow, oh);
	}
	
	@Override
	public void onHideCustomView() {
		// Forwards to the stored chrome client; with none set, nothing happens.
		if (mWebChromeClient != null) {
			mWebChromeClient.onHideCustomView();
		}
	}

	
	@Override
	public void setWebViewClient(com.nhn.webkit.WebViewClient client) {
		// The cast means any client not of the in-app type throws ClassCastException. The stored
		// reference is what listener setters and destroy use.
		mWebViewClient = (InAppBaseWebViewClient)client;
		super.setWebViewClient(mWebViewClient);
	}
	
	@Override
	public void setWebChromeClient(com.nhn.webkit.WebChromeClient client) {
		mWebChromeClient = (InAppWebChromeClient)client;
		super.setWebChromeClient((WebChromeClient)client);
	}
	
	@Override
	public com.nhn.webkit.WebSettings getSettingsEx() {
		// Each call wraps the current settings in a new wrapper object.
		return new InAppWebViewSettings(this.getSettings());
	}
	
	@Override
	public void setDownloadListener(DownloadListener listener) {
		// The given listener is wrapped in an adapter before the platform receives it.
		super.setDownloadListener(new InAppWebViewCompat.DownloadListenerEx(listener));
	}
	
	@Override
	public void removeFromParent() {
		// Does nothing when the view is not attached.
		ViewGroup parent = (ViewGroup)getParent();
		if (parent != null) {
			parent.removeView(this);
		}
	}
	
	@Override
	public int getContentHeight() {
		// The vertical scroll range is reported as the content height.
		return computeVerticalScrollRange();
	}
	
	@Override
	public View getThis() {
		return this;
	}
	
	@Override
	public boolean isCustomJSAlert() {
		return mCustomJSAlert;
	}
	
}
