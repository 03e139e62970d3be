/*
 * Opens PostMiniWebBrowser the ways the app does, either through CommonUrlRouter or by tapping the
 * privacy row of PolicyActivity. It then drives the WebView's Robolectric shadow clients directly
 * and checks which intents start, which URL loaded last and what the views show. open checks that
 * the routed intent targets the browser before it builds the activity, and page reaches the
 * WebView through the browser's mWebViewFragment. Most tests begin at privacyPage and then call
 * shouldOverrideUrlLoading, onShowFileChooser or onShowCustomView themselves. Native graphics mode
 * renders the views, which the picture taken in the toolbar test depends on.
 */
package com.nhn.android.post.comm.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.nhn.android.post.BaseActivity;
import com.nhn.android.post.R;
import com.nhn.android.post.ReadingFixture;
import com.nhn.android.post.setting.PolicyActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The in-app browser, as the app's router and the policy screen open it: its links to other apps, its toolbar, file input and fullscreen video. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PostMiniWebBrowserTest {

    /**
     * The assertion comes first, so a route that leads to another screen fails on the class name
     * instead of building the wrong activity.
     */
    private static PostMiniWebBrowser open(Intent intent) {
        assertEquals(PostMiniWebBrowser.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(PostMiniWebBrowser.class, intent).setup().get();
    }

    private static WebView page(PostMiniWebBrowser browser) {
        // The cast to WebView is what lets the browser's page be read through its Robolectric
        // shadow.
        return (WebView) browser.mWebViewFragment.getWebView();
    }

    @Test
    public void statLink_opensInTheBrowserWhichItsPageCanClose() {
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        String stat = "http://127.0.0.1:18080/stat.naver?volumeNo=77";
        // Routing the stat address from a plain BaseActivity is expected to start the browser, and
        // the started intent is then read from the host's shadow.
        new CommonUrlRouter(host).routingUrl(null, PostUrlParser.newInstance(stat));
        PostMiniWebBrowser browser = open(shadowOf(host).getNextStartedActivity());
        assertEquals(stat, shadowOf(page(browser)).getLastLoadedUrl());

        WebView page = page(browser);
        // A true answer means the browser handled the link itself: the close link finishes the
        // activity with the result code that is checked two lines below.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "postapp://closePage"));
        assertTrue(browser.isFinishing());
        assertEquals(1001, shadowOf(browser).getResultCode());
    }

    @Test
    public void policyScreen_opensThePrivacyPolicyInTheBrowser() {
        assertEquals("http://127.0.0.1:18080/policy/privacy.naver", shadowOf(page(privacyPage())).getLastLoadedUrl());
    }

    private static PostMiniWebBrowser privacyPage() {
        PolicyActivity policy = Robolectric.buildActivity(PolicyActivity.class).setup().get();
        // the row that holds the policy's title
        ArrayList<View> rows = new ArrayList<>();
        // Collects every view whose text matches the policy title, and the parent of the first
        // match is the tappable row. If the title is not on screen, rows.get(0) throws.
        policy.getWindow().getDecorView().findViewsWithText(rows, policy.getString(R.string.policy_privacy), View.FIND_VIEWS_WITH_TEXT);
        ReadingFixture.tap((View) rows.get(0).getParent());
        return open(shadowOf(policy).getNextStartedActivity());
    }

    @Test
    public void pageLinks_toOtherAppsGoToThemOrToTheirFallbackPage() {
        PostMiniWebBrowser browser = privacyPage();
        WebView page = page(browser);
        WebViewClient client = shadowOf(page).getWebViewClient();
        // A mailto link is handled by starting an ACTION_VIEW intent that carries the same data
        // string.
        assertTrue(client.shouldOverrideUrlLoading(page, "mailto:help@example.com"));
        Intent mail = shadowOf(browser).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, mail.getAction());
        assertEquals("mailto:help@example.com", mail.getDataString());

        // no app takes the intent link: the page's fallback address opens instead
        String fallback = "http://127.0.0.1:18080/page?app=missing";
        // No app resolves the named package under Robolectric, so the browser loads the
        // browser_fallback_url value in the same WebView. The value is encoded with Uri.encode
        // here and must come back decoded to equal the fallback.
        assertTrue(client.shouldOverrideUrlLoading(page, "intent://open#Intent;scheme=missingapp;package=com.example.missing;S.browser_fallback_url="
                + Uri.encode(fallback) + ";end"));
        assertEquals(fallback, shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void toolbar_goesBackAndForwardAndCloses() throws Exception {
        PostMiniWebBrowser browser = privacyPage();
        WebView page = page(browser);
        String privacy = page.getUrl();
        // the web engine's part: each page it loads enters its history
        shadowOf(page).pushEntryToHistory(privacy);
        // ShadowWebView records the loaded URL but not history, so each load is pushed into
        // history by hand before back and forward are tried.
        browser.mWebViewFragment.loadURL("http://127.0.0.1:18080/policy/terms.naver");
        shadowOf(page).pushEntryToHistory(page.getUrl());

        ReadingFixture.picture(browser.getWindow().getDecorView(), "minibrowser");
        // the page fills the window above the toolbar, which keeps its own height at the bottom
        View toolbar = browser.findViewById(com.nhn.android.searchserviceapi.R.id.webview_endkey);
        // The toolbar keeps exactly its dimension's height. The page's container must be more than
        // five toolbars tall: with a toolbar 48 pixels high, the page has to exceed 240.
        assertEquals(browser.getResources().getDimensionPixelSize(com.nhn.android.searchserviceapi.R.dimen.minibrowser_toolbar_height),
                toolbar.getHeight());
        assertTrue(((View) page.getParent()).getHeight() > toolbar.getHeight() * 5);
        // The notice close button stays hidden on a policy page.
        assertEquals(View.GONE, browser.findViewById(com.nhn.android.searchserviceapi.R.id.notice_close).getVisibility());

        // Back steps to the privacy page through the pushed history, and forward then returns to
        // the terms page.
        ReadingFixture.tap(browser.findViewById(com.nhn.android.searchserviceapi.R.id.webview_backkey));
        assertEquals(privacy, page.getUrl());
        ReadingFixture.tap(browser.findViewById(com.nhn.android.searchserviceapi.R.id.webview_forwordkey));
        assertEquals("http://127.0.0.1:18080/policy/terms.naver", page.getUrl());
        ReadingFixture.tap(toolbar);
        // Idles the main looper so that any work posted by the tap has run before isFinishing is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(browser.isFinishing());
    }

    @Test
    public void fileInput_opensAPickerAndHandsThePickedFileToThePage() {
        PostMiniWebBrowser browser = privacyPage();
        WebView page = page(browser);
        final List<Uri> picked = new ArrayList<>();
        // Only the parts of the chooser parameters the browser reads matter here: open mode, image
        // types and no capture. The rest return null.
        WebChromeClient.FileChooserParams images = new WebChromeClient.FileChooserParams() {
            @Override public int getMode() { return MODE_OPEN; }
            @Override public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            @Override public boolean isCaptureEnabled() { return false; }
            @Override public CharSequence getTitle() { return null; }
            @Override public String getFilenameHint() { return null; }
            @Override public Intent createIntent() { return null; }
        };
        // The callback collects whatever URIs the browser hands back, and a true answer means the
        // browser took the request.
        assertTrue(shadowOf(page).getWebChromeClient().onShowFileChooser(page, uris -> picked.addAll(Arrays.asList(uris)), images));

        // The started intent is a chooser that wraps the real pick intent under EXTRA_INTENT.
        Intent chooser = shadowOf(browser).getNextStartedActivityForResult().intent;
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        Uri photo = Uri.parse("content://media/external/images/media/7");
        // Delivers the result for the chooser intent, and the browser passes its data URI to the
        // page's callback.
        shadowOf(browser).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(photo));
        assertEquals(Arrays.asList(photo), picked);
    }

    @Test
    public void finishedDownload_isToldOnceAfterTheBrowserWasPausedAndResumed() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://127.0.0.1:18080/policy/privacy.naver"))
                .setClass(RuntimeEnvironment.getApplication(), PostMiniWebBrowser.class);
        // Pausing and then resuming checks the download receiver across that cycle: one broadcast
        // must produce exactly one toast, neither zero nor two.
        PostMiniWebBrowser browser = Robolectric.buildActivity(PostMiniWebBrowser.class, intent).setup().pause().resume().get();
        browser.sendBroadcast(new Intent("android.intent.action.DOWNLOAD_COMPLETE"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void fullscreenVideo_coversThePageUntilItEnds() {
        PostMiniWebBrowser browser = privacyPage();
        WebView page = page(browser);
        WebChromeClient chrome = shadowOf(page).getWebChromeClient();
        FrameLayout video = new FrameLayout(browser);
        final int[] hidden = {0};
        // The lambda counts how many times the browser calls the custom-view callback.
        chrome.onShowCustomView(video, () -> hidden[0]++);
        assertTrue(browser.mWebViewFragment.isVideoCustomViewShowing());
        // While the video is showing, the page is INVISIBLE rather than GONE, and the video view
        // is attached somewhere in the window.
        assertEquals(View.INVISIBLE, page.getVisibility());
        assertNotNull(video.getParent());

        // Hiding the video restores the page, detaches the video view and calls the callback
        // exactly once.
        chrome.onHideCustomView();
        assertEquals(View.VISIBLE, page.getVisibility());
        assertNull(video.getParent());
        assertEquals(1, hidden[0]);
    }
}
