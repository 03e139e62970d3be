/*
 * What the library asks of the host's login: opening the login screen, logging out with start and
 * result callbacks, recognising login and logout URLs, and giving the login cookie.
 */
package sticker.naver.com.nsticker.login;

import android.content.Context;

/**
 * The host app's login, handed to the sticker library (NSticker.Builder.setLoginManager).
 */
public interface NStickerLogin {
    void startLoginActivity(Context context);

    void nonBlockingLogout(Context context, CallbackLogout callbackLogout);

    void logout(Context context, CallbackLogout callbackLogout);

    boolean isLoginUrl(String url);

    boolean isLogoutUrl(String url);

    String getLoginCookie();

    interface CallbackLogout {
        void onLogoutStart();

        void onLogoutResult(boolean success);
    }
}
