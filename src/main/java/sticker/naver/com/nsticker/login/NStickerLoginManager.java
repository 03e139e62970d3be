/*
 * Process-wide login facade: the single enum constant implements NStickerLogin by forwarding every
 * call to an implementation registered with setNStickerLogin. Until one is registered, or after it
 * is set to null, each call falls back to a default. The actions do nothing, the URL checks return
 * false and the cookie is the empty string. The registered implementation lives in one shared,
 * unsynchronized field, so all callers see whichever was set last.
 */
package sticker.naver.com.nsticker.login;

import android.content.Context;

public enum NStickerLoginManager implements NStickerLogin {
    /**
     * The constant needs a body because the enum itself only declares the NStickerLogin methods;
     * each override checks hasNStickerLogin() first, so a missing delegate never causes a
     * NullPointerException.
     */
    INSTANCE {
        @Override
        public void startLoginActivity(Context context) {
            if (hasNStickerLogin()) {
                getNStickerLogin().startLoginActivity(context);
            }
        }

        @Override
        public void nonBlockingLogout(Context context, CallbackLogout callbackLogout) {
            // With no delegate, callbackLogout is never invoked, so callers waiting on it get no
            // signal.
            if (hasNStickerLogin()) {
                getNStickerLogin().nonBlockingLogout(context, callbackLogout);
            }
        }

        @Override
        public void logout(Context context, CallbackLogout callbackLogout) {
            if (hasNStickerLogin()) {
                getNStickerLogin().logout(context, callbackLogout);
            }
        }

        @Override
        public boolean isLoginUrl(String url) {
            return hasNStickerLogin() && getNStickerLogin().isLoginUrl(url);
        }

        @Override
        public boolean isLogoutUrl(String url) {
            return hasNStickerLogin() && getNStickerLogin().isLogoutUrl(url);
        }

        @Override
        public String getLoginCookie() {
            // An empty string rather than null is returned when unregistered, so callers can
            // attach it to a request without a null check.
            return hasNStickerLogin() ? getNStickerLogin().getLoginCookie() : "";
        }
    };

    private NStickerLogin nstickerLogin;

    NStickerLoginManager() {
    }

    public NStickerLogin getNStickerLogin() {
        return nstickerLogin;
    }

    public boolean hasNStickerLogin() {
        return nstickerLogin != null;
    }

    /**
     * Passing null unregisters the delegate and restores the no-op defaults above.
     */
    public void setNStickerLogin(NStickerLogin nstickerLogin) {
        this.nstickerLogin = nstickerLogin;
    }
}
