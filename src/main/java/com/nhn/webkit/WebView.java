/*
 * Defines the engine-neutral web view type the rest of the package works through. Most methods
 * have the names and shapes of android.view.View and android.webkit.WebView methods, so an
 * implementation can pass them straight through; the others add default setup steps and listeners
 * for login requests, page loading, progress, renderer crashes and video custom views.
 */
package com.nhn.webkit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.nhn.android.inappwebview.listeners.OnNaverLoginRequestHandler;
import com.nhn.android.inappwebview.listeners.OnPageLoadingListener;
import com.nhn.android.inappwebview.listeners.OnProgessChangedListener;
import com.nhn.android.inappwebview.listeners.OnRendererCrashListener;
import com.nhn.android.inappwebview.listeners.OnVideoCustomViewListener;

import java.util.Map;

public interface WebView {

	public void destroy();

	/**
	 * Returns the implementation as a real View for APIs that need one, since this interface
	 * exposes only part of View.
	 */
	View getThis();

	public WebSettings getSettingsEx();

	public void loadUrl(String url, Map<String, String> additionalHttpHeaders);

	/**
	 * Both client types are this package's interfaces, not android.webkit's; its WebChromeClient
	 * declares only chooser and activity-result hooks plus CustomViewCallback.
	 */
	void setWebViewClient(WebViewClient client);

	void onResume();

	void onPause();

	void setWebChromeClient(WebChromeClient client);

	public void onHideCustomView();

	/**
	 * WebViewTimers resumes and pauses timers through one registered view at a time, not through
	 * every view.
	 */
	public void pauseTimers();

	public void resumeTimers();

	public void stopLoading();

	public ViewParent getParent();

	public boolean isCustomJSAlert();

	public void removeFromParent();

	public boolean isShown();

	public String getTitle();

	public int getWidth();

	public void setVisibility(int visibility);

	public boolean onTouchEvent(MotionEvent event);

	public boolean canGoBack();

	public void goBack();

	public boolean canGoForward();

	public void goForward();

	public void setDefaultUserAgent(String defaultUserAgent);

	public void setBackgroundColor(int color);

	public void requestLayout();

	public void invalidate();

	public int getId();

	public void setTag(int id, Object obj);

	public void setTag(Object obj);

	public Object getTag();

	public Object getTag(int key);

	public void setId(int id);

	public Bitmap getFavicon();

	public ViewGroup.LayoutParams getLayoutParams();

	public void setOnTouchListener(View.OnTouchListener listener);

	public void setOpenMultipleWindows(boolean flag, boolean checkAppLink);

	public void setDownloadListener(DownloadListener listener);

	public Context getContext();

	public void loadUrl(String url);

	public void clearCache(boolean includeDiskFiles);

	public void reload();

	public String getUrl();

	public void addView(View child, int index, int params);

	public void removeView(View child);

	public void draw(Canvas canvas);

	public void freeMemory();

	public boolean post(Runnable action);

	public boolean postDelayed(Runnable action, long delayMillis);

	void scrollTo(int x, int y);

	public void setDefaultListeners();

	public void setDefaultWebSettings();
	
	public void setOnNaverLoginRequestHandler(OnNaverLoginRequestHandler handler);

	public void setOnPageLoadingListener(OnPageLoadingListener listener);
	
	public void setOnProgressChangedListener(OnProgessChangedListener listener);

	public void setOnRendererCrashListener(OnRendererCrashListener listener);

	public void setOnVideoCustomViewListener(OnVideoCustomViewListener listener);
}
