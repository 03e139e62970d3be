/*
 * Connects a WebView to its host Activity. It shows JavaScript alert and confirm prompts as native
 * dialogs, opens an image picker for file inputs, routes new-window requests, and moves fullscreen
 * video views in and out of the window's decor view. Entering fullscreen detaches the WebView from
 * its parent, records customView at once and attaches it later from a delayed runnable.
 * onHideCustomView reverses this, and it also runs when a MediaPlayer completes or fails. Most
 * callbacks first check that the activity is still set and not finishing, since onDestory clears
 * it, and setWebView must be called for the WebView to be hidden and restored.
 */
package com.nhn.android.post.comm.webview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nhn.android.post.R;
import com.nhn.android.post.sub.SubActivity;
import com.nhn.android.post.sub.SubTypeSelector;

import org.apache.commons.lang3.StringUtils;

@SuppressWarnings("deprecation")
public class AlertAndConfirmSupportChromeClient extends WebChromeClient implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    /**
     * Request code that onShowFileChooser passes to startActivityForResult; it is public so the
     * host's result handling can recognise the picker's reply.
     */
    public static final int FILECHOOSER_REQ_CODE = 20230209;
    private static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS =
            new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    /**
     * Centred variant, used by the two-argument onShowCustomView; the orientation overload uses
     * the plain params above.
     */
    private static final FrameLayout.LayoutParams COVER_SCREEN_GRAVITY_CENTER =
            new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
    /**
     * View currently shown fullscreen, or null; it is set as soon as a show is accepted, before
     * the view is attached, so the delayed runnables can tell whether it was replaced or hidden.
     */
    private View customView;
    private FrameLayout webviewFullScreenContainer;
    private WebChromeClient.CustomViewCallback customViewCallback;
    private Activity activity;
    private WebView webView;
    /**
     * Parent that hideWebView removed the WebView from, kept so onHideCustomView can re-add it;
     * null while nothing is detached.
     */
    private ViewGroup webViewParent;
    /**
     * Orientation that onHideCustomView restores; only the three-argument onShowCustomView
     * overwrites it.
     */
    private int mOriginalOrientation;
    /**
     * Raised at the start of onHideCustomView so a pending attach runnable skips its work; cleared
     * at the end of the hide and at each new show.
     */
    private boolean startHideCustomView;
    /**
     * True when fullscreen was entered with a requested orientation, which tells onHideCustomView
     * to clear the fullscreen flag and restore mOriginalOrientation rather than only showing the
     * status bar.
     */
    private boolean isRequestedOrientation;
    private JsDialogInterface jsDialogInterface;
    /**
     * Pending file-chooser callback, public so the host can deliver the picked URIs.
     */
    public ValueCallback<Uri[]> filePathCallbackResult;

    /**
     * Lets the host take over prompts: when a method returns true no dialog is shown, and alerts
     * are then confirmed while confirms are cancelled.
     */
    public interface JsDialogInterface {
        boolean onJsAlert();
        boolean onJsConfirm();
    }

    public AlertAndConfirmSupportChromeClient(Activity activity, JsDialogInterface jsDialogInterface) {
        this(activity);
        this.jsDialogInterface = jsDialogInterface;
    }

    public AlertAndConfirmSupportChromeClient(Activity activity) {
        this.activity = activity;
        this.mOriginalOrientation = 1;
        this.startHideCustomView = false;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // A new chooser request while one is pending answers the old callback with null before
        // replacing it, so the earlier page request is not left waiting.
        if (filePathCallbackResult != null) {
            filePathCallbackResult.onReceiveValue(null);
            filePathCallbackResult = null;
        }

        filePathCallbackResult = filePathCallback;

        // Picks an image from external media storage through a system chooser; the result arrives
        // in the activity's onActivityResult, not here.
        Intent i = new Intent(Intent.ACTION_PICK);
        i.setType(android.provider.MediaStore.Images.Media.CONTENT_TYPE);
        i.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        Intent intent = Intent.createChooser(i, "사진 가져올 방법을 선택하세요.");
        activity.startActivityForResult(intent, FILECHOOSER_REQ_CODE);
        return true;
    }

    private boolean isInvalidateActivity() {
        return activity == null || activity.isFinishing();
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        // With no usable activity no dialog can be shown; returning true claims the prompt without
        // confirming or cancelling it.
        if (isInvalidateActivity()) {
            return true;
        }
        // When the hook handles the alert, the page's alert() call returns as confirmed.
        if (jsDialogInterface != null && jsDialogInterface.onJsAlert()) {
            result.confirm();
            return true;
        }

        // The dialog cannot be cancelled, so OK is the only way out; if building or showing it
        // throws, the result is cancelled so the page script can continue.
        try {
            new AlertDialog.Builder(activity)
                    .setTitle("")
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok, new AlertDialog.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            // If the activity finished while the dialog was open, nothing is
                            // reported back.
                            if (isInvalidateActivity()) {
                                return;
                            }
                            result.confirm();
                        }
                    })
                    .setCancelable(false)
                    .create()
                    .show();
        } catch (Throwable e) {
            result.cancel();
        }
        return true;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
        if (isInvalidateActivity()) {
            return true;
        }

        // When the hook handles the confirm, the result is cancelled, so the page's confirm()
        // returns false.
        if (jsDialogInterface != null && jsDialogInterface.onJsConfirm()) {
            result.cancel();
            return true;
        }

        try {
            new AlertDialog.Builder(activity)
                    .setTitle("")
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok, new AlertDialog.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            if (isInvalidateActivity()) {
                                return;
                            }
                            result.confirm();
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new AlertDialog.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            if (isInvalidateActivity()) {
                                return;
                            }
                            result.cancel();
                        }
                    })
                    .setCancelable(false)
                    .create()
                    .show();
        } catch (Throwable e) {
            result.cancel();
        }
        return true;
    }

    @Override
    public void onShowCustomView(final View view, CustomViewCallback customViewCallback) {
        // A new show clears any leftover hide flag; a second view, or one that arrives with no
        // usable activity, is declined by reporting it hidden straight away.
        startHideCustomView = false;
        if (customView != null || isInvalidateActivity()) {
            customViewCallback.onCustomViewHidden();
            return;
        }
        if (view != null) {
            view.setKeepScreenOn(true);
        }
        hideWebView();

        // This overload leaves the orientation alone, so onHideCustomView will only restore the
        // status bar.
        isRequestedOrientation = false;
        // Attaching is deferred, while customView is recorded at once below. The runnable gives up
        // if the activity is gone, a hide has begun or this view is no longer the current one.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (isInvalidateActivity() || startHideCustomView || customView != view) {
                    return;
                }
                // The decor view is cast to FrameLayout; the black holder around the view consumes
                // touches, so nothing behind it receives them.
                ViewGroup vg = null;
                vg = (FrameLayout) activity.getWindow().getDecorView();
                webviewFullScreenContainer = new FullscreenHolder(activity);
                webviewFullScreenContainer.addView(view, COVER_SCREEN_GRAVITY_CENTER);
                vg.addView(webviewFullScreenContainer, COVER_SCREEN_GRAVITY_CENTER);
                // Hides the status bar through FLAG_FULLSCREEN; onHideCustomView undoes this with
                // setStatusBarVisibility(true).
                setStatusBarVisibility(false);
            }
        }, 50);

        // This is recorded after posting but at least 50 ms before the runnable runs, so the
        // runnable's customView != view check passes unless a hide or another show comes in
        // between.
        customView = view;
        this.customViewCallback = customViewCallback;
    }

    @Override
    public void onShowCustomView(final View view, int requestedOrientation, CustomViewCallback customViewCallback) {
        startHideCustomView = false;
        if (customView != null || isInvalidateActivity()) {
            customViewCallback.onCustomViewHidden();
            return;
        }
        if (view != null) {
            view.setKeepScreenOn(true);
        }
        hideWebView();
        // Saved before the new orientation is applied at the end, so the hide can return to it.
        mOriginalOrientation = activity.getRequestedOrientation();
        isRequestedOrientation = true;
        // Unlike the other overload, the attach is posted on the view itself with a 500 ms delay
        // and enters fullscreen by editing window attributes.
        view.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (isInvalidateActivity() || startHideCustomView || customView != view) {
                    return;
                }

                ViewGroup vg = null;
                vg = (FrameLayout) activity.getWindow().getDecorView();
                webviewFullScreenContainer = new FullscreenHolder(activity);
                webviewFullScreenContainer.addView(view, COVER_SCREEN_PARAMS);
                vg.addView(webviewFullScreenContainer, COVER_SCREEN_PARAMS);
                try {
                    setFullscreen(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 500);

        customView = view;
        this.customViewCallback = customViewCallback;
        activity.setRequestedOrientation(requestedOrientation);
    }

    private void hideWebView() {
        if (webView == null) {
            return;
        }
        // The parent is remembered before removal so onHideCustomView can add the WebView back;
        // the WebView is made invisible even when it has no parent.
        webViewParent = (ViewGroup) webView.getParent();
        webView.setVisibility(View.INVISIBLE);
        if (webViewParent != null) {
            webViewParent.removeView(webView);
        }
    }

    @Override
    public void onHideCustomView() {
        // Raised first so that a pending attach runnable gives up even when nothing has been
        // attached yet.
        startHideCustomView = true;
        if (webView != null) {
            if (webViewParent != null) {
                // addView without an index appends, so the WebView returns as the last child of
                // its old parent; it is restored even when no custom view is recorded.
                webViewParent.addView(webView);
                webViewParent = null;
            }
            webView.setVisibility(View.VISIBLE);
        }

        if (customView == null) {
            startHideCustomView = false;
            return;
        }
        // Any failure while detaching or restoring is swallowed, so the fields below are reset in
        // every case.
        try {
            if (!isInvalidateActivity()) {
                ((FrameLayout) activity.getWindow().getDecorView()).removeView(webviewFullScreenContainer);
            }
            // The WebView's callback is told the view is gone even when the activity has finished
            // and the holder was left in place.
            customViewCallback.onCustomViewHidden();
            if (isRequestedOrientation) {
                setFullscreen(false);
                activity.setRequestedOrientation(mOriginalOrientation);
                if (webView != null) {
                    webView.requestLayout();
                }
                isRequestedOrientation = false;
            } else {
                setStatusBarVisibility(true);
            }
        } catch (Throwable t) {
        }

        webviewFullScreenContainer = null;
        customView = null;
        customViewCallback = null;
        startHideCustomView = false;
    }

    private void setStatusBarVisibility(boolean visible) {
        // FLAG_FULLSCREEN serves as the mask, so only that bit changes: a value of 0 clears it and
        // FLAG_FULLSCREEN sets it.
        int flag = visible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        activity.getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // When playback ends the player is stopped and fullscreen is left; a repeated hide does
        // nothing beyond restoring the WebView, because customView is already null.
        mp.stop();
        onHideCustomView();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        onHideCustomView();
        // Returning false lets MediaPlayer go on to call onCompletion, which hides again
        // harmlessly.
        return false;
    }

    @Override
    public Bitmap getDefaultVideoPoster() {
        // Null makes WebView use its default poster.
        return null;
    }

    @Override
    public View getVideoLoadingProgressView() {
        // Falls back to the base class loading view when the activity is gone.
        if (isInvalidateActivity()) {
            return super.getVideoLoadingProgressView();
        }
        ImageView v = new ImageView(activity);
        v.setImageDrawable(activity.getResources().getDrawable(R.drawable.end_icon_loading));
        return v;
    }

    /**
     * Edits the flags field directly: enabling ORs in the bit, and disabling masks it out with
     * ~bits, so other window flags stay as they are.
     */
    private void setFullscreen(boolean enabled) {
        if (isInvalidateActivity()) {
            return;
        }
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        int bits = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        if (enabled) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
            // Leaving fullscreen also resets the custom view's system UI flags to 0 while
            // customView is still set.
            setSystemUiVisibility();
        }
        try {
            win.setAttributes(winParams);
        } catch (Throwable t) {
        }
    }

    private void setSystemUiVisibility() {
        if (customView == null) {
            return;
        }
        customView.setSystemUiVisibility(0);
    }

    /**
     * Black backdrop around the fullscreen view; returning true from onTouchEvent consumes every
     * touch that reaches it.
     */
    private class FullscreenHolder extends FrameLayout {

        public FullscreenHolder(Context ctx) {
            super(ctx);
            setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            return true;
        }
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        if (isInvalidateActivity()) {
            return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
        }

        // The hit-test extra holds the URL under the last touch, if any; a stat page link opens in
        // a SubActivity instead of a new window.
        final WebView.HitTestResult hTestResult = view.getHitTestResult();
        String extraUrl = hTestResult.getExtra();
        if (StringUtils.isNotEmpty(extraUrl) && processUrl(extraUrl)) {
            return true;
        }

        // Otherwise a new WebView is handed back through the message's transport; it is not added
        // to any layout here.
        WebView newWebView = new WebView(activity);
        WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
        transport.setWebView(newWebView);
        resultMsg.sendToTarget();
        return true;
    }

    private boolean processUrl(String url) {
        PostUrlParser postUrlParser = PostUrlParser.newInstance(url);
        // Only stat pages are handled; any other URL returns false so a normal new window is
        // created.
        if (postUrlParser.isStatPage()) {
            SubActivity.open(activity, SubTypeSelector.getSubTypeBy(postUrlParser.getUrl()), postUrlParser.getUrl(), activity
                    .getString(R.string.stat));
            return true;
        }
        return false;
    }

    /**
     * Drops the activity and WebView references; after this the activity checks turn most
     * callbacks into no-ops.
     */
    public void onDestory() {
        webViewParent = null;
        activity = null;
        webView = null;
    }

    /**
     * Without this, hideWebView and onHideCustomView skip detaching and restoring the WebView.
     */
    public void setWebView(WebView webView) {
        this.webView = webView;
    }
}
