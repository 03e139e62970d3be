/*
 * Opens the privacy or the location policy page in PostMiniWebBrowser, taking the URL from the
 * common config properties under a fixed key per button.
 */
package com.nhn.android.post.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.nhn.android.post.BaseActivity;
import com.nhn.android.post.R;
import com.nhn.android.post.comm.webview.PostMiniWebBrowser;
import com.nhn.android.post.tools.ConfigProperties;

public class PolicyActivity extends BaseActivity {

    private final String KEY_PRIVACY_URL = "policyPrivacyUrl";
    private final String KEY_LOCATION_URL = "policyLocationUrl";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy);
    }

    public void onFinish(View v){
        finish();
    }

    public void onClickPrivacy(View view) {
        openMiniBrowser(KEY_PRIVACY_URL);
    }

    public void onClickLocation(View view) {
        openMiniBrowser(KEY_LOCATION_URL);
    }

    /**
     * The key is resolved on each tap, and the parsed Uri goes to the browser as the intent's data
     * rather than as an extra.
     */
    public void openMiniBrowser(String urlKey) {
        Uri uri = Uri.parse(ConfigProperties.getPropertyCommon(urlKey));
        Intent iWeb = new Intent(PolicyActivity.this, PostMiniWebBrowser.class);
        iWeb.setData(uri);
        startActivity(iWeb);
    }
}
