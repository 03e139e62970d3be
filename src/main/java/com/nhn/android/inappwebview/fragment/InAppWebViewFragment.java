/*
 * A Fragment that hosts a WebView built by WebViewFactory and makes itself that view's
 * page-loading listener and plugin host. A static list acts as a stack of hosted fragments: adding
 * one captures its predecessor's page into an image placeholder and may remove that WebView, and
 * removing one reattaches the WebView of the new top. Lifecycle callbacks pause and resume the
 * WebView and its timers, either through WebViewTimers or through this class's own flag-guarded
 * helpers. URLs passed to loadURL are offered first to plugins, then to external URI launchers,
 * and only then loaded, with an optional one-shot Referer header.
 */
package com.nhn.android.inappwebview.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.nhn.android.inappwebview.listeners.OnPageLoadingListener;
import com.nhn.android.inappwebview.listeners.OnRendererCrashListener;
import com.nhn.android.inappwebview.listeners.OnUserClickListener;
import com.nhn.android.inappwebview.listeners.OnVideoCustomViewListener;
import com.nhn.android.inappwebview.plugins.UriActionRunner;
import com.nhn.android.inappwebview.ui.DefaultLayoutCreater;
import com.nhn.android.inappwebview.ui.DialogManager;
import com.nhn.android.system.SystemInfo;
import com.nhn.webkit.CookieSyncManager;
import com.nhn.webkit.SslErrorHandler;
import com.nhn.webkit.WebChromeClient;
import com.nhn.webkit.WebEngineDataManager;
import com.nhn.webkit.WebResourceResponseEx;
import com.nhn.webkit.WebServicePlugin;
import com.nhn.webkit.WebView;
import com.nhn.webkit.WebViewClient;
import com.nhn.webkit.WebViewTimers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class InAppWebViewFragment extends Fragment 
  implements 
  OnPageLoadingListener, DefaultLayoutCreater.ViewAdapter, WebServicePlugin.IWebServicePlugin {

  /**
   * Shared by all instances; the last element is treated as the foreground fragment.
   */
  public static ArrayList<InAppWebViewFragment> webviewFragments = new ArrayList<>();

  /**
   * Duplicates are ignored; the current top's WebView is detached before the new fragment is
   * appended and becomes top.
   */
  public static void addWebViewFragment(InAppWebViewFragment fragment) {
    if (!webviewFragments.contains(fragment)) {
      detachWebViewInFragment();
      webviewFragments.add(fragment);
    }
  }

  /**
   * After removal, the WebView of whichever fragment is now last is reattached; an unlisted
   * fragment changes nothing.
   */
  public static void deleteWebViewFragment(InAppWebViewFragment fragment) {
    if (webviewFragments.contains(fragment)) {
      webviewFragments.remove(fragment);
      attachWebViewInFragment();
    }
  }

  /**
   * Only the last element is touched, and an empty list is a no-op; attachWebViewInFragment below
   * follows the same rule.
   */
  public static void detachWebViewInFragment() {
    int size = webviewFragments.size();
    if (size > 0) {
      InAppWebViewFragment fragment = webviewFragments.get(size - 1);
      if (fragment != null) {
        fragment.detachWebView();
      }
    }
  }
  public static void attachWebViewInFragment() {
    int size = webviewFragments.size();
    if (size > 0) {
      InAppWebViewFragment fragment = webviewFragments.get(size - 1);
      if (fragment != null) {
        fragment.attachWebView();
      }
    }
  }

  protected Vector<WebServicePlugin> mPlugInList;
  protected OnUserClickListener mUserClickListener;
  protected View mRootView = null;
  protected WebView mWebView = null;
  protected WebChromeClient mWebChromeClient = null;
  /**
   * When true, both timer helpers return at once and onDestroy skips stopLoading.
   */
  protected boolean mWebViewTimerManually = false;
  /**
   * Set in onPause and cleared in onResume; the conditional timer pause and detachWebView's
   * removal of the view both require it to be true.
   */
  protected boolean mActivityInPause = false;
  /**
   * Used by the next loadURL only and cleared after it is sent.
   */
  public String mRefererUrl = null;
    
  public InAppWebViewFragment() {
    mPlugInList = new Vector<WebServicePlugin>();
  }

  @Override
  public Activity getParentActivity() {
    return getActivity();
  }

  /**
   * Needs mWebView to exist already, so it runs right after the WebView is created; the renderer
   * crash listener is registered only on the NAVER WebView.
   */
  protected void initWebViewClient() {
    WebViewClient wvc = WebViewFactory.createWebViewClient(mWebView, this);
    mWebView.setWebViewClient(wvc);

    mWebChromeClient = WebViewFactory.createWebChromeClient(getActivity(), mWebView, this);
    mWebChromeClient.initChooseListener(this);
    mWebView.setWebChromeClient(mWebChromeClient);
    mWebView.setOnPageLoadingListener(this);
    if (SystemInfo.isNaverWebView()) {
      mWebView.setOnRendererCrashListener(mRendererCrashListener);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Only fragments hosted by the two activities named in isNotNaverWebView join the shared
    // stack; onDestroy uses the same test to remove them.
    if (isNotNaverWebView()) {
      InAppWebViewFragment.addWebViewFragment(this);
    }
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Falls back to the activity as context when there is no container.
    Context context = container == null ? getActivity() : container.getContext();

    mWebView = WebViewFactory.create(context);
    // Marks this view as current in WebViewTimers; onDestroy resets it to null.
    WebViewTimers.getInstance().setCurrentWebView(mWebView);

    initWebViewClient();

    // Kept in a field because attachWebView re-adds the WebView to its bodyView when there is no
    // placeholder to replace.
    mLayoutCreater = new DefaultLayoutCreater();
    mRootView = mLayoutCreater.createView(context, mWebView, this);

    // Runs after the WebView and its layout exist, so subclasses can adjust them before the root
    // view is returned.
    onCreatedWebViewLayout((ViewGroup) mRootView, mWebView);
    // WebView 가 이미 생성된 후에 호출된다.
    // setBackgroundColor 등의 작업이 필요한 시점.

    return mRootView;
  }

  protected DefaultLayoutCreater mLayoutCreater = null; 

  @Override
  public View getHeadView(View viewRoot) {
    return null;
  }

  @Override
  public View getBodyView(View viewRoot, WebView webview) {
    return null;
  }

  @Override
  public View getTailView(View viewRoot) {
    return null;
  }

  @Override
  public View getLeftButton(View headLayout) {
    return null;
  }

  @Override
  public View getRightButton(View headLayout) {
    return null;
  }

  @Override
  public View getOverayHeadView(View bodyLayout) {
    return bodyLayout;
  }

  @Override
  public View getOverayTailView(View bodyLayout) {
    return bodyLayout;
  }

  public void onCreatedWebViewLayout(ViewGroup layout, WebView webview) {
  }

  public WebView getWebView() {
    return mWebView;
  }

  /*
   * Load URL
   */
  UrlLoadingRunnable mUrlLoadRunnable;
  String mPendingURL;

  public void loadURL(String url) {
    // Any load in progress is stopped first, even when a plugin or launcher then takes the URL and
    // nothing new is loaded here.
    mWebView.stopLoading();

    StringBuffer sb = new StringBuffer(url);
    if (processUrl(sb)) {
      return;
    }

    // If neither launcher accepts the URI, execution falls through and the WebView is still asked
    // to load it.
    if (!UriActionRunner.isLoadableUriByWebView(url)) {
      if (UriActionRunner.launchByDefaultUri(getActivity(), url)) return;
      if (UriActionRunner.launchByUnknowUri(getActivity(), url)) return;
    }

    // Without a referer the plain load is used and no header map is built.
    if (mRefererUrl == null) {
      mWebView.loadUrl(sb.toString());
      return;
    }

    Map<String, String> extraHeaders = new HashMap<String, String>();
    extraHeaders.put("Referer", mRefererUrl);
    mWebView.loadUrl(sb.toString(), extraHeaders);
    // Cleared only after a load that used it, so it survives calls that a plugin or launcher
    // consumed.
    mRefererUrl = null;
  }

  /**
   * Static, so it affects every instance; when false, neither timer helper pauses or resumes
   * anything.
   */
  protected static boolean sUseWebViewTimerControl = true;

  /**
   * Makes resume and pause alternate: resume acts only while this is false and pause only while it
   * is true.
   */
  boolean mWebViewTimerResumed = false;

  public void resumeWebViewTimersIfPaused() {
    if (mWebViewTimerManually) return;

    if (!sUseWebViewTimerControl) return;

    if (!mWebViewTimerResumed) {
      mWebViewTimerResumed = true;
      WebViewTimers.sTimerStatus = WebViewTimers.TimerStatus.Controlled;
      sUseWebViewTimerControl = true;
      mWebView.resumeTimers();
    }
  }

  boolean mPageLoading = false;

  /**
   * With alwaysPause true, as from onDestroy, the loading and pause checks are skipped. Otherwise
   * it pauses only when no page is loading and the activity is paused: an onPause during a load
   * does nothing, and the onPageFinished that follows pauses the timers.
   */
  public void pauseWebViewTimersIfResumed(boolean alwaysPause) {
    if (mWebViewTimerManually) return;

    if (!sUseWebViewTimerControl) return;

    if (!mWebViewTimerResumed) {
      return;
    }
    if (!alwaysPause) {
      if (mPageLoading || !mActivityInPause) {
        return;
      }
    }

    mWebViewTimerResumed = false;
    WebViewTimers.sTimerStatus = WebViewTimers.TimerStatus.Controlled;
    sUseWebViewTimerControl = true;
    mWebView.pauseTimers();
  }

  /**
   * Timer handling goes to WebViewTimers when it is enabled and to this class's helper otherwise;
   * onPause mirrors this choice.
   */
  @Override
  public void onResume() {
    super.onResume();
    if (mCallingWebViewCycle) {
      mWebView.onResume();
    }
    mActivityInPause = false;
    if (WebViewTimers.getInstance().isEnabled()) {
      WebViewTimers.getInstance().resume(mWebView);
    } else {
      resumeWebViewTimersIfPaused();
    }
    
    // Set by processUrl whenever a plugin matched a URL, so the page reloads once on return.
    if (mNeededToReloadOnResume) {
      mWebView.reload();
      mNeededToReloadOnResume = false;
    }

    // The forced reload happens only on the NAVER WebView and only while the flag is set;
    // reloadForceForHiggs clears it.
    if (SystemInfo.isNaverWebView() && isReloadForceForHiggs) {
      reloadForceForHiggs(mWebView);
    }
  }

  @Override
  public void onPause() {
    // The WebView is asked to hide its custom view before anything is paused.
    mWebView.onHideCustomView();

    // Must be set before the helper call, because the conditional pause returns early while this
    // flag is false.
    mActivityInPause = true;
    if (WebViewTimers.getInstance().isEnabled()) {
      WebViewTimers.getInstance().pause(mWebView);
    } else {
      pauseWebViewTimersIfResumed(false);
    }

    // When mCallingWebViewCycle is false, the WebView's own onPause and onResume are not called.
    if (mCallingWebViewCycle) {
      mWebView.onPause();
    }
    super.onPause();
  }

  @Override
  public void onStop() {
    super.onStop();
  }

  /**
   * Closes a showing custom video view first, otherwise goes back in history; a false result
   * leaves the back press to the caller.
   */
  public boolean onBackKeyPressed() {
    if (mVideoCustomViewListener != null && mVideoCustomViewListener.isShowing()) {
      mVideoCustomViewListener.onHideCustomView();
      return true;
    } else if (mWebView.canGoBack()) {
      mWebView.goBack();
      return true;
    }
    return false;
  }

  /**
   * Plugins are tried in list order, and the first matching plugin whose processURL returns true
   * consumes the URL. For example, with [A matches but returns false, B matches and returns true],
   * the reload flag is set and the result is true, so loadURL stops.
   */
  protected boolean processUrl(StringBuffer urlSrting) {
    String url = urlSrting.toString();
    for (WebServicePlugin wsp : mPlugInList) {
      if (wsp.isMatchedURL(url)) {
        // Set as soon as any plugin matches, even when no plugin ends up consuming the URL.
        mNeededToReloadOnResume = true; 

        // a matching plugin with code 1006 stops the search without handling the URL
        if (wsp.getPlugInCode() == WebServicePlugin.PLUGIN_APP_DOWNLOADER) {
          break;
        }
        if (wsp.processURL(mWebView, url, null)) {
          return true;
        }
      }
    }
    return false;
  }

  boolean mNeededToReloadOnResume = false;

  @Override
  public boolean shouldOverrideUrlLoading(WebView webview, String url) {
    return false;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // The chrome client always receives the result; plugins are then offered it in order until one
    // returns true.
    mWebChromeClient.activityResult(requestCode, resultCode, data);
    for (WebServicePlugin wsp : mPlugInList) {
      if (wsp.fireActivityResult(mWebView, requestCode, resultCode, data)) break;
    }
  }

  /**
   * Retry action of the network error dialog. With a custom error page it reloads; otherwise it
   * goes back and reports the "network.retry" click, or finishes the activity when there is no
   * history. Exceptions are printed and swallowed.
   */
  protected DialogInterface.OnClickListener mRetryListener = new DialogInterface.OnClickListener() {
    @Override
    public void onClick(DialogInterface dialog, int which) {
      try {
        // Guards against a tap that arrives after the fragment has left its activity.
        if (getActivity() == null || isDetached() || isRemoving()) {
          return;
        }
        if (getActivity().isFinishing()) {
          return;
        }

        if (WebEngineDataManager.hasCustomErrorPage()) {
          // 사용자 정의 에러 페이지가 지정되어 있는 경우 사용자 정의 에러 페이지에서 처리되도록 함
          mWebView.reload();
        } else {
          if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            if (mUserClickListener != null) {
              mUserClickListener.onClick(mWebView.getThis(), which, "network.retry");
            }
          } else {
            // With no history to return to, the whole host activity is closed.
            getActivity().finish();
          }
        }
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    }
  };

  /**
   * The pending runnable is stopped first so a queued run cannot call loadURL on the destroyed
   * view. Removing from the stack happens after the placeholder is cleared and reattaches the
   * previous fragment's WebView. Plugins are finished last.
   */
  @Override
  public void onDestroy() {

    if (mUrlLoadRunnable != null) {
      mUrlLoadRunnable.stop();
    }

    if (mWebView != null) {
      if (!mWebViewTimerManually) {
        mWebView.stopLoading();
      }
      mWebView.removeFromParent();

      // Without WebViewTimers the helper is called with alwaysPause true, so timers this fragment
      // resumed are paused even while a page is loading.
      if (WebViewTimers.getInstance().isEnabled()) {
        WebViewTimers.getInstance().unregister(mWebView);
      } else {
        pauseWebViewTimersIfResumed(true);
      }

      if (mIsCacheClear) {
        mWebView.clearCache(false);
      }

      mWebView.destroy();

      WebViewTimers.getInstance().setCurrentWebView(null);
    }

    // remove the captured placeholder image
    if (dummyWebViewImage != null) {
      // The placeholder is removed from its parent when it has one, and the reference is dropped
      // in both branches.
      ViewGroup parentView = (ViewGroup) dummyWebViewImage.getParent();
      if (parentView != null) {
        parentView.removeView(dummyWebViewImage);
        dummyWebViewImage = null;
      } else {
        dummyWebViewImage = null;
      }
    }

    if (isNotNaverWebView()) {
      InAppWebViewFragment.deleteWebViewFragment(this);
    }
    
    for (WebServicePlugin wsp : mPlugInList) {
      wsp.finish();
    }

    super.onDestroy();
  }

  @Override
  public void onLowMemory() {
    // Memory is freed only while the fragment is resumed.
    if (mWebView != null && isResumed()) {
      mWebView.freeMemory();
    }
    super.onLowMemory();
  }

  @Override
  public void onPageStarted(WebView view, String url, Bitmap favicon) {
    // While true, the conditional timer pause is held off until onPageFinished.
    mPageLoading = true;
  }

  @Override
  public void onPageFinished(WebView view, String url) {
    mPageLoading = false;
    // Retries the pause that onPause skipped while the page was loading.
    pauseWebViewTimersIfResumed(false);
    if (SystemInfo.isNaverWebView()) {
      CookieSyncManager.getInstance().sync();
    }
  }

  @Override
  public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
  }

  /**
   * Ignored once the activity is finishing, the fragment is leaving, or on the NAVER WebView; only
   * codes accepted by isNetworkError lead to a dialog.
   */
  @Override
  public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

    if (getActivity().isFinishing()) {
      return;
    }

    if (isDetached() || isRemoving()) {
      return;
    }

    if (SystemInfo.isNaverWebView()) {
      return;
    }

    if (isNetworkError(errorCode)) {
      if (!WebEngineDataManager.hasCustomErrorPage()) {
        // Without a custom error page the failed page is replaced: code -2 loads
        // "about:blank?nerror" and, for example, -6 loads "about:blank".
        view.loadUrl("about:blank" + (errorCode == -2 ? "?nerror" : ""));
      }
      AlertDialog.Builder dialog = DialogManager.createNetworkErrorDialog(getActivity(), mRetryListener, errorCode, description, failingUrl);
      if (dialog != null) {
        dialog.show();
      }
    }
  }
  /**
   * True for exactly these six codes; any other value, such as -1, gives false.
   */
  public static boolean isNetworkError(int errorCode) {
    return errorCode == -6 ||
        errorCode == -12 ||
        errorCode == -14 ||
        errorCode == -10 ||
        errorCode == -8 ||
        errorCode == -2;    
  }
  //--------------------------------------------------------------------------
  // Video

  boolean mIsCacheClear = false;
  OnVideoCustomViewListener mVideoCustomViewListener = null;

  /**
   * The listener is always stored for the back key and isVideoCustomViewShowing, but it reaches
   * the WebView only if the WebView already exists when this is called.
   */
  public void setVideoCustomViewListener(OnVideoCustomViewListener listener) {
    mVideoCustomViewListener = listener;
    if (mWebView != null) {
      mWebView.setOnVideoCustomViewListener(listener);
    }
  }

  public boolean isVideoCustomViewShowing() {
    return (mVideoCustomViewListener != null && mVideoCustomViewListener.isShowing());
  }
  
  /**
   * A null WebView leaves the flag set, so the reload is attempted again on the next onResume.
   */
  private void reloadForceForHiggs(WebView webView) {
    if (webView != null) {
      webView.reload();
      isReloadForceForHiggs = false;
    }
  }  
  
  /**
   * True only when not on the NAVER WebView and the host activity's simple class name is one of
   * the two listed; a fragment with no activity gives false.
   */
  private boolean isNotNaverWebView() {
    boolean bRet = false;

    if (!SystemInfo.isNaverWebView()) {
      FragmentActivity activity = getActivity();
      if (activity != null) {
        String activityName = activity.getClass().getSimpleName();
        if ("SlideWindowActivity".equals(activityName) || "InAppBrowserActivity".equals(activityName)) {
          bRet = true;
        }
      }
    }

    return bRet;

  }
  //현재 탭에서 페이지 캡쳐하여 이미지 뷰 생성 
  public ImageView dummyWebViewImage = null;  
  /**
   * Draws the container at its current size into an RGB_565 bitmap and lays it over the view as an
   * ImageView. Any failure is swallowed and no placeholder is added; a zero width, for example,
   * makes createBitmap throw.
   */
  public void captureWebView(ViewGroup currentActiveTab, WebView webview) {
    try {
      Bitmap dummyWebViewBitmap = Bitmap.createBitmap(currentActiveTab.getWidth(), currentActiveTab.getHeight(), Bitmap.Config.RGB_565);
      currentActiveTab.draw(new Canvas(dummyWebViewBitmap));
      dummyWebViewImage = new ImageView(getActivity());
      dummyWebViewImage.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
      dummyWebViewImage.setImageBitmap(dummyWebViewBitmap);
      currentActiveTab.addView(dummyWebViewImage);
    } catch (Exception ex) {
    }
  }
  
  /**
   * A snapshot is always taken when the WebView has a parent, but the WebView itself is removed
   * only while the activity is paused; otherwise the placeholder sits over the live view.
   */
  public void detachWebView() {
    if (mWebView != null && isNotNaverWebView()) {
      ViewGroup currentActiveTab = (ViewGroup) mWebView.getParent();
      if (currentActiveTab != null) {
        captureWebView(currentActiveTab, mWebView);

        if (mActivityInPause && currentActiveTab != null && mWebView != null) {
          currentActiveTab.removeView(mWebView.getThis());
        }
      }

    }
  }
  
  /**
   * Where a placeholder with a parent exists, the WebView is put back into that parent and the
   * placeholder is removed. Otherwise the WebView goes into the layout creator's bodyView. It is
   * added only when it has no parent, and exceptions are swallowed.
   */
  public void attachWebView() {
    if (mWebView != null && isNotNaverWebView()) {
      try {
        if (dummyWebViewImage != null) {
          ViewGroup parentView = (ViewGroup) dummyWebViewImage.getParent();
          if (parentView != null) {
            if (mWebView.getParent() == null) {
              parentView.addView(mWebView.getThis());
            }

            parentView.removeView(dummyWebViewImage);
            dummyWebViewImage = null;
            parentView.invalidate();
          } else {
            // A placeholder that was never attached is simply discarded.
            dummyWebViewImage = null;
            if (mLayoutCreater!=null && mWebView != null && mWebView.getParent() == null) {
              mLayoutCreater.bodyView.addView(mWebView.getThis());
              mLayoutCreater.bodyView.invalidate();
            }
          }

        } else {
          if (mLayoutCreater!=null && mWebView != null && mWebView.getParent() == null) {
            mLayoutCreater.bodyView.addView(mWebView.getThis());
            mLayoutCreater.bodyView.invalidate();
          }
        }
      } catch (Exception e) {
      }
    }
  }

  // registered on the NAVER WebView for renderer crashes; no handling of its own here
  private OnRendererCrashListener mRendererCrashListener = new OnRendererCrashListener() {};
  /**
   * Checked in onResume on the NAVER WebView; reloadForceForHiggs clears it.
   */
  private boolean isReloadForceForHiggs = false;
  
  /**
   * When false, onResume and onPause do not forward to the WebView's own lifecycle methods.
   */
  protected boolean mCallingWebViewCycle = true;

	//referrer url 값을 지정한다.
	public void setReferer(String url) {
		// Applies to the next loadURL only.
		mRefererUrl = url;
	}
	@Override
	public WebResourceResponseEx shouldInterceptRequest(WebView webview, String url) {
		return null;
	}

  /**
   * A deferred loadURL call that can be cancelled: once stop() runs, any later run() does nothing.
   */
  public class UrlLoadingRunnable implements Runnable {
    boolean mRun = true;
    String mUrl;

    public UrlLoadingRunnable(String url) {
      mUrl = url;
    }

    @Override
    public void run() {
      if (mRun) {
        InAppWebViewFragment.this.loadURL(mUrl);
      }
    }

    public void stop() {
      mRun = false;
    }
  }
}
