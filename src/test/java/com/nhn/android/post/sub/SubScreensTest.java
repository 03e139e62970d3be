/*
 * Opens the search, drafts and notification screens under Robolectric with a signed-in fixture,
 * and checks what their web views load and what their lists hold. setUp signs in and builds a
 * caller activity, and each screen is started for result from that caller. Each screen is then
 * built from the intent the caller recorded. The tests publish or post content through the fixture
 * first, so the screens have something to find. tearDown stops the fixture after every test.
 */
package com.nhn.android.post.sub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.nhn.android.post.BaseActivity;
import com.nhn.android.post.R;
import com.nhn.android.post.ReadingFixture;
import com.nhn.android.post.comm.webview.CommonUrlRouter;
import com.nhn.android.post.comm.webview.PostUrlParser;
import com.nhn.android.post.sub.fragment.NewNotificationFragment;
import com.nhn.android.post.sub.fragment.SearchFragment;
import com.nhn.android.post.sub.webview.PostSwipeRefreshView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The sub screens that home opens, on what the stand-in serves. */
@RunWith(RobolectricTestRunner.class)
public class SubScreensTest {
    /**
     * Recreated in setUp and stopped in tearDown; tests use it to publish posts and to post
     * directly to the server's API.
     */
    private ReadingFixture fixture;
    /**
     * Every screen is started for result from this activity, so its shadow holds the intent that
     * would have been launched.
     */
    private BaseActivity caller;

    @Before
    public void setUp() throws Exception {
        fixture = new ReadingFixture().signIn();
        caller = Robolectric.buildActivity(BaseActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        fixture.stop();
    }

    /**
     * SubActivity.open only records the started intent under Robolectric, so the screen is built
     * here from that intent; if nothing was started, the intent lookup fails with a
     * NullPointerException.
     */
    private SubActivity open(SubType type, String url) {
        SubActivity.open(caller, type, url);
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(SubActivity.class, intent).setup().get();
    }

    /**
     * The tab strip's first child is the row of tabs, and index 1 is the tab after the device
     * drafts, the one for drafts kept on the server.
     */
    private static View serverTab(SubActivity tempSaved) {
        return ((ViewGroup) ((ViewGroup) tempSaved.findViewById(R.id.tabs)).getChildAt(0)).getChildAt(1);
    }

    /**
     * Reads the whole response as UTF-8, because the shadow web view only records the URLs it is
     * given and does not fetch them.
     */
    private static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void search_eachTabLoadsItsResultsFromTheServer() throws Exception {
        // Published before the search, so the server has a post that matches the keyword.
        fixture.publish("Lighthouse keeper");
        SubActivity search = open(SubType.SEARCH, PostUrlParser.getSearchUrl());
        assertTrue(search.getCurrentFragment() instanceof SearchFragment);
        PostSwipeRefreshView results = search.findViewById(R.id.pull_refresh_webview);

        ((EditText) search.findViewById(R.id.edt_search)).setText("Lighthouse");
        // Tapping the icon searches for the typed text on the post tab first, which the next lines
        // check by URL.
        ReadingFixture.tap(search.findViewById(R.id.iv_search_icon));
        String postTab = shadowOf(results.getWebView()).getLastLoadedUrl();
        assertEquals(PostUrlParser.getSearchPostUrl() + "?keyword=Lighthouse", postTab);
        // The URL the web view would load is fetched here to check that the server's results
        // really contain the published post.
        assertTrue(fetch(postTab).contains("Lighthouse keeper"));

        // Index 2 of the tab row is the user tab; clicking it reloads the same keyword against the
        // user search URL.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) search.findViewById(R.id.tabs_home_search)).getChildAt(0);
        ReadingFixture.tap(tabs.getChildAt(2));
        assertEquals(PostUrlParser.getSearchUserUrl() + "?keyword=Lighthouse", shadowOf(results.getWebView()).getLastLoadedUrl());
    }

    @Test
    public void tempSaved_listsTheMembersDraftsOnTheServer() throws Exception {
        // bFinish=false saves the post unfinished, so the server holds exactly one draft, as the
        // count assertions below expect.
        fixture.post("/api/publishPost.json", "metaData=%7B%7D&bFinish=false&contents="
                + java.net.URLEncoder.encode("{\"title\":\"Unfinished letter\",\"clips\":[]}", "UTF-8"));
        SubActivity tempSaved = open(SubType.TEMPSAVED, PostUrlParser.getAuthorPreviewUrl(true));
        ListView drafts = tempSaved.findViewById(R.id.list_view_temp);
        // the second tab lists the drafts kept on the server (the first, those on this device); it counts them once they came
        ReadingFixture.waitFor(() -> "1".equals(((TextView) serverTab(tempSaved).findViewById(R.id.tab_count)).getText().toString()));
        // The count arrives before the list fills, so the tab is clicked once the count shows, and
        // the list is then awaited separately.
        serverTab(tempSaved).performClick();
        ReadingFixture.waitFor(() -> drafts.getAdapter() != null && drafts.getAdapter().getCount() > 0);

        assertEquals(1, drafts.getAdapter().getCount());
        // populateItems creates the row views, so their text can be searched for the draft's
        // title.
        shadowOf(drafts).populateItems();
        assertTrue(shadowOf(drafts).findIndexOfItemContainingText("Unfinished letter") >= 0);
    }

    @Test
    public void notifications_theMyNotiLinkOpensTheListAndItsLinksLandLikePushMessages() throws Exception {
        // the link to the member's notifications (config_common's myNoti) opens the notification screen
        new CommonUrlRouter(caller).routingUrl(null, PostUrlParser.newInstance(PostUrlParser.getMyNotificationUrl()));
        // The router started the screen for result from the caller, so it is built from that
        // recorded intent.
        SubActivity notifications = Robolectric.buildActivity(SubActivity.class, shadowOf(caller).getNextStartedActivityForResult().intent).setup().get();
        assertTrue(notifications.getCurrentFragment() instanceof NewNotificationFragment);
        PostSwipeRefreshView page = notifications.findViewById(R.id.pull_refresh_webview);
        assertEquals(PostUrlParser.getMyNotificationUrl(), shadowOf(page.getWebView()).getLastLoadedUrl());

        // a tapped notification about a series opens its own screen, as the push landing does
        String series = "http://127.0.0.1:18080/mySeriesDetail.naver?seriesNo=7&memberNo=5";
        // True means the client handled the link itself and started a screen, instead of letting
        // the web view navigate to it.
        assertTrue(shadowOf(page.getWebView()).getWebViewClient().shouldOverrideUrlLoading(page.getWebView(), series));
        Intent landed = shadowOf(notifications).getNextStartedActivity();
        assertEquals(SubActivity.class.getName(), landed.getComponent().getClassName());
        // The landing screen is chosen by the subtype extra, and the link's URL is passed through
        // unchanged.
        assertEquals(SubType.MY_BOARD_DETAIL.getType(), landed.getStringExtra("com.nhn.android.post.subtype"));
        assertEquals(series, landed.getStringExtra("com.nhn.android.post.url"));
    }
}
