/*
 * Drives MugViewerActivity end to end against a ReadingFixture that signs in, publishes posts and
 * answers the app's requests. Each test opens the viewer from a plain BaseActivity caller and
 * reads the intents that the caller and the viewer start. setUp publishes a default post. Tests
 * that need another kind of post publish it through fixture.post and overwrite volumeNo before
 * opening the viewer. Tests that rely on the post being the reader's own first call
 * checkPostMemberInfoForNewLoggedInUser and wait for a non-zero member number. The footer's like
 * count view serves as the sign that the post's data has arrived.
 */
package com.nhn.android.post.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.navercorp.android.permissionlib.RuntimePermissionActivity;
import com.nhn.android.post.BaseActivity;
import com.nhn.android.post.R;
import com.nhn.android.post.ReadingFixture;
import com.nhn.android.post.SplashActivity;
import com.nhn.android.post.comm.webview.PostUrlParser;
import com.nhn.android.post.home.HomeActivity;
import com.nhn.android.post.login.PostMemberManager;
import com.nhn.android.post.scheme.PostScheme;
import com.nhn.android.post.share.ShareData;
import com.nhn.android.post.share.ShareInfoDialog;
import com.nhn.android.post.soundplatform.PostSoundPlatformActivity;
import com.nhn.android.post.sub.SubClearTopActivity;
import com.nhn.android.post.sub.SubType;
import com.nhn.android.post.tools.JacksonUtils;
import com.nhn.android.post.write.PostEditorActivity;
import com.nhn.android.post.write.PostEditorManager;
import com.nhn.android.post.write.PostVO;
import com.nhn.android.post.write.draggableview.DraggableGridView;
import com.nhn.android.soundplatform.media.SPMediaPlayer;
import com.nhn.android.soundplatform.model.RecordModel;
import com.nhn.android.soundplatform.view.SoundPlatformFloatView;

import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The post viewer's jobs on a post that the stand-in serves, read by its signed-in author. */
@RunWith(RobolectricTestRunner.class)
public class MugViewerJobsTest {
    /**
     * Used both as the published title and as the value expected back from getEpubTitle and in the
     * share answer.
     */
    private static final String TITLE = "Harbour at dawn";

    private ReadingFixture fixture;
    /**
     * Starts as the default post's number; tests that publish their own post replace it before
     * opening the viewer.
     */
    private String volumeNo;
    /**
     * Set up as a real activity so that the viewer, the comment screen and the editor it launches
     * can be read from its shadow.
     */
    private BaseActivity caller;

    @Before
    public void setUp() throws Exception {
        fixture = new ReadingFixture().signIn();
        // The permissions are granted up front, so the permission screen the sound test meets can
        // finish without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS,
                Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.RECORD_AUDIO);
        // publish returns the response node; path yields a missing node rather than null when a
        // field is absent.
        volumeNo = fixture.publish(TITLE).path("volumeNo").asText();
        caller = Robolectric.buildActivity(BaseActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        fixture.stop();
    }

    /** Builds the viewer from the intent, and waits until the post's data has come and its footer shows. */
    private static MugViewerActivity viewer(Intent intent) throws InterruptedException {
        MugViewerActivity viewer = Robolectric.buildActivity(MugViewerActivity.class, intent).setup().get();
        // The like count view appears only once the post's data is shown, so its presence is the
        // load signal.
        ReadingFixture.waitFor(() -> viewer.findViewById(R.id.txt_likeit) != null);
        // The assertion after the wait gives a clear failure message when the post never loaded.
        assertNotNull("the post did not load", viewer.findViewById(R.id.txt_likeit));
        return viewer;
    }

    private MugViewerActivity openViewer() throws InterruptedException {
        // The second argument is null and the view type is the default; the viewer is started for
        // a result, which is why the next lines read it with getNextStartedActivityForResult.
        MugViewerActivity.open(caller, new MugViewerBundle(volumeNo, null, MugViewerViewType.getDefaultType()));
        return viewer(shadowOf(caller).getNextStartedActivityForResult().intent);
    }

    @Test
    public void openLink_fromTheLauncherScreen_opensThePost() throws Exception {
        // commit writes the value synchronously, so it is stored before the splash is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("NaverPost", 0).edit().putBoolean("shoutcut_installed", true).commit();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("naverpost://open?volumeNo=" + volumeNo + "&version=2"));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, link).setup().get();
        ShadowActivity shadow = shadowOf(splash);
        // The splash starts home only after checking the link, possibly later, so the test polls
        // for the started activity.
        ReadingFixture.waitFor(() -> shadow.peekNextStartedActivity() != null);

        // the splash hands the checked link to home, which dispatches it
        Intent home = shadow.getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // Home receives the parsed link as a Serializable extra under this key.
        PostScheme scheme = (PostScheme) home.getSerializableExtra("com.nhn.android.post.postScheme");
        // Dispatching from caller makes the viewer's start land in caller's shadow; the empty
        // intent carries no extras.
        scheme.dispatchActivity(caller, new Intent());
        ShadowActivity.IntentForResult opened = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(10011, opened.requestCode);

        MugViewerActivity viewer = viewer(opened.intent);
        assertEquals(TITLE, viewer.getEpubTitle());
    }

    @Test
    public void linkPost_openedWithAClipNumberItLacks_showsItsFirstPage() throws Exception {
        String contents = "{\"title\":\"Links\",\"templateType\":\"link\",\"clips\":[{\"order\":0,\"content\":\"A\"},{\"order\":1,\"content\":\"B\"}]}";
        // The body is form-encoded: metaData is the encoded empty JSON object "{}" and contents is
        // the encoded post. The new number sits under result, one level deeper than in publish.
        volumeNo = fixture.post("/api/publishPost.json", "metaData=%7B%7D&bFinish=true&contents="
                + URLEncoder.encode(contents, "UTF-8")).path("result").path("volumeNo").asText();
        // the editors open the post just published with clip number 0, which no page carries
        MugViewerActivity.open(caller, new MugViewerBundle(volumeNo, null, MugViewerViewType.getDefaultType(), "0"));
        MugViewerActivity viewer = viewer(shadowOf(caller).getNextStartedActivityForResult().intent);

        WebView page = viewer.findViewById(R.id.mainWebkit);
        // The viewer was asked for clip 0, yet the page it loads carries clipNo=1, the first page
        // of the two-clip post.
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("clipNo=1"));
    }

    @Test
    public void like_sendsTheRequestAndUpdatesTheCount() throws Exception {
        MugViewerActivity viewer = openViewer();
        TextView count = viewer.findViewById(R.id.txt_likeit);
        ReadingFixture.tap(viewer.findViewById(R.id.btn_likeit));
        // The like request is answered asynchronously, so the test polls until the count text
        // changes.
        ReadingFixture.waitFor(() -> "1".equals(count.getText().toString()));

        assertEquals("1", count.getText().toString());
        // getCounts is keyed by request name; a value of 1 shows the like reached the server once.
        assertEquals(Integer.valueOf(1), fixture.server.getCounts().get("likeitcontentadd"));
    }

    @Test
    public void share_asksThePageAndShowsTheShareDialogOfThePost() throws Exception {
        MugViewerActivity viewer = openViewer();
        WebView page = viewer.findViewById(R.id.mug_webview);
        ReadingFixture.tap(viewer.findViewById(R.id.btn_share));
        // Share first asks the page for its data by loading a JavaScript call into the web view,
        // not by sharing at once.
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("mug.common.Sharer.getAppData("));

        // the page answers with the post's share data; the viewer shows the share dialog (806)
        String url = PostUrlParser.getPostView(volumeNo, "", null);
        // Uri.encode keeps the post's own address, with its query, as one url parameter of the
        // answer.
        String answer = "postapp://share?url=" + Uri.encode(url) + "&title=" + Uri.encode(TITLE);
        // Calling the client directly plays the page navigating to the postapp answer.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, answer);
        assertEquals(Integer.valueOf(806), shadowOf(viewer).getLastShownDialogId());

        // Robolectric's showDialog builds a managed dialog through onCreateDialog(int) alone, so the
        // dialog of 806 is built here with the arguments that showShareDialog hands over
        Bundle args = new Bundle();
        // The arguments are rebuilt from the same answer, so the dialog carries the post's address
        // and title.
        args.putParcelable("com.nhn.android.post.shareData", new ShareData(PostUrlParser.newInstance(answer)));
        Dialog dialog = viewer.onCreateDialog(806, args);
        assertTrue(dialog instanceof ShareInfoDialog);
        dialog.show();
        // The address button copies the post's address, checked as the clipboard's first item.
        ReadingFixture.tap(dialog.findViewById(R.id.share_btn_url));
        ClipboardManager clipboard = (ClipboardManager) viewer.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(url, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void aFingerOnTheFooter_keepsTheBarsFromHiding() throws Exception {
        MugViewerActivity viewer = openViewer();
        // about a second after the first page starts loading the bars hide, unless a finger is on them
        WebView page = viewer.findViewById(R.id.mug_webview);
        // The page's last loaded address is passed as the started page, which begins the hide
        // timer.
        shadowOf(page).getWebViewClient().onPageStarted(page, shadowOf(page).getLastLoadedUrl(), null);
        // Only a down event is sent, with no up event, so the finger stays on the footer for the
        // whole wait.
        viewer.findViewById(R.id.btn_likeit).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Three seconds of main-looper time runs well past the hide delay of about one second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.linearLayout_footer).getVisibility());
    }

    @Test
    public void comment_opensTheCommentScreenOfThePost() throws Exception {
        MugViewerActivity viewer = openViewer();
        ReadingFixture.tap(viewer.findViewById(R.id.btn_comment));

        // The comment screen opens in SubClearTopActivity, chosen by the COMMENT subtype, with the
        // post's number in its address.
        Intent comments = shadowOf(viewer).getNextStartedActivityForResult().intent;
        assertEquals(SubClearTopActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals(SubType.COMMENT.getType(), comments.getStringExtra("com.nhn.android.post.subtype"));
        assertTrue(comments.getStringExtra("com.nhn.android.post.url").contains("volumeNo=" + volumeNo));
    }

    @Test
    public void delete_removesThePostAndCloses() throws Exception {
        MugViewerActivity viewer = openViewer();
        ReadingFixture.tap(viewer.findViewById(R.id.img_more_menu));
        ReadingFixture.tap(viewer.findViewById(R.id.viewer_post_delete));
        // The delete entry asks for confirmation first; the positive button goes ahead.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The delete is a server call, so the test waits for the viewer to finish.
        ReadingFixture.waitFor(viewer::isFinishing);

        assertTrue(viewer.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(viewer).getResultCode());
        // After the delete, asking the server for the post's metadata answers with resultStatus
        // "error".
        assertEquals("error", fixture.post("/api/volumeMetadata.json", "volumeNo=" + volumeNo).path("resultStatus").asText());
    }

    @Test
    public void modify_opensThePostInTheEditor() throws Exception {
        caller.checkPostMemberInfoForNewLoggedInUser();
        // The modify menu shows only on the reader's own post, which the viewer judges from this
        // member number.
        ReadingFixture.waitFor(() -> PostMemberManager.getInstance().getMemberNo() != 0);
        MugViewerActivity viewer = openViewer();
        ReadingFixture.tap(viewer.findViewById(R.id.post_modify_menu));

        ShadowActivity.IntentForResult editor = shadowOf(viewer).getNextStartedActivityForResult();
        assertEquals(10100, editor.requestCode);
        assertEquals(PostEditorActivity.class.getName(), editor.intent.getComponent().getClassName());
        // volumeNo is a string here while the editor's extra is a long; -1 marks a missing extra.
        assertEquals(Long.parseLong(volumeNo), editor.intent.getLongExtra("com.nhn.android.post.write.postEditor.volumeNo", -1));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void soundButton_opensTheRecordingScreenOverThePages() throws Exception {
        // the sound button shows on scroll posts
        String contents = "{\"title\":\"Tide\",\"templateType\":\"scroll\",\"clips\":[{\"id\":\"c1\",\"order\":0,\"content\":\"<p>Tide</p>\"}]}";
        volumeNo = fixture.post("/api/publishPost.json", "metaData=%7B%7D&bFinish=true&contents="
                + URLEncoder.encode(contents, "UTF-8")).path("result").path("volumeNo").asText();
        // the author's member number, which the app reads after sign-in, tells the viewer the post is the reader's own
        caller.checkPostMemberInfoForNewLoggedInUser();
        ReadingFixture.waitFor(() -> PostMemberManager.getInstance().getMemberNo() != 0);
        MugViewerActivity viewer = openViewer();
        ReadingFixture.tap(viewer.findViewById(R.id.btn_sound_platform_toggle));
        // the first time, a coach over the buttons names them; a tap beside them closes it and the buttons with it
        DialogFragment coach = (DialogFragment) viewer.getSupportFragmentManager().findFragmentByTag("SoundPlatformButtonCoachDialog");
        ReadingFixture.picture(coach.getDialog().getWindow().getDecorView(), "viewer-sound-coach");
        ReadingFixture.tap(coach.getView());
        // Twice the animation length lets the closing animation end before visibility is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SoundPlatformFloatView.ANIMATION_DURATION * 2));
        assertEquals(View.GONE, viewer.findViewById(R.id.btn_sound_platform_record).getVisibility());
        // The second toggle shows no coach, so it opens the buttons and records a picture of them.
        ReadingFixture.tap(viewer.findViewById(R.id.btn_sound_platform_toggle));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SoundPlatformFloatView.ANIMATION_DURATION * 2));
        ReadingFixture.picture(viewer.getWindow().getDecorView(), "viewer-sound-open");
        ReadingFixture.tap(viewer.findViewById(R.id.btn_sound_platform_record));
        // the button and the footer each ask for the microphone (granted in setUp)
        for (int asked = 0; asked < 2; asked++) {
            Intent ask = shadowOf(viewer).getNextStartedActivity();
            assertEquals(RuntimePermissionActivity.class.getName(), ask.getComponent().getClassName());
            Robolectric.buildActivity(RuntimePermissionActivity.class, ask).setup();
            ReadingFixture.waitFor(() -> shadowOf(viewer).peekNextStartedActivity() != null);
        }

        // Once both requests are through, the recording screen is started for result 10800 with
        // the post's number and a non-empty address list.
        ShadowActivity.IntentForResult record = shadowOf(viewer).getNextStartedActivityForResult();
        assertEquals(10800, record.requestCode);
        assertEquals(PostSoundPlatformActivity.class.getName(), record.intent.getComponent().getClassName());
        assertEquals(volumeNo, record.intent.getStringExtra("volumeNo"));
        // The extra key is used exactly as the sound platform spells it.
        assertTrue(record.intent.getStringArrayListExtra("com.nhn.android.soundplatform.constants.urLlist").size() > 0);
    }

    @Test
    public void soundPost_savedWithoutPageTurns_showsItsPlayTime() throws Exception {
        String contents = "{\"title\":\"Tide\",\"templateType\":\"scroll\",\"clips\":[{\"id\":\"c1\",\"order\":0,\"content\":\"<p>Tide</p>\"}]}";
        volumeNo = fixture.post("/api/publishPost.json", "metaData=%7B%7D&bFinish=true&contents="
                + URLEncoder.encode(contents, "UTF-8")).path("result").path("volumeNo").asText();
        // a voice of 75 seconds whose saved model carries no event list
        fixture.post("/api/spUploadContent.json", "volumeNo=" + volumeNo + "&audioId=a1&contents="
                + URLEncoder.encode("{\"recordedAudioId\":\"a1\",\"isVoiceInclude\":true,\"playTimeSec\":75}", "UTF-8"));
        MugViewerActivity viewer = openViewer();
        TextView time = viewer.findViewById(R.id.sp_tv_play_time);
        // 75 seconds shows as 01:15: 75 / 60 gives 1 minute, 75 % 60 gives 15 seconds, each padded
        // to two digits.
        ReadingFixture.waitFor(() -> "01:15".equals(time.getText().toString()));

        assertEquals("01:15", time.getText().toString());
    }

    @Test
    public void play_whenThePlayInfoAnswersAgainDuringTheMusicRequest_stillStartsTheVoice() throws Exception {
        // Every media source reports a duration of 3000 ms and no preparation delay, matching the
        // model's playTimeSec of 3.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        List<MediaPlayer> players = new ArrayList<>();
        // Every MediaPlayer created is kept, so the test can find the SPMediaPlayer and read its
        // state later.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        String contents = "{\"title\":\"Tide\",\"templateType\":\"scroll\",\"clips\":[{\"id\":\"c1\",\"order\":0,\"content\":\"<p>Tide</p>\"}]}";
        volumeNo = fixture.post("/api/publishPost.json", "metaData=%7B%7D&bFinish=true&contents="
                + URLEncoder.encode(contents, "UTF-8")).path("result").path("volumeNo").asText();
        // a voice (one of the stand-in's stored tones) with music number 1 behind it
        String audioId = fixture.post("/api/spAllBgm.json", "").path("result").path("allBgmsPerFeeling").get(0).path("list").get(0).path("audioId").asText();
        String model = "{\"volumeNo\":" + volumeNo + ",\"volumeAuthorNo\":1,\"voiceAuthorNo\":1,\"recordedAudioId\":\"" + audioId
                + "\",\"isVoiceInclude\":true,\"playTimeSec\":3,\"bgmVO\":{\"bgmNo\":1},\"eventList\":[]}";
        fixture.post("/api/spUploadContent.json", "volumeNo=" + volumeNo + "&audioId=" + audioId + "&voiceAuthorNo=1&contents=" + URLEncoder.encode(model, "UTF-8"));
        MugViewerActivity viewer = openViewer();
        TextView time = viewer.findViewById(R.id.sp_tv_play_time);
        // The play time reads 00:03 once the model with playTimeSec 3 is shown.
        ReadingFixture.waitFor(() -> "00:03".equals(time.getText().toString()));
        viewer.findViewById(R.id.sp_btn_autoplay).performClick();
        // the stand-in answers the voice's address; the main thread has not taken the answer yet
        for (int i = 0; i < 300 && !fixture.server.getCounts().containsKey("spplayurl"); i++) {
            Thread.sleep(20);
        }
        // the stand-in answers nothing while it is held: the music's address is asked and waits
        synchronized (fixture.server) {
            // The time drops to 00:00 once play has begun.
            ReadingFixture.waitFor(() -> "00:00".equals(time.getText().toString()));
            // meanwhile the play info answers again, as it does after the recording screen
            viewer.revealSoundPost(JacksonUtils.objectFromJson(model, RecordModel.class));
        }
        // After the lock is released, the voice must still reach STARTED on an SPMediaPlayer.
        ReadingFixture.waitFor(() -> players.stream().anyMatch(p -> p instanceof SPMediaPlayer && shadowOf(p).getState() == ShadowMediaPlayer.State.STARTED));

        assertTrue(players.stream().anyMatch(p -> p instanceof SPMediaPlayer && shadowOf(p).getState() == ShadowMediaPlayer.State.STARTED));
    }

    @Test
    public void follow_keepsItsPlaceInTheHeaderAfterAPageTurn() throws Exception {
        // a two-page post by another member, read by the signed-in reader
        String contents = "{\"title\":\"Other\",\"clips\":[{\"order\":0,\"content\":\"A\"},{\"order\":1,\"content\":\"B\"}]}";
        // loginId=writer publishes the post as another member, so the reader sees a Follow button.
        volumeNo = fixture.post("/api/publishPost.json", "loginId=writer&metaData=%7B%7D&bFinish=true&contents="
                + URLEncoder.encode(contents, "UTF-8")).path("result").path("volumeNo").asText();
        fixture.post("/api/postMemberInfo.json", "loginId=" + ReadingFixture.ID);
        MugViewerActivity viewer = openViewer();
        View follow = viewer.findViewById(R.id.layout_follow);
        TextView words = viewer.findViewById(R.id.txt_follow);
        ReadingFixture.waitFor(() -> "Follow".equals(words.getText().toString()));
        // The pill's width before the page turn is the reference for after it.
        int width = follow.getWidth();
        androidx.viewpager.widget.ViewPager pager = viewer.findViewById(R.id.mug_layout_view_pager);
        pager.setCurrentItem(pager.getCurrentItem() + 1);
        // One second of looper time lets the page change settle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(width, follow.getWidth());
        assertEquals("Follow", words.getText().toString());
        // nothing slides over the pill beside the back arrow
        View naver = viewer.findViewById(R.id.btn_naver);
        int[] naverAt = new int[2];
        int[] followAt = new int[2];
        naver.getLocationInWindow(naverAt);
        follow.getLocationInWindow(followAt);
        // The pill must start at or right of the naver button's right edge. For example, with the
        // button at x 40 and 48 wide, the pill must start at 88 or later.
        assertTrue(followAt[0] >= naverAt[0] + naver.getWidth());
        ReadingFixture.tap(follow);
        ReadingFixture.waitFor(() -> fixture.server.getCounts().containsKey("addfollow"));
        // Tapping the pill sends exactly one addfollow request.
        assertEquals(Integer.valueOf(1), fixture.server.getCounts().get("addfollow"));
    }

    @Test
    public void modify_ofAPostWrittenOnAPc_warnsAndGoesOnToTheEditor() throws Exception {
        String contents = "{\"title\":\"PC\",\"clips\":[{\"id\":\"c2\",\"order\":0,\"content\":\"A\"}]}";
        // The metaData marks the post as edited on a PC, which makes modify show a warning first.
        volumeNo = fixture.post("/api/publishPost.json", "metaData=" + URLEncoder.encode("{\"editPlatformType\":\"PC\"}", "UTF-8")
                + "&bFinish=true&contents=" + URLEncoder.encode(contents, "UTF-8")).path("result").path("volumeNo").asText();
        caller.checkPostMemberInfoForNewLoggedInUser();
        ReadingFixture.waitFor(() -> PostMemberManager.getInstance().getMemberNo() != 0);
        MugViewerActivity viewer = openViewer();
        ReadingFixture.tap(viewer.findViewById(R.id.post_modify_menu));
        // The dialog tag is used as the app spells it; ok on the warning goes on to the editor.
        DialogFragment warning = (DialogFragment) viewer.getSupportFragmentManager().findFragmentByTag("ModifyWarnningDialog");
        ReadingFixture.tap(warning.getView().findViewById(R.id.ok));

        ShadowActivity.IntentForResult editor = shadowOf(viewer).getNextStartedActivityForResult();
        assertEquals(PostEditorActivity.class.getName(), editor.intent.getComponent().getClassName());
        assertEquals(Long.parseLong(volumeNo), editor.intent.getLongExtra("com.nhn.android.post.write.postEditor.volumeNo", -1));
        PostEditorActivity editing = Robolectric.buildActivity(PostEditorActivity.class, editor.intent).setup().get();
        DraggableGridView pages = editing.findViewById(R.id.grid_view);
        // The editor fills its page grid once the post has loaded, so more than one child means
        // the load has run.
        ReadingFixture.waitFor(() -> pages.getChildCount() > 1);
        // The editor's post is read from the PostEditorManager singleton: the title is "PC" with
        // one clip.
        PostVO post = PostEditorManager.getInstance().getPostVO();
        assertEquals("PC", post.getPost().getTitle());
        assertEquals(1, post.getClips().size());
    }

    @Test
    public void more_opensTheMorePageOfThePageAndCloses() throws Exception {
        // a post written on a PC whose first page has a more page (the clip after it, moreclip 1)
        String contents = "{\"title\":\"PC\",\"clips\":[{\"order\":0,\"content\":\"A\"},{\"order\":1,\"moreclip\":1,\"content\":\"More of A\"}]}";
        volumeNo = fixture.post("/api/publishPost.json", "metaData=" + URLEncoder.encode("{\"editPlatformType\":\"PC\"}", "UTF-8")
                + "&bFinish=true&contents=" + URLEncoder.encode(contents, "UTF-8")).path("result").path("volumeNo").asText();
        // The viewer address comes from the server's metadata, so the expected more page address
        // is built on it.
        String viewerUrl = fixture.post("/api/volumeMetadata.json", "volumeNo=" + volumeNo).path("result").path("viewerUrl").asText();
        MugViewerActivity viewer = openViewer();
        ReadingFixture.tap(viewer.findViewById(R.id.more_btn));

        Dialog more = ShadowDialog.getLatestDialog();
        // The more clip, which has order 1, is loaded as clipNo=2 after the viewer's own address.
        assertEquals(viewerUrl + "&clipNo=2", shadowOf((WebView) more.findViewById(R.id.wb_webview)).getLastLoadedUrl());
        ReadingFixture.tap(more.findViewById(R.id.close_btn));
        assertTrue(!more.isShowing());
    }

    @Test
    public void tagHelp_opensFromThePageAndCloses() throws Exception {
        MugViewerActivity viewer = openViewer();
        WebView page = viewer.findViewById(R.id.mug_webview);
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "postapp://postTagHelp");
        // Idling the looper commits the dialog's fragment before it is looked up by tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment help = (DialogFragment) viewer.getSupportFragmentManager().findFragmentByTag("ViewerPostTagHelpDialog");
        ReadingFixture.tap(help.getView().findViewById(R.id.dialog_post_tag_help_close));
        // A closed dialog fragment may have released its dialog, so either null or not showing
        // passes.
        assertTrue(help.getDialog() == null || !help.getDialog().isShowing());
    }
}
