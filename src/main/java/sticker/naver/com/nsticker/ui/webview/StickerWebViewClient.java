/*
 * Routes WebView navigation. A login URL opens the login screen and is not loaded. A logout URL
 * starts a logout that does not block while the page itself still loads. Any other URL is loaded
 * into the same WebView.
 */
package sticker.naver.com.nsticker.ui.webview;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import sticker.naver.com.nsticker.logger.Logger;
import sticker.naver.com.nsticker.login.NStickerLogin;
import sticker.naver.com.nsticker.login.NStickerLoginManager;

public class StickerWebViewClient extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger.debug(StickerWebViewClient.class, "shouldOverrideUrlLoading: " + url);
        Context context = view.getContext();

        if (NStickerLoginManager.INSTANCE.isLoginUrl(url)) {
            NStickerLoginManager.INSTANCE.startLoginActivity(context);
            // Returning true cancels this navigation, so the login page is never shown inside the
            // WebView.
            return true;
        }

        if (NStickerLoginManager.INSTANCE.isLogoutUrl(url)) {
            // The logout result is only logged; the page gets no signal of success or failure.
            NStickerLoginManager.INSTANCE.nonBlockingLogout(context, new NStickerLogin.CallbackLogout() {
                @Override
                public void onLogoutStart() {
                    Logger.info(StickerWebViewClient.class, "onLogoutStart");
                }

                @Override
                public void onLogoutResult(boolean isSuccess) {
                    Logger.info(StickerWebViewClient.class, "onLogoutResult: " + isSuccess);
                }
            });
            // Returning false lets WebView load the logout URL itself, alongside the logout
            // already started.
            return false;
        }

        // Loads the URL explicitly and returns true, so the navigation stays in this WebView.
        view.loadUrl(url);
        return true;
    }
}
