package com.nhn.android.post.comm.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.nhn.android.post.BaseActivity;
import com.nhn.android.post.R;
import com.nhn.android.post.setting.PolicyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The in-app browser, as the app's router and the policy screen open it. */
@RunWith(RobolectricTestRunner.class)
public class PostMiniWebBrowserTest {

    private static PostMiniWebBrowser open(Intent intent) {
        assertEquals(PostMiniWebBrowser.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(PostMiniWebBrowser.class, intent).setup().get();
    }

    private static WebView page(PostMiniWebBrowser browser) {
        return (WebView) browser.mWebViewFragment.getWebView();
    }

    @Test
    public void statLink_opensInTheBrowserWhichItsPageCanClose() {
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        String stat = "http://127.0.0.1:18080/stat.naver?volumeNo=77";
        new CommonUrlRouter(host).routingUrl(null, PostUrlParser.newInstance(stat));
        PostMiniWebBrowser browser = open(shadowOf(host).getNextStartedActivity());
        assertEquals(stat, shadowOf(page(browser)).getLastLoadedUrl());

        WebView page = page(browser);
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "postapp://closePage"));
        assertTrue(browser.isFinishing());
        assertEquals(1001, shadowOf(browser).getResultCode());
    }

    @Test
    public void policyScreen_opensThePrivacyPolicyInTheBrowser() {
        PolicyActivity policy = Robolectric.buildActivity(PolicyActivity.class).setup().get();
        policy.onClickPrivacy(null);
        PostMiniWebBrowser browser = open(shadowOf(policy).getNextStartedActivity());
        assertEquals("http://127.0.0.1:18080/policy/privacy.naver", shadowOf(page(browser)).getLastLoadedUrl());
    }
}
