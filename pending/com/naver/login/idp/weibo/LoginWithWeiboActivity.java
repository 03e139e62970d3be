/*
 * Starts a third-party sign-in by building a login page URL and opening it in a custom tab, or in
 * an in-app browser activity when custom tabs are unavailable. The outcome returns by one of two
 * routes: onActivityResult for the in-app browser (request code 101), or onReceive for the custom
 * tab, which this activity registers as listener for. Both routes pass the type, idpid and token
 * extras to handleLoginResult, which either returns them to the caller or sets an error result,
 * then finishes.
 */
package com.naver.login.idp.weibo;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.naver.login.core.util.DeviceUtil;
import com.naver.login.idp.IDPType;
import com.naver.login.idp.NidIDPDefine;
import com.naver.login.idp.activity.IDPActivityBase;
import com.nhn.android.login.R;
import com.nhn.android.login.callback.CustomTabsListener;
import com.nhn.android.login.ui.webview.CustomTabsActivity;
import com.nhn.android.login.ui.webview.NLoginInAppBrowserActivity;
import com.nhn.android.login.util.CustomTabsManager;

public class LoginWithWeiboActivity extends IDPActivityBase implements CustomTabsListener {
    /**
     * Rebuilt on every onCreate and public static, so it holds the URL of the most recently
     * created instance.
     */
    public static String loginUrl;

    public final void handleLoginResult(String type, String idpId, String token) {
        // All three values are required; if any is null or empty the caller gets result code 700
        // with a localized message under SNS_ERRORMSG instead of a login result.
        if(TextUtils.isEmpty(type) || TextUtils.isEmpty(idpId) || TextUtils.isEmpty(token)) {
            String errorMsg = this.getString(R.string.nloginresource_connection_error_exceptional);
            Intent intent = new Intent();
            // value is not used here
            boolean debug = NidIDPDefine.DEBUG;
            intent.putExtra("SNS_ERRORMSG", errorMsg);
            setResult(700, intent);
            finish();
        } else {
            IDPActivityBase.returnSnsResult(this, IDPType.fromCode(type), token, idpId, null);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        loginUrl = new Uri.Builder()
                .scheme("https")
                .authority("login.portal.example")
                .appendPath("oauth")
                .appendPath("global")
                .appendPath("initSNS.nhn")
                .appendQueryParameter("idp_cd", "weibo")
                .appendQueryParameter("os", "android")
                .appendQueryParameter("url", "http://www.portal.example")
                .appendQueryParameter("locale", DeviceUtil.getLocaleString(this))
                .appendQueryParameter("svctype", "0")
                .appendQueryParameter("postDataKey", "")
                .appendQueryParameter("callbackscheme", getPackageName()).build().toString();
        Intent intent;
        int requestCode;
        // The request code records which browser was used, 100 for the custom tab and 101 for the
        // in-app browser, and onActivityResult relies on it.
        if(CustomTabsManager.isCustomTabsAvailable(this)) {
            new CustomTabsManager(this).registerCustomTabsListener(this);
            intent = new Intent(this, CustomTabsActivity.class);
            intent.putExtra("customtab_url", loginUrl);
            requestCode = 100;
        } else {
            intent = new Intent(this, NLoginInAppBrowserActivity.class);
            intent.putExtra("LINK_URL_STRING", loginUrl);
            intent.addFlags(0x40000000);
            requestCode = 101;
        }

        // Launches only on first creation, so recreating the activity from saved state does not
        // open a second login page.
        if(savedInstanceState == null) {
            startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Custom-tab launches (100) are skipped here because their outcome arrives through
        // onReceive; result code 0 from the in-app browser is passed on as a cancel.
        if(requestCode != 100) {
            if(resultCode == 0) {
                setResult(0);
                finish();
            } else {
                String type = data.getStringExtra("type");
                String id = data.getStringExtra("idpid");
                String token = data.getStringExtra("token");
                handleLoginResult(type, id, token);
            }
        }
    }

    @Override
    public void onReceive(Intent intent) {
        // A user_cancel extra, whatever its value, ends the flow with result 0; otherwise the
        // extras go through the same checks as the in-app browser path.
        if(intent.hasExtra("user_cancel")) {
            setResult(0);
            finish();
        } else {
            String type = intent.getStringExtra("type");
            String id = intent.getStringExtra("idpid");
            String token = intent.getStringExtra("token");
            handleLoginResult(type, id, token);
        }
    }
}
