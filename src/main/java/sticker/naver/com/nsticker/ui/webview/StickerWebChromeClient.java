/*
 * Handles page requests for a new window by nesting a full-size child WebView inside the
 * requesting WebView and returning it through the transport message. The requesting view is
 * remembered so onCloseWindow can remove the child. Because each request first clears the parent's
 * children, the parent holds at most one child.
 */
package sticker.naver.com.nsticker.ui.webview;

import android.os.Message;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

public class StickerWebChromeClient extends WebChromeClient {

    private WebView parentWebView;

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        this.parentWebView = view;
        view.removeAllViews();
        WebView childWebView = new WebView(view.getContext());
        childWebView.setWebViewClient(new WebViewClient());
        childWebView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.addView(childWebView);
        WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
        transport.setWebView(childWebView);
        // Sending the message hands the child view back to WebView, and returning true reports
        // that the window was created.
        resultMsg.sendToTarget();
        return true;
    }

    @Override
    public void onCloseWindow(WebView window) {
        super.onCloseWindow(window);
        if (parentWebView != null) {
            parentWebView.removeAllViews();
        }
    }
}
