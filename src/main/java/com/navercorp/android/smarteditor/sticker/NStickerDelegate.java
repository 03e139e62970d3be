/*
 * Wraps the sticker library for one activity, building the library instance lazily and feeding it
 * screen density, layout ids, options, the configured service id and a login bridge. show() builds
 * the instance on first use, while hide(), remove() and isVisible() do nothing while it is null.
 * If the service id is not configured, building fails, the instance stays null and show() keeps
 * retrying on each call. onActivityResult() refreshes or builds the instance after a login
 * returns, and refreshes it after results the library accepts.
 */
package com.navercorp.android.smarteditor.sticker;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;

import androidx.fragment.app.FragmentActivity;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.SEConfigNotDefinedException;
import com.navercorp.android.smarteditor.SEConfigs;
import com.navercorp.nid.login.NLoginManager;
import com.navercorp.nid.login.callback.LogoutEventCallback;

import java.util.regex.Pattern;

import sticker.naver.com.nsticker.NSticker;
import sticker.naver.com.nsticker.configuration.StickerOptions;
import sticker.naver.com.nsticker.configuration.StickerResources;
import sticker.naver.com.nsticker.listener.NStickerListener;
import sticker.naver.com.nsticker.login.NStickerLogin;

public class NStickerDelegate {
    /**
     * Request code that onActivityResult() treats as the return from the login screen.
     */
    public static final int LOGIN_REQUEST_CODE = 1000;

    private FragmentActivity mActivity;
    private NStickerListener stickerListener;
    /**
     * Null until initNStickerLibrary() succeeds, so every use checks for null first.
     */
    private NSticker nsticker;
    private int stickerContainer;

    public NStickerDelegate(
            FragmentActivity activity,
            int stickerContainer,
            NStickerListener stickerListener) {
        this.mActivity = activity;
        this.stickerContainer = stickerContainer;
        this.stickerListener = stickerListener;
    }

    public boolean isVisible() {
        return nsticker != null && nsticker.isShown();
    }

    /**
     * Refreshes an existing instance instead of rebuilding it, so repeated calls keep one instance
     * and its listener.
     */
    private void initNStickerLibrary() {
        if (nsticker != null) {
            nsticker.refresh();
            return;
        }
        DisplayMetrics metrics = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Density above 320 picks the larger image set: 480 dpi gives "xxhdpi", while exactly 320
        // gives "xhdpi".
        StickerResources resources = new StickerResources.Builder()
                .setResolution(metrics.densityDpi > 320 ? "xxhdpi" : "xhdpi")   // 이미지 해상도
                .setContainerResId(stickerContainer)    // 스티커 레이아웃 위치 리소스 아이디를 설정합니다
                .setPreviewResId(R.id.sticker_preview_se)    // 스티커 미리보기 리소스 아이디를 설정합니다
                .build();

        StickerOptions options = new StickerOptions.Builder()
                .enableDoubleClickSelected(true)
                .enableStickerPreviewClosedOnlyButton(true)
                .build();

        try {
            nsticker = new NSticker.Builder(mActivity.getSupportFragmentManager())
                    .setServiceCode(SEConfigs.getInstance().getServiceId())    // 서비스 코드를 설정합니다
                    .setLoginManager(new NaverLogin()) // 스티커에서 LoginManager와 연동하기 위한 Callback을 설정합니다
                    .setStickerResources(resources) // 사용되는 리소스 관련 설정입니다
                    .setStickerOptions(options)
                    .build();
            nsticker.setNStickerListener(stickerListener);
        } catch (SEConfigNotDefinedException e) {
            // The failure is only printed, leaving nsticker null, so show() does not display
            // anything.
            e.printStackTrace();
        }
    }

    /**
     * Bridges the sticker library's login needs to the login manager; both logout variants forward
     * the start and result events unchanged to the library's callback.
     */
    private class NaverLogin implements NStickerLogin {
        /**
         * Pattern.matches needs the whole URL to match: http or https, an optional subdomain
         * prefix, the login path and an optional query string.
         */
        private final String NAVER_LOGIN_URL_PATTERN = "https?://([^/]*\\.)?nid.naver.com/nidlogin.login(\\?.*)?";
        private final String NAVER_LOGOUT_URL_PATTERN = "https?://([^/]*\\.)?nid.naver.com/nidlogin.logout(\\?.*)?";

        @Override public void startLoginActivity(final Context context) {
            NLoginManager.startLoginActivity(context);
        }

        @Override public void nonBlockingLogout(final Context context, final CallbackLogout callbackLogout) {
            NLoginManager.nonBlockingLogout(context, false, new LogoutEventCallback() {
                @Override public void onLogoutStart() {
                    callbackLogout.onLogoutStart();
                }
                @Override public void onLogoutResult(final boolean success) {
                    callbackLogout.onLogoutResult(success);
                }
            });
        }

        @Override public void logout(final Context context, final CallbackLogout callbackLogout) {
            NLoginManager.logout(context, new LogoutEventCallback() {
                @Override public void onLogoutStart() {
                    callbackLogout.onLogoutStart();
                }
                @Override public void onLogoutResult(final boolean success) {
                    callbackLogout.onLogoutResult(success);
                }
            });
        }

        @Override public boolean isLoginUrl(final String url) {
            return Pattern.matches(NAVER_LOGIN_URL_PATTERN, url);
        }

        @Override public boolean isLogoutUrl(final String url) {
            return Pattern.matches(NAVER_LOGOUT_URL_PATTERN, url);
        }

        @Override public String getLoginCookie() {
            return NLoginManager.getCookie();
        }
    }

    /**
     * Removes the sticker view but keeps the reference, so a later show() reuses the same
     * instance.
     */
    public void remove() {
        if (nsticker != null) {
            nsticker.remove();
        }
    }

    public void show() {
        if (nsticker == null) {
            initNStickerLibrary();
        }
        // Checked again because initNStickerLibrary() can leave nsticker null when configuration
        // is missing.
        if (nsticker != null) {
            nsticker.show();
        }
    }

    public void hide() {
        // Hides only when the view is shown, so calling hide() repeatedly is harmless.
        if (nsticker != null && nsticker.isShown()) {
            nsticker.hide();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == LOGIN_REQUEST_CODE) {
            // Acts only when the user is now logged in, either refreshing the existing instance or
            // building it for the first time.
            if (NLoginManager.isLoggedIn()) {
                initNStickerLibrary();
            }
        } else if (NSticker.isValidActivityResult(nsticker, requestCode, resultCode)) {
            nsticker.refresh();
        }
    }
}
