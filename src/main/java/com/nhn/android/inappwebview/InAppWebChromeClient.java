/*
 * Forwards WebView chrome events to optional listener fields and supplies fallbacks when a
 * listener is absent. JavaScript alert, confirm, prompt and before-unload calls go to the script
 * listener if it is set. Otherwise they go to WebChromeClient when the view's isCustomJSAlert is
 * false, or else to an AlertDialog whose buttons settle the JsResult through CancelListener and
 * PositiveListener. Fullscreen video goes to the video listener or to a DefaultWebVideoView built
 * on demand. File choosing works only after initChooseListener builds an InAppFileUploader from
 * mContext; activityResult then feeds it the picker result, and finish drops the context.
 */
package com.nhn.android.inappwebview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.nhn.android.inappwebview.listeners.OnPopUpWindowListener;
import com.nhn.android.inappwebview.listeners.OnProgessChangedListener;
import com.nhn.android.inappwebview.listeners.OnReceivedPageInfoListener;
import com.nhn.android.inappwebview.listeners.OnScriptWindowListener;
import com.nhn.android.inappwebview.listeners.OnVideoCustomViewListener;
import com.nhn.android.inappwebview.plugins.InAppFileUploader;
import com.nhn.android.inappwebview.ui.DefaultWebVideoView;
import com.nhn.android.searchserviceapi.R;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * 특별히 이벤트가 필요하지 않다면 {@link android.webkit.WebView}를 사용하자.
 *
 * @see android.webkit.WebChromeClient
 * */
public class InAppWebChromeClient extends WebChromeClient implements com.nhn.webkit.WebChromeClient {

    /**
     * Each listener field is public and may stay null, and each forwarding callback checks its
     * field before use.
     */
    public OnProgessChangedListener mProgessChangedListener = null;
    public OnReceivedPageInfoListener mReceivedPageInfoListener = null;
    public OnVideoCustomViewListener mVideoCustomViewListener = null;
    public OnScriptWindowListener mScriptWindowListener = null;
    public OnPopUpWindowListener mPopUpWindowListener = null;
    /**
     * Set only when onShowCustomView builds a default video view, so that onHideCustomView can
     * tear down that same view.
     */
    public OnVideoCustomViewListener mDefaultVideoViewListener = null;
    public Context mContext = null;

    // FileUpload
    InAppFileUploader mFileUploader = null;
    /**
     * Stays null until initChooseListener runs; while it is null, onShowFileChooser returns false.
     */
    InAppFileUploader.FileChooserListener mFileChooseListener;

    /**
     * Hold the latest geolocation prompt so that code outside can answer it later; each new prompt
     * overwrites both.
     */
    public String mOrigin;
    public GeolocationPermissions.Callback mCallback;

    private View mCustomView = null;

    public InAppWebChromeClient(Context context) {
        super();
        mContext = context;
    }

    // BaseWebChromeClient for Android 5.0+
    @Override
    public boolean onShowFileChooser(WebView webView,
                                     ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        // Returning true tells the WebView that a chooser is being shown and that the callback has
        // been handed to the uploader. The view argument is passed on as null.
        if(mFileChooseListener != null) {
            mFileChooseListener.onShowFileChooser(null, filePathCallback, new com.nhn.webkit.FileChooserParams(fileChooserParams));
            return true;
        }
        return false;
    }

    @Override
    public void onConsoleMessage(String message, int lineNumber, String sourceID){
          //deprecated method. do not user
    }

    // for API Level 8+
    @Override
    public boolean onConsoleMessage(ConsoleMessage message) {
        //do nothing

        return super.onConsoleMessage(message);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (mProgessChangedListener!=null){
            mProgessChangedListener.onProgressChanged((com.nhn.webkit.WebView)view, newProgress);
        }

        super.onProgressChanged(view, newProgress);
    }


    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
        if (mReceivedPageInfoListener!=null) {
            mReceivedPageInfoListener.onReceivedIcon((com.nhn.webkit.WebView)view, icon);
        }

        super.onReceivedIcon(view, icon);
    }

    @Override
    public void onReceivedTouchIconUrl(WebView view, String url,
            boolean precomposed) {
        if (mReceivedPageInfoListener!=null) {
            mReceivedPageInfoListener.onReceivedTouchIconUrl((com.nhn.webkit.WebView)view, url, precomposed);
        }

        super.onReceivedTouchIconUrl(view, url, precomposed);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (mReceivedPageInfoListener!=null) {
            mReceivedPageInfoListener.onReceivedTitle((com.nhn.webkit.WebView)view, title);
        }

        super.onReceivedTitle(view, title);
    }

    @Override
    public void onExceededDatabaseQuota(String databaseIdentifier, String url, long currentQuota,
            long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
        // Grants twice the size the page estimates, so an estimate of 5000000 bytes yields a quota
        // of 10000000. The current quota and the total usage are ignored.
        quotaUpdater.updateQuota(estimatedSize*2);
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        mOrigin = origin;
        mCallback = callback;
        super.onGeolocationPermissionsShowPrompt(origin, callback);
    }

    @Override
    public void onShowCustomView(View view, android.webkit.WebChromeClient.CustomViewCallback callback) {
        // Keeps the display awake while fullscreen video is shown.
        view.setKeepScreenOn(true);
        if (mVideoCustomViewListener!=null){
            mVideoCustomViewListener.onShowCustomView(view, new InAppWebViewCompat.CustomViewCallbackEx(callback));
        }else {
            // Without a listener, a default view is built only for a ViewGroup. Any other view
            // gets no handling beyond keeping the screen on.
            if(view instanceof ViewGroup){
                ViewGroup vg = (ViewGroup)view;
                mDefaultVideoViewListener = new DefaultWebVideoView(vg);
                mDefaultVideoViewListener.onShowCustomView(view, new InAppWebViewCompat.CustomViewCallbackEx(callback));
            }
        }
    }


    @Override
    public void onShowCustomView(View view, int requestedOrientation, android.webkit.WebChromeClient.CustomViewCallback callback) {
        view.setKeepScreenOn(true);
        if (mVideoCustomViewListener!=null){
            // Only the custom listener receives requestedOrientation; the default video view path
            // ignores it.
            mVideoCustomViewListener.onShowCustomView(view, new InAppWebViewCompat.CustomViewCallbackEx(callback), requestedOrientation);
        }else {
            if(view instanceof ViewGroup){
                ViewGroup vg = (ViewGroup)view;
                mDefaultVideoViewListener = new DefaultWebVideoView(vg);
                mDefaultVideoViewListener.onShowCustomView(view, new InAppWebViewCompat.CustomViewCallbackEx(callback));
            }
        }
    }


    @Override
    public void onHideCustomView() {
        if (mVideoCustomViewListener!=null){
            mVideoCustomViewListener.onHideCustomView();
        }else {
            // Hides the last default video view, if one was ever created.
            if(mDefaultVideoViewListener != null)
            mDefaultVideoViewListener.onHideCustomView();
        }

    }



    @Override
    public View getVideoLoadingProgressView() {
        if (mVideoCustomViewListener!=null){
           // Without a listener, the WebChromeClient defaults supply the progress view and the
           // poster.
           return mVideoCustomViewListener.getVideoLoadingProgressView();
        }else {
            return super.getVideoLoadingProgressView();
        }

    }

    @Override
    public Bitmap getDefaultVideoPoster() {
        if (mVideoCustomViewListener!=null){
            return  mVideoCustomViewListener.getDefaultVideoPoster();
        }else {
            return super.getDefaultVideoPoster();
        }

    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        if (mPopUpWindowListener!=null){
            // Whether a new window opens is left wholly to the popup listener's return value.
            return mPopUpWindowListener.onCreateWindow((com.nhn.webkit.WebView)view, isDialog, isUserGesture, resultMsg);
        }else {
            return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);

        }

    }

    @Override
    public void onCloseWindow(WebView view ) {
        if (mPopUpWindowListener!=null){
            mPopUpWindowListener.onCloseWindow((com.nhn.webkit.WebView)view);
        }else {
             super.onCloseWindow(view);
        }
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // Precedence for every JS dialog: first the script listener, then the platform default
        // when the view does not ask for custom alerts, then the dialog built below.
        if (mScriptWindowListener!=null){
            return mScriptWindowListener.onJsAlert((com.nhn.webkit.WebView) view, url, message, result);
        }

        // The view must implement com.nhn.webkit.WebView for this cast to succeed.
        if(!((com.nhn.webkit.WebView) view).isCustomJSAlert()){
            return super.onJsAlert(view, url, message, result);
        }

        final Context context = view.getContext();
        // A dialog needs a live Activity. Otherwise the result is cancelled and true is returned,
        // so the page's script does not stay blocked waiting for an answer.
        if (context==null || !(context instanceof Activity)||((Activity)context).isFinishing()) {
            result.cancel();
            return true;
        }

        String title = getJsDialogTitle(context, url);
        final int p = R.string.js_dialog_ok;
        final int n = R.string.js_dialog_cancel;

        final AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle(title);
        // The same listener cancels the result when the dialog is dismissed without a button; an
        // alert offers only the OK button.
        CancelListener baListener = new CancelListener(result);
        dialog.setOnCancelListener(baListener);
        dialog.setMessage(message);
        dialog.setPositiveButton(p, new PositiveListener(result, null));
        dialog.show();
        return true;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        if (mScriptWindowListener!=null){
            return mScriptWindowListener.onJsConfirm((com.nhn.webkit.WebView) view, url, message, result);
        }

        if(!((com.nhn.webkit.WebView) view).isCustomJSAlert()){
            return super.onJsConfirm(view, url, message, result);
        }

        final Context context = view.getContext();
        if (context==null || !(context instanceof Activity)||((Activity)context).isFinishing()) {
            result.cancel();
            return true;
        }

        String title = getJsDialogTitle(context, url);
        final int p = R.string.js_dialog_ok;
        final int n = R.string.js_dialog_cancel;

        final AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle(title);
        CancelListener baListener = new CancelListener(result);
        dialog.setOnCancelListener(baListener);
        dialog.setMessage(message);
        dialog.setPositiveButton(p, new PositiveListener(result, null));
        // Unlike the alert, a confirm also gets a cancel button, which reports false to the page
        // through the shared CancelListener.
        dialog.setNegativeButton(n, baListener);
        dialog.show();
        return true;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        if (mScriptWindowListener!=null){
            return mScriptWindowListener.onJsPrompt((com.nhn.webkit.WebView) view, url, message, defaultValue, result);
        }

        if(!((com.nhn.webkit.WebView) view).isCustomJSAlert()){
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

        final Context context = view.getContext();
        if (context==null || !(context instanceof Activity)||((Activity)context).isFinishing()) {
            result.cancel();
            return true;
        }

        String title = getJsDialogTitle(context, url);
        final int p = R.string.js_dialog_ok;
        final int n = R.string.js_dialog_cancel;

        final AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle(title);
        CancelListener baListener = new CancelListener(result);
        dialog.setOnCancelListener(baListener);

        final LayoutInflater inflater = LayoutInflater.from( context);
        // The prompt layout supplies an EditText prefilled with the page's default value and a
        // TextView for the message, used instead of setMessage.
        final View innerView = inflater.inflate(R.layout.js_dialog_prompt, null);
        EditText edit = (EditText) innerView.findViewById(R.id.value);
        edit.setText(defaultValue);

        // Passing the EditText makes PositiveListener confirm with the typed text rather than with
        // a bare confirm.
        dialog.setPositiveButton(p, new PositiveListener(result, edit ));
        TextView messageView = (TextView) innerView.findViewById(R.id.message);
        messageView.setText(message);
        dialog.setView(innerView);
        dialog.setNegativeButton(n, baListener);
        dialog.show();

        return true;
    }

    @Override
    public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {

        if(mScriptWindowListener!=null){
            return mScriptWindowListener.onJsBeforeUnload((com.nhn.webkit.WebView) view, url, message, result);
        }

        if(!((com.nhn.webkit.WebView) view).isCustomJSAlert()){
            return super.onJsBeforeUnload(view, url, message, result);
        }

        final Context context = view.getContext();
        if (context==null || !(context instanceof Activity)||((Activity)context).isFinishing()) {
            result.cancel();
            return true;
        }

        // Title and button labels come from resources, and the page's own message is inserted into
        // a resource format string. Confirming lets the navigation proceed; cancelling keeps the
        // page.
        final String title = context.getString(R.string.js_dialog_before_unload_title);
        final String msg = context.getString(R.string.js_dialog_before_unload, message);
        final int okMsgID = R.string.js_dialog_before_unload_positive_button;
        final int cancelMsgID = R.string.js_dialog_before_unload_negative_button;

        final AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle(title);
        CancelListener baListener = new CancelListener(result);
        dialog.setOnCancelListener(baListener);
        dialog.setMessage(msg);
        dialog.setPositiveButton(okMsgID, new PositiveListener(result, null));
        dialog.setNegativeButton(cancelMsgID, baListener);
        dialog.show();

        return true;
    }

    @Override
    public boolean onJsTimeout() {
        if(mScriptWindowListener!=null){
            return mScriptWindowListener.onJsTimeout();
        }
        return super.onJsTimeout();
    }

    private String getJsDialogTitle(Context context, String url) {
        String title = url;
        if (URLUtil.isDataUrl(url)) {
            //For security reasons, we'll only show the title of this
            //dialog (which is derived from the origin) if it's not a
            // data: url.
            title = context.getString(R.string.js_dialog_title_default);
        } else {
            try {
                URL urlObj = new URL(url);
                title = context.getString(R.string.js_dialog_title, urlObj.getProtocol() + "://" + urlObj.getHost());
            } catch (MalformedURLException mue) {
            }
        }
        return title;
    }



    /**
     * Serves as both the dialog's cancel listener and the negative-button handler, and cancels the
     * JsResult in either case so the script resumes.
     */
    private class CancelListener
            implements DialogInterface.OnCancelListener, DialogInterface.OnClickListener {
        JsResult mResult;

        private CancelListener(JsResult result) {
            mResult = result;
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            mResult.cancel();
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            mResult.cancel();
        }
    }

    /**
     * With an EditText the result must be a JsPromptResult, which holds because only onJsPrompt
     * passes one. Otherwise a plain confirm is sent.
     */
    private class PositiveListener implements DialogInterface.OnClickListener {

        private JsResult mResult;
        private EditText mEdit;

        public PositiveListener(JsResult result, EditText edit) {
            mResult = result;
            mEdit = edit;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (mEdit == null) {
                mResult.confirm();
            } else {
                ((JsPromptResult)mResult).confirm(mEdit.getText().toString());
            }
        }
    }

    /**
     * Only later calls to initChooseListener use the new context.
     */
    public void setContext(Context context) {
        mContext = context;
    }


    @Override
    public void initChooseListener(Fragment fragment){
        // Each call replaces the uploader and the listener, tying file choosing to this fragment
        // and the current mContext. It must precede any file chooser request.
        mFileUploader = new InAppFileUploader(mContext, fragment);
        mFileChooseListener = new InAppFileUploader.FileChooserListener() {
            @Override
            public boolean onShowFileChooser(com.nhn.webkit.WebView webView, ValueCallback<Uri[]> uploadMsg, com.nhn.webkit.FileChooserParams fileChooserParams) {
                return mFileUploader.onShowFileChooser(webView, uploadMsg, fileChooserParams);
            }
        };
    }

    @Override
    public void activityResult(int requestCode, int resultCode, Intent data){
        // Results that arrive before initChooseListener has run are dropped.
        if(mFileUploader != null) {
            mFileUploader.onResult(requestCode, resultCode, data);
        }
    }

    public void finish(){
        // Only the context is released; the listener fields and the uploader remain set.
        mContext = null;
    }
}
