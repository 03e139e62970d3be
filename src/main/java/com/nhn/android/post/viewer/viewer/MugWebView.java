/*
 * Hosts web content in a WebView that can also show fullscreen HTML5 video, JavaScript alert and
 * confirm dialogs, and an audio player. Both constructors apply the same setup: scrolling, the
 * chrome client and text zoom. The inner chrome client and the outer view share the custom-view
 * fields, and a non-null mCustomView marks fullscreen mode. onShowCustomView enters that mode, and
 * onHideCustomView or pauseWebView leaves it. Dialogs, fullscreen and audio all go through the
 * Activity given to setActivity, so that call must come first. Audio calls do nothing until
 * createAudio builds the player, whose handler feeds JavaScript back through loadJavascriptUrl.
 */
package com.nhn.android.post.viewer.viewer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.MediaController;

import com.nhn.android.post.comm.webview.WebViewTextZoomHelper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class MugWebView extends WebView implements View.OnTouchListener {

    /**
     * Detectors that see every touch event; their results are ignored, so they observe gestures
     * without consuming them.
     */
    private List<GestureDetector> gestureDetectorList = new ArrayList<GestureDetector>();
    /**
     * Null until setActivity is called; while null, popup windows fall back to the default
     * handling and JavaScript dialogs are cancelled.
     */
    private Activity webViewActivity;
    private final FullscreenableChromeClient mWebChromeClient;
    /**
     * Public fullscreen state shared with the chrome client: the black holder added to the decor
     * view, the callback to notify when the video closes, and the shown view, whose non-null value
     * is what inCustomView reports.
     */
    public FrameLayout mFullscreenContainer;
    public WebChromeClient.CustomViewCallback mCustomViewCallback;
    public View mCustomView;
    /**
     * Created lazily by createAudio and released when the view detaches; all audio methods are
     * no-ops while it is null.
     */
    protected MugAudioPlayer mugAudioPlayer;
    /**
     * Created and cleared together with mugAudioPlayer, which posts JavaScript through it.
     */
    private InnerMugViewerHandler handler;

    /**
     * Layout-inflation constructor; it repeats the setup of the other constructor, so a change to
     * one must be copied to the other.
     */
    public MugWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(WebView.OVER_SCROLL_NEVER);
        setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

        mWebChromeClient = new FullscreenableChromeClient();
        setWebChromeClient(mWebChromeClient);
        WebViewTextZoomHelper.configureWebViewTextZoom(this);
    }

    public MugWebView(Context context) {
        super(context);
        setOverScrollMode(WebView.OVER_SCROLL_NEVER);
        setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

        mWebChromeClient = new FullscreenableChromeClient();
        setWebChromeClient(mWebChromeClient);
        WebViewTextZoomHelper.configureWebViewTextZoom(this);
    }

    /**
     * Chrome client that moves HTML5 video into a fullscreen overlay on the activity window and
     * replaces JavaScript alert and confirm with AlertDialogs.
     */
    public class FullscreenableChromeClient extends WebChromeClient {
        /**
         * Makes both the overlay and the video view inside it fill the decor view.
         */
        private final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        /**
         * Orientation requested before fullscreen started, restored when it ends.
         */
        private int mOriginalOrientation;

        /**
         * With a live activity, a plain new WebView is handed back through the WebViewTransport
         * and the message is sent, so the new window loads there; returning true reports that a
         * window was created. The new WebView is not added to any layout here.
         */
        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            if (webViewActivity != null && !webViewActivity.isFinishing()) {
                WebView newWebView = new WebView(webViewActivity);
                WebViewTransport transport = (WebViewTransport) resultMsg.obj;
                transport.setWebView(newWebView);
                resultMsg.sendToTarget();
                return true;
            } else {
                return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
            }
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // Only one custom view at a time: a second request is refused at once by telling its
            // callback it is hidden.
            if (mCustomView != null) {
                callback.onCustomViewHidden();
            } else {
                // Saved before the sensor orientation is requested below, so onHideCustomView can
                // put it back.
                mOriginalOrientation = MugWebView.this.getActivity().getRequestedOrientation();
                // Relies on the window's decor view being a FrameLayout; the holder is added on
                // top of everything in it.
                FrameLayout decor = (FrameLayout) MugWebView.this.getActivity().getWindow().getDecorView();
                mFullscreenContainer = new FullscreenHolder(MugWebView.this.getActivity());
                mFullscreenContainer.addView(view, COVER_SCREEN_PARAMS);
                decor.addView(mFullscreenContainer, COVER_SCREEN_PARAMS);
                mCustomView = view;
                setFullscreen(true);
                mCustomViewCallback = callback;
                MugWebView.this.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                super.onShowCustomView(view, callback);
            }
        }

        @Override
        public void onHideCustomView() {

            // Nothing is shown, so repeated calls, for example from pauseWebView, are harmless.
            if (mCustomView == null)
                return;

            // Must run while mCustomView is still set, because setSystemUiVisibility uses it to
            // bring the system bars back.
            setFullscreen(false);
            FrameLayout decor = (FrameLayout) MugWebView.this.getActivity().getWindow().getDecorView();
            decor.removeView(mFullscreenContainer);
            mFullscreenContainer = null;
            // A Chromium video view is matched by class name and paused before hiding, and only if
            // it exposes MediaPlayerControl.
            if (StringUtils.equals(mCustomView.getClass().getName(), "com.android.org.chromium.content.browser.ContentVideoView")) {
                if (mCustomView instanceof MediaController.MediaPlayerControl) {
                    ((MediaController.MediaPlayerControl) mCustomView).pause();
                }
            }
            mCustomView.setVisibility(View.GONE);
            mCustomView = null;

            // The callback is told once and then cleared, so the WebView can take back its video
            // view.
            if (mCustomViewCallback != null) {
                mCustomViewCallback.onCustomViewHidden();
                mCustomViewCallback = null;
            }

            MugWebView.this.getActivity().setRequestedOrientation(mOriginalOrientation);
        }

        /**
         * Sets or clears FLAG_FULLSCREEN on the activity window without touching other bits; for
         * example, flags of 0 become FLAG_FULLSCREEN when enabling and return to 0 when disabling.
         * setAttributes is what applies the change.
         */
        private void setFullscreen(boolean enabled) {
            Window win = MugWebView.this.getActivity().getWindow();
            WindowManager.LayoutParams winParams = win.getAttributes();
            final int bits = WindowManager.LayoutParams.FLAG_FULLSCREEN;
            if (enabled) {
                winParams.flags |= bits;
            } else {
                winParams.flags &= ~bits;
                // Show the system bars again if they were hidden by the "fullscreen" mode
                setSystemUiVisibility();
            }
            win.setAttributes(winParams);
        }

        /**
         * Does nothing once mCustomView is null.
         */
        private void setSystemUiVisibility() {
            if (mCustomView == null) {
                return;
            }
            mCustomView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }

        /**
         * Full-size black backdrop behind the video.
         */
        private class FullscreenHolder extends FrameLayout {

            public FullscreenHolder(Context ctx) {
                super(ctx);
                setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
            }

            /**
             * Swallows all touches so they never reach the page beneath the overlay.
             */
            @Override
            public boolean onTouchEvent(MotionEvent evt) {
                return true;
            }

        }

        /**
         * Always returns true, so the WebView waits on the JsResult. It is cancelled when there is
         * no live activity or the dialog cannot be shown, and confirmed only by the OK button,
         * since the dialog is not cancelable.
         */
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            if (isInvalidateActivity()) {
                result.cancel();
                return true;
            }

            try {
                new AlertDialog.Builder(MugWebView.this.getActivity())
                        .setTitle("")
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok,
                                new DialogInterface.OnClickListener() {
                                    // A click after the activity has started finishing leaves the
                                    // result untouched.
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (isInvalidateActivity()) {
                                            return;
                                        }

                                        result.confirm();
                                    }
                                })
                        .setCancelable(false)
                        .create().show();
            } catch (Throwable ignore) {
                result.cancel();
            }

            return true;
        }

        /**
         * Same pattern as onJsAlert plus a Cancel button, so the page's confirm() gets true for OK
         * and false for Cancel.
         */
        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
            if (isInvalidateActivity()) {
                result.cancel();
                return true;
            }

            try {
                new AlertDialog.Builder(MugWebView.this.getActivity())
                        .setTitle("")
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (isInvalidateActivity()) {
                                            return;
                                        }

                                        result.confirm();
                                    }
                                })
                        .setNegativeButton(android.R.string.cancel,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (isInvalidateActivity()) {
                                            return;
                                        }

                                        result.cancel();
                                    }
                                })
                        .setCancelable(false)
                        .create().show();
            } catch (Throwable ignore) {
                result.cancel();
            }

            return true;
        }

        /**
         * True when no activity has been set or it is finishing.
         */
        private boolean isInvalidateActivity() {
            return MugWebView.this.getActivity() == null || MugWebView.this.getActivity().isFinishing();
        }
    }

    /**
     * Delegates to the chrome client, so it does nothing when no custom view is shown.
     */
    public void hideCustomView() {
        mWebChromeClient.onHideCustomView();
    }

    /**
     * Treats a zero bottom fading-edge strength, meaning no content below the visible part, as
     * being at the bottom.
     */
    public boolean isBottom() {
        return getBottomFadingEdgeStrength() == 0.0f;
    }

    /**
     * Consumes every long key press so the WebView does no default handling for it.
     */
    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // ACTION_DOWN 시 1px 스크롤 후 원위치시켜 스크롤바의 fade in/fade out 효과를 발생시킵니다.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            int oldscrolY = getScrollY();
            scrollTo(getScrollX(), getScrollY() + 1);
            scrollTo(getScrollX(), oldscrolY);
        }

        // Each detector is fed the event, then the WebView handles it as usual; the detectors
        // cannot stop it.
        for (GestureDetector gestureDetector : gestureDetectorList) {
            gestureDetector.onTouchEvent(motionEvent);
        }
        return super.onTouchEvent(motionEvent);
    }

    /**
     * Calls WebView.onResume through a reflective lookup; any failure is silently ignored.
     */
    public void resumeWebView() {
        try {
            Method method = WebView.class.getMethod("onResume");
            method.invoke(this);
        } catch (Exception e) {
        }
    }

    public void pauseWebView() {
        try {
            // Leaves fullscreen video first, then pauses the WebView through the same reflective
            // lookup.
            hideCustomView();
            Method method = WebView.class.getMethod("onPause");
            method.invoke(this);
        } catch (Exception e) {
        }
    }

    /**
     * Replaces all detectors with this one, while addWebViewGestureDetector appends; adding the
     * same detector twice feeds it each event twice.
     */
    public void setWebViewGestureDetector(GestureDetector gestureDetector) {
        gestureDetectorList.clear();
        gestureDetectorList.add(gestureDetector);
    }

    public void addWebViewGestureDetector(GestureDetector gestureDetector) {
        gestureDetectorList.add(gestureDetector);
    }

    /**
     * Releases the player against the current activity and drops the handler with it, so a later
     * createAudio builds a fresh pair.
     */
    @Override
    protected void onDetachedFromWindow() {
        if (mugAudioPlayer != null) {
            mugAudioPlayer.release(getActivity());
            mugAudioPlayer = null;
            handler = null;
        }
        super.onDetachedFromWindow();
    }

    /**
     * A second call keeps the existing player and handler. Needs setActivity first, since the
     * player is built with getActivity().
     */
    public void createAudio() {
        if(mugAudioPlayer == null) {
            handler = new InnerMugViewerHandler(this);
            mugAudioPlayer = new MugAudioPlayer(getActivity(), handler);
        }
    }

    public void stopAudio() {
        if(mugAudioPlayer != null) {
            mugAudioPlayer.stopAudio();
        }
    }

    public void pauseAudio() {
        if(mugAudioPlayer != null) {
            mugAudioPlayer.pausePlayingAudio();
        }
    }

    public void pauseAudio(String audioId) {
        if(mugAudioPlayer != null) {
            mugAudioPlayer.pauseAudio(audioId);
        }
    }

    public void playAudio(String audioId, String url, Integer startOffset) {
        if(mugAudioPlayer != null) {
            mugAudioPlayer.playAudio(audioId, url, startOffset);
        }
    }

    public void seekAudio(String audioId, String url, Integer startOffset) {
        if(mugAudioPlayer != null) {
            mugAudioPlayer.seekAudio(audioId, url, startOffset);
        }
    }

    public void setActivity(Activity activity) {
        webViewActivity = activity;
    }

    /**
     * Never consumes the touch.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return false;
    }

    public Activity getActivity() {
        return webViewActivity;
    }

    /**
     * True while a fullscreen custom view is shown.
     */
    public boolean inCustomView() {
        return mCustomView != null;
    }

    public void startVideoPlayer(String videoSrc) {
        pauseAudio();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(videoSrc), "video/*");
        getActivity().startActivity(intent);
    }

    /**
     * Prefixes the code so loadUrl runs it in the page; for example, "play()" becomes
     * "javascript:play()". Exceptions from loadUrl are swallowed.
     */
    public void loadJavascriptUrl(String job) {
        String url = "javascript:" + job;
        try {
            loadUrl(url);
        } catch (Exception ignore) {
        }
    }

    /**
     * Built with the no-argument Handler constructor, so messages run on the looper of the thread
     * that called createAudio; it carries JavaScript calls onto that thread.
     */
    public class InnerMugViewerHandler extends Handler {

        private MugWebView webView;
        public static final int MSG_LOAD_JAVASCRIPT = 1;

        public InnerMugViewerHandler(MugWebView webView) {
            this.webView = webView;
        }

        /**
         * Overloads Handler.sendMessage to build a message from the given what and obj.
         */
        public void sendMessage(int msgID, Object param) {
            Message msg = new Message();
            msg.what = msgID;
            msg.obj = param;
            sendMessage(msg);
        }

        /**
         * Queues the code to be run later through loadJavascriptUrl.
         */
        public void loadJavascript(String url) {
            sendMessage(MSG_LOAD_JAVASCRIPT, url);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOAD_JAVASCRIPT:
                    // The call is dropped when the activity is finishing; otherwise obj is cast to
                    // the String to run.
                    if(getActivity().isFinishing()) {
                        return;
                    }
                    String url = (String)msg.obj;
                    this.webView.loadJavascriptUrl(url);
                    break;
            }
        }

    }

}
