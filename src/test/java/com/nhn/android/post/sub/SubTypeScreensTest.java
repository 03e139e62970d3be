package com.nhn.android.post.sub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.nhn.android.post.BaseActivity;
import com.nhn.android.post.R;
import com.nhn.android.post.ReadingFixture;
import com.nhn.android.post.comm.preference.PostMemberPreference;
import com.nhn.android.post.comm.webview.CommonUrlRouter;
import com.nhn.android.post.comm.webview.PostUrlParser;
import com.nhn.android.post.login.PostMemberManager;
import com.nhn.android.post.share.ShareData;
import com.nhn.android.post.share.ShareInfoDialog;
import com.nhn.android.post.sub.fragment.AgreementFragment;
import com.nhn.android.post.sub.fragment.CategoryListFragment;
import com.nhn.android.post.sub.fragment.LocationGalleryFragment;
import com.nhn.android.post.sub.fragment.MyFollowingListFragment;
import com.nhn.android.post.sub.fragment.MyFragment;
import com.nhn.android.post.sub.fragment.MySeriesDetailFragment;
import com.nhn.android.post.sub.fragment.ProfileDetailFragment;
import com.nhn.android.post.sub.fragment.RepostFragment;
import com.nhn.android.post.profile.MyProfileActivity;
import com.nhn.android.post.sub.fragment.SeriesApplyFragment;
import com.nhn.android.post.sub.fragment.SeriesCreateFragment;
import com.nhn.android.post.sub.fragment.TagAuthorListFragment;
import com.nhn.android.post.sub.fragment.TagOverViewFragment;
import com.nhn.android.post.sub.fragment.TagPostListFragment;
import com.nhn.android.post.sub.webview.PostSwipeRefreshView;
import com.nhn.android.post.write.dialog.PostBasicConfirmDialog;
import com.nhn.android.post.write.metainfo.PostEditSeriesActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The sub screens that the service's pages link to, each opened the way the app routes its page links. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SubTypeScreensTest {
    /**
     * Origin of the fixture's server; the tests build page links on it so the router treats them
     * as the app's own pages.
     */
    private static final String SITE = "http://127.0.0.1:18080";

    private ReadingFixture fixture;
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

    /** A link in a page of the app: the router picks the screen, which opens on the link. */
    private SubActivity route(BaseActivity from, String url) {
        // routingUrl gets no web view, only the parsed link; the screen it picks is started for
        // result from the given activity.
        new CommonUrlRouter(from).routingUrl(null, PostUrlParser.newInstance(url));
        Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
        // Fails at once if the router chose any other activity for the link, before a wrong screen
        // is built.
        assertEquals(SubActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SubActivity.class, intent).setup().get();
    }

    /**
     * Every sub screen here hosts its page in the same swipe-refresh view, so one lookup serves
     * every fragment.
     */
    private static WebView page(SubActivity screen) {
        return ((PostSwipeRefreshView) screen.findViewById(R.id.pull_refresh_webview)).getWebView();
    }

    /**
     * The last URL the shadow web view was asked to load, including javascript: calls the app
     * makes into the page.
     */
    private static String loaded(SubActivity screen) {
        return shadowOf(page(screen)).getLastLoadedUrl();
    }

    /** The page's script talks to the app by navigating to the app's own page protocol. */
    private static void pageSays(SubActivity screen, String url) {
        WebView page = page(screen);
        // The returned boolean is ignored; the tests check the effect on the screen instead.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, url);
    }

    private static View tab(SubActivity screen, int tabsId, int index) {
        // The strip's first child is the row of tabs, so index picks a tab counting from 0 at the
        // left.
        return ((ViewGroup) ((ViewGroup) screen.findViewById(tabsId)).getChildAt(0)).getChildAt(index);
    }

    /** The member's info, read as the start reads it after sign-in. */
    private long memberNo() throws Exception {
        // Runs the member check the app runs after sign-in; it fills PostMemberManager later, so
        // the wait ends once a member number above 0 is set.
        caller.checkPostMemberInfoForNewLoggedInUser();
        ReadingFixture.waitFor(() -> PostMemberManager.getInstance().getMemberNo() > 0);
        return PostMemberManager.getInstance().getMemberNo();
    }

    private long createSeries(String title) throws Exception {
        // Loads the member first, because the series tests then build their detail URLs from
        // PostMemberManager's member number. The new series number is read from result.seriesNo of
        // the reply.
        memberNo();
        return fixture.post("/api/createPostBoard.json", "title=" + title + "&status=PUBLISHED").path("result").path("seriesNo").asLong();
    }

    /**
     * Two detail screens are opened, one on a series number that no series has and one on the new
     * series, so the edit button can be compared between them.
     */
    @Test
    public void seriesDetail_showsItsOwnerTheEditButtonThatOpensTheSeriesEditor() throws Exception {
        long seriesNo = createSeries("Tides");
        // a series the member does not own (here, none at all) keeps the edit button hidden
        View notOwned = route(caller, PostUrlParser.getMySeriesDetailUrl((int) seriesNo + 1000, PostMemberManager.getInstance().getMemberNo()))
                .findViewById(R.id.txt_edit_series);
        // Opened after the screen for the series number plus 1000, which has no series; this one
        // is on the series just created.
        SubActivity detail = route(caller, PostUrlParser.getMySeriesDetailUrl((int) seriesNo, PostMemberManager.getInstance().getMemberNo()));
        assertTrue(detail.getCurrentFragment() instanceof MySeriesDetailFragment);
        View edit = detail.findViewById(R.id.txt_edit_series);
        // The button shows only after the page has loaded, so it is awaited; the unowned screen's
        // button is read afterwards, once its own load has had as long.
        ReadingFixture.waitFor(() -> edit.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, notOwned.getVisibility());

        ReadingFixture.tap(edit);
        ShadowActivity.IntentForResult editor = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(PostEditSeriesActivity.class.getName(), editor.intent.getComponent().getClassName());
        // The editor receives the series number as a string extra, matching the number the server
        // returned.
        assertEquals(String.valueOf(seriesNo), editor.intent.getStringExtra("com.nhn.android.post.SeriesNo"));
    }

    @Test
    public void seriesForms_reportTheirSubmitAndTheDeletedSeriesBackToTheSeriesScreen() throws Exception {
        SubActivity create = route(caller, SITE + "/myBoardCreate.naver");
        assertTrue(create.getCurrentFragment() instanceof SeriesCreateFragment);
        ReadingFixture.tap(create.findViewById(R.id.img_submit));
        // Submitting the create form sets this result code and hands the submit to the page's
        // script, which shows up as the URL loaded last.
        assertEquals(20013, shadowOf(create).getResultCode());
        assertEquals("javascript:window._okInApp()", loaded(create));

        long seriesNo = createSeries("Harbours");
        SubActivity detail = route(caller, PostUrlParser.getMySeriesDetailUrl((int) seriesNo, PostMemberManager.getInstance().getMemberNo()));
        // The modify link comes from the detail page, so the form is started for result from the
        // detail screen, which receives that result below.
        pageSays(detail, SITE + "/myBoardModify.naver?seriesNo=" + seriesNo);
        Intent modifyIntent = shadowOf(detail).getNextStartedActivityForResult().intent;
        SubActivity modify = Robolectric.buildActivity(SubActivity.class, modifyIntent).setup().get();
        assertTrue(modify.getCurrentFragment() instanceof SeriesCreateFragment);
        assertEquals(SITE + "/myBoardModify.naver?seriesNo=" + seriesNo, loaded(modify));

        // the form page deletes the series and says so; the series' own screen then closes
        pageSays(modify, "postapp://boardDelete?seriesNo=" + seriesNo);
        // The delete message sets a different result code on the form than a submit does.
        assertEquals(20014, shadowOf(modify).getResultCode());
        // Results between separately built activities are delivered by hand; on the delete code
        // the detail screen finishes and reports the same code a submit gives.
        shadowOf(detail).receiveResult(modifyIntent, shadowOf(modify).getResultCode(), shadowOf(modify).getResultIntent());
        assertTrue(detail.isFinishing());
        assertEquals(20013, shadowOf(detail).getResultCode());
    }

    @Test
    public void categoryList_hasATabForEachCategoryOfTheServer() throws Exception {
        SubActivity categories = route(caller, SITE + "/categoryList.naver?categoryNo=2");
        assertTrue(categories.getCurrentFragment() instanceof CategoryListFragment);
        ViewGroup strip = categories.findViewById(R.id.tabs_multi_web_page);
        // Tabs are added only when the category list arrives, so their number is awaited before it
        // is checked.
        ReadingFixture.waitFor(() -> ((ViewGroup) strip.getChildAt(0)).getChildCount() > 0);

        // The server gives five categories here; tab 3, the fourth, is Science, and clicking it
        // loads the category URL for number 4.
        assertEquals(5, ((ViewGroup) strip.getChildAt(0)).getChildCount());
        assertTrue(shadowOf(tab(categories, R.id.tabs_multi_web_page, 3)).innerText().contains("Science"));
        tab(categories, R.id.tabs_multi_web_page, 3).performClick();
        assertEquals(PostUrlParser.getCategoryUrl(4), loaded(categories));
    }

    @Test
    public void followingList_showsThePagesCountsOnItsTabsAndSwitchesTheFollowType() {
        // The list opens on the TAG follow type for member 5 and loads that URL unchanged.
        SubActivity following = route(caller, PostUrlParser.getMyFollowingListUrl("5", "TAG"));
        assertTrue(following.getCurrentFragment() instanceof MyFollowingListFragment);
        assertEquals(PostUrlParser.getMyFollowingListUrl("5", "TAG"), loaded(following));

        // The page reports the title and all three tab counts in a single message.
        pageSays(following, "postapp://setHeaderTitle?title=Following&personCount=3&tagCount=1500&boardCount=0");
        assertEquals("Following", ((TextView) following.findViewById(R.id.title)).getText().toString());
        TextView person = tab(following, R.id.tabs_my_following_list, 0).findViewById(R.id.txtMyFollowingListTabCount);
        TextView tags = tab(following, R.id.tabs_my_following_list, 1).findViewById(R.id.txtMyFollowingListTabCount);
        TextView boards = tab(following, R.id.tabs_my_following_list, 2).findViewById(R.id.txtMyFollowingListTabCount);
        assertEquals("3", person.getText().toString());
        // 1500 is shown capped as +999, while 3 is shown as is.
        assertEquals("+999", tags.getText().toString());
        // A count of 0 hides the board tab's label instead of showing 0.
        assertEquals(View.GONE, boards.getVisibility());

        tab(following, R.id.tabs_my_following_list, 2).performClick();
        // The third tab switches the follow type from TAG to BOARD for the same member.
        assertEquals(PostUrlParser.getMyFollowingListUrl("5", "BOARD"), loaded(following));
    }

    @Test
    public void tagScreens_showTheTagAndSwitchTheirListsForTheSameTag() {
        // The tag overview is routed from the tag in its link; the two list screens below are
        // routed from the overview, as its page links to them.
        SubActivity overview = route(caller, SITE + "/tagOverView.naver?tag=sea");
        assertTrue(overview.getCurrentFragment() instanceof TagOverViewFragment);
        // %23 is the escaped #, so the header shows the tag with its sign.
        pageSays(overview, "postapp://setHeaderTitle?title=%23sea");
        TextView title = overview.findViewById(R.id.txt_tag_header_title);
        assertEquals("#sea", title.getText().toString());
        // the title shows as the page scrolls away from its top
        assertEquals(0f, title.getAlpha(), 0f);
        // Scrolled well below the top, the title reaches full opacity; at the top it was fully
        // transparent.
        page(overview).scrollTo(0, 5000);
        assertEquals(1f, title.getAlpha(), 0f);

        SubActivity posts = route(overview, SITE + "/tagPostList.naver?tag=sea");
        assertTrue(posts.getCurrentFragment() instanceof TagPostListFragment);
        tab(posts, R.id.tabs, 1).performClick();
        // The second tab reloads the same tag's posts with the recentRecommend.dsc order.
        assertEquals(PostUrlParser.getTagPostListUrl("sea", "recentRecommend.dsc"), loaded(posts));

        SubActivity authors = route(overview, SITE + "/tagAuthorList.naver?tag=sea");
        assertTrue(authors.getCurrentFragment() instanceof TagAuthorListFragment);
        tab(authors, R.id.tabs, 1).performClick();
        // For authors, the second tab swaps the list path to the participant list for the same
        // tag.
        assertEquals(PostUrlParser.getTagAuthorListUrl("sea", "/tagParticipantList.naver"), loaded(authors));
    }

    @Test
    public void agreement_agreeingIsRememberedAndClosesTheTerms() {
        // Opened directly rather than routed, with a title as the fourth argument.
        SubActivity.open(caller, SubType.AGREEMENT_TERMS_WITH_FOOTER, PostUrlParser.getAgreementFrom(), "Terms");
        SubActivity terms = Robolectric.buildActivity(SubActivity.class, shadowOf(caller).getNextStartedActivityForResult().intent)
                .setup().get();
        assertTrue(terms.getCurrentFragment() instanceof AgreementFragment);
        // The terms page loads the agreement URL unchanged.
        assertEquals(PostUrlParser.getAgreementFrom(), loaded(terms));

        terms.findViewById(R.id.agree_btn).performClick();
        // Agreeing stores the value 2 as the terms state in the member preference, which a fresh
        // preference object reads back, and then finishes the screen.
        assertEquals(2, new PostMemberPreference(terms).getAgreementTerms());
        assertTrue(terms.isFinishing());
    }

    @Test
    public void headerlessPage_itsCloseClosesTheScreen() {
        // template=noHeader in the link hides the title bar, leaving the close button in the body
        // as the way out.
        SubActivity.open(caller, SubType.NORMAL, SITE + "/notice.naver?template=noHeader", "Notice");
        SubActivity page = Robolectric.buildActivity(SubActivity.class, shadowOf(caller).getNextStartedActivityForResult().intent)
                .setup().get();
        assertEquals(View.GONE, page.findViewById(R.id.title_layout).getVisibility());
        // The body close button finishes the screen even though the title bar is gone.
        ReadingFixture.tap(page.findViewById(R.id.body_finish_btn));
        assertTrue(page.isFinishing());
    }

    @Test
    public void page_reloadsWhenTheViewerItOpenedAsksForIt() throws Exception {
        SubActivity.open(caller, SubType.NORMAL, SITE + "/notice.naver", "Notice");
        SubActivity page = Robolectric.buildActivity(SubActivity.class, shadowOf(caller).getNextStartedActivityForResult().intent)
                .setup().get();
        // Loading a blank page first makes the reload visible, because the last URL changes back
        // only if the screen loads its own link again.
        page(page).loadUrl("about:blank");
        // Called directly with the viewer's request code and the refresh flag set, the way the
        // viewer returns when it wants the page reloaded.
        page.onActivityResult(10011, Activity.RESULT_OK, new Intent().putExtra("com.nhn.android.post.postViewerRefresh", true));
        // The reload may be posted rather than run at once, so the test waits for the last URL to
        // change.
        ReadingFixture.waitFor(() -> !"about:blank".equals(loaded(page)));
        assertEquals(SITE + "/notice.naver", loaded(page));
    }

    @Test
    public void repost_fromTheShareDialog_returnsTheNewRepostCount() throws Exception {
        // The published post's viewer URL is what the share dialog hands to the repost screen.
        String url = fixture.publish("Lighthouse keeper").path("viewerUrl").asText();
        // A two-line title; the next test covers a title on one line.
        ShareData shared = new ShareData(url, "Lighthouse keeper\nreader", null, null, null, "");
        ShareInfoDialog share = new ShareInfoDialog.Builder(caller).setSharePostData(shared).create();
        share.show();
        ReadingFixture.tap(share.findViewById(R.id.share_btn_repost));
        ShadowActivity.IntentForResult opened = shadowOf(caller).getNextStartedActivityForResult();
        // The repost screen is started for result from the caller that showed the dialog, so the
        // caller can read the new count.
        assertEquals(10704, opened.requestCode);
        SubActivity repost = Robolectric.buildActivity(SubActivity.class, opened.intent).setup().get();
        assertTrue(repost.getCurrentFragment() instanceof RepostFragment);

        repost.findViewById(R.id.ok).performClick();
        // OK hands the repost to the page's editor script instead of posting it from the app.
        assertEquals("javascript:oEditor.oApp.repostForInApp()", loaded(repost));
        // The page's answer carries the new count, which the screen puts in its result intent
        // before finishing with RESULT_OK.
        pageSays(repost, "postapp://repost?resultStatus=true&repostCount=4");
        assertTrue(repost.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(repost).getResultCode());
        assertEquals(4, shadowOf(repost).getResultIntent().getIntExtra("com.nhn.android.post.repostCount", 0));
    }

    @Test
    public void repost_ofAOneLineTitle_carriesTheWholeShareUrl() {
        String url = SITE + "/viewer/postView.naver?volumeNo=7&memberNo=5";
        ShareData shared = new ShareData(url, "Lighthouse keeper", null, null, null, "");
        ShareInfoDialog share = new ShareInfoDialog.Builder(caller).setSharePostData(shared).create();
        share.show();
        ReadingFixture.tap(share.findViewById(R.id.share_btn_repost));
        String repostUrl = shadowOf(caller).getNextStartedActivityForResult().intent.getStringExtra("com.nhn.android.post.url");
        // The share URL has its own query, so it must travel encoded as a single query parameter
        // of the repost URL to come back whole.
        assertEquals(url, Uri.parse(repostUrl).getQueryParameter("url"));
    }

    @Test
    public void locationGalleryAndProfileDetail_showTheirPageAndClose() {
        // The gallery page is loaded with its place name, and the page's title message sets the
        // header.
        SubActivity gallery = route(caller, SITE + "/locationGallery.naver?placeName=Harbour");
        assertTrue(gallery.getCurrentFragment() instanceof LocationGalleryFragment);
        assertEquals(SITE + "/locationGallery.naver?placeName=Harbour", loaded(gallery));
        pageSays(gallery, "postapp://setHeaderTitle?title=Harbour");
        assertEquals("Harbour", ((TextView) gallery.findViewById(R.id.title)).getText().toString());
        // The back button on the gallery and the close button on the profile each finish their
        // screen.
        gallery.findViewById(R.id.img_back).performClick();
        assertTrue(gallery.isFinishing());

        SubActivity profile = route(caller, SITE + "/myProfileDetail.naver?memberNo=5");
        assertTrue(profile.getCurrentFragment() instanceof ProfileDetailFragment);
        assertEquals(SITE + "/myProfileDetail.naver?memberNo=5", loaded(profile));
        profile.findViewById(R.id.body_finish_btn).performClick();
        assertTrue(profile.isFinishing());
    }

    @Test
    public void myPage_itsMenuEditsTheMembersOwnProfileAndReportsAnother() throws Exception {
        long me = memberNo();
        // The my page is opened on the signed-in member's own number.
        SubActivity mine = route(caller, SITE + "/my.naver?memberNo=" + me);
        assertTrue(mine.getCurrentFragment() instanceof MyFragment);
        mine.findViewById(R.id.img_more).performClick();
        // The menu is a popup window, and the same btn_report view serves both menus; its text
        // tells whose page this is.
        TextView item = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_report);
        assertEquals(mine.getString(R.string.profile_modify), item.getText().toString());
        item.performClick();
        ShadowActivity.IntentForResult edit = shadowOf(mine).getNextStartedActivityForResult();
        assertEquals(10040, edit.requestCode);
        assertEquals(MyProfileActivity.class.getName(), edit.intent.getComponent().getClassName());

        // me + 100 is a member number other than the signed-in one, so the same menu item offers a
        // report instead.
        SubActivity theirs = route(caller, SITE + "/my.naver?memberNo=" + (me + 100));
        theirs.findViewById(R.id.img_more).performClick();
        item = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_report);
        assertEquals(mine.getString(R.string.profile_report), item.getText().toString());
        item.performClick();
        Intent report = shadowOf(theirs).getNextStartedActivityForResult().intent;
        assertEquals(SubActivity.class.getName(), report.getComponent().getClassName());
        // The report page opens in another sub screen, with the other member's number as authorNo.
        assertEquals(SITE + "/myProfileReport.naver?authorNo=" + (me + 100), report.getStringExtra("com.nhn.android.post.url"));
    }

    @Test
    public void drafts_aDraftChosenInTheEditModeIsDeletedOnTheServer() throws Exception {
        // false keeps both posts as drafts; the second one's volume number is kept to check at the
        // end that it is gone.
        fixture.publish("Kept draft", false);
        String deleted = fixture.publish("Deleted draft", false).path("volumeNo").asText();
        SubActivity.open(caller, SubType.TEMPSAVED, PostUrlParser.getAuthorPreviewUrl(true), 10111);
        SubActivity drafts = Robolectric.buildActivity(SubActivity.class, shadowOf(caller).getNextStartedActivityForResult().intent)
                .setup().get();
        // the PC tab lists the drafts kept on the server, the newest first
        ReadingFixture.tap(tab(drafts, R.id.tabs, 1));
        ListView list = drafts.findViewById(R.id.list_view_temp);
        // The server tab lists both drafts once loaded, and newest first puts the draft published
        // second at position 0.
        ReadingFixture.waitFor(() -> list.getCount() == 2);
        // Edit mode turns row taps into selection, so tapping row 0 selects the newer draft and
        // the count shows 1.
        ReadingFixture.tap(drafts.findViewById(R.id.layout_edit_btn));
        ReadingFixture.tap(list.getChildAt(0));
        ReadingFixture.picture(drafts.getWindow().getDecorView(), "drafts-edit");
        assertEquals("1", ((TextView) drafts.findViewById(R.id.tv_select_count)).getText().toString());
        ReadingFixture.tap(drafts.findViewById(R.id.btn_delete));
        // Idling lets the confirm dialog fragment be added before it is looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The dialog is found among the fragments of the current fragment's manager; get throws if
        // it was never shown.
        PostBasicConfirmDialog confirm = (PostBasicConfirmDialog) drafts.getCurrentFragment().getParentFragmentManager().getFragments()
                .stream().filter(f -> f instanceof PostBasicConfirmDialog).findFirst().get();
        ReadingFixture.picture(confirm.getDialog().getWindow().getDecorView(), "drafts-confirm");
        // btn_02 confirms the delete, and the list shrinks to one row only after the server
        // replies.
        ReadingFixture.tap(confirm.getDialog().findViewById(R.id.btn_02));
        ReadingFixture.waitFor(() -> list.getCount() == 1);

        assertEquals(1, list.getCount());
        // The server's own draft list must still hold the kept draft and no longer hold the
        // deleted volume number.
        String left = fixture.post("/api/writingPostList.json", "").path("result").path("writingPostList").toString();
        assertTrue(left, left.contains("Kept draft") && !left.contains("\"volumeNo\":" + deleted));
    }

    @Test
    public void seriesApply_countsThePostsAndConfirmsThroughThePage() {
        // Routed on series 3, the apply screen sets its title and count only from the page's
        // message.
        SubActivity apply = route(caller, SITE + "/applyVolumeList.naver?seriesNo=3");
        assertTrue(apply.getCurrentFragment() instanceof SeriesApplyFragment);
        pageSays(apply, "postapp://setHeaderTitle?title=Add%20posts&count=12345");
        assertEquals("Add posts", ((TextView) apply.findViewById(R.id.title)).getText().toString());
        // 12345 is shown with digit grouping as 12,345 beside the title.
        assertEquals("12,345", ((TextView) apply.findViewById(R.id.title_count)).getText().toString());

        apply.findViewById(R.id.btn_confirm).performClick();
        // Confirming hands the choice to the page's script, which shows up as the URL loaded last.
        assertEquals("javascript:window._seriesApplyForApp()", loaded(apply));
    }
}
