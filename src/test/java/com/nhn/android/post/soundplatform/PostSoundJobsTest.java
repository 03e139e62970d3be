/*
 * Covers the sound flows of a post. setUp publishes a two-clip scroll post, signs in and waits for
 * the member number. Each test opens that post in the viewer, starts the record or attach screen
 * from it, drives the screen and reads the RecordModel JSON the screen returns. soundDevice makes
 * every media player report a three-second sound and collects the players created, so tests can
 * check which ones started. tapNotification inflates the posted player notification so its buttons
 * can be tapped.
 */
package com.nhn.android.post.soundplatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.webkit.WebView;
import android.view.ViewGroup;
import android.view.View;
import android.widget.TextView;

import com.nhn.android.post.comm.preference.PreferenceManager;
import com.nhn.android.post.login.PostMemberManager;
import com.nhn.android.post.network.download.FileDownloadConstants;
import com.nhn.android.post.tools.JacksonUtils;
import com.nhn.android.soundplatform.R;
import com.nhn.android.soundplatform.dialog.SPCountDownDialog;
import com.nhn.android.soundplatform.view.SoundPlatformAttachFileView;
import com.nhn.android.soundplatform.view.SoundPlatformView;
import com.nhn.android.soundplatform.bgm.SPBGMSelectDialog;
import com.navercorp.android.smarteditor.attachment.FileData;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.nhn.android.post.BaseActivity;
import com.nhn.android.post.ReadingFixture;
import com.nhn.android.post.viewer.MugViewerActivity;
import com.nhn.android.post.viewer.MugViewerBundle;
import com.nhn.android.post.viewer.MugViewerViewType;
import com.nhn.android.soundplatform.media.SPMediaPlayer;
import com.nhn.android.soundplatform.media.SoundEffectMediaPlayer;
import com.nhn.android.soundplatform.model.PageEvent;
import com.nhn.android.soundplatform.model.RecordModel;
import com.nhn.android.soundplatform.model.TimeEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Sound of a post: recorded page by page or attached from a file, saved to the service, and played in the viewer. */
@RunWith(RobolectricTestRunner.class)
public class PostSoundJobsTest {
    private ReadingFixture fixture;
    /**
     * Number of the post published in setUp, used to open it in the viewer.
     */
    private String volumeNo;
    private BaseActivity caller;
    /**
     * Member number of the signed-in user, read once it is above zero; the saved voice's author
     * must equal it.
     */
    private long memberNo;

    @Before
    public void setUp() throws Exception {
        fixture = new ReadingFixture().signIn();
        // Both permissions are granted up front for the app under test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.RECORD_AUDIO);
        String contents = "{\"title\":\"Two pages\",\"templateType\":\"scroll\",\"clips\":[{\"order\":0,\"title\":\"One\",\"content\":\"<p>One</p>\"},"
                + "{\"order\":1,\"title\":\"Two\",\"content\":\"<p>Two</p>\"}]}";
        // The publish response's volumeNo names the post both tests open.
        volumeNo = fixture.post("/api/publishPost.json", "metaData=%7B%7D&contents=" + java.net.URLEncoder.encode(contents, "UTF-8") + "&bFinish=true")
                .path("result").path("volumeNo").asText();
        caller = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // the member check that the splash runs after sign-in: the voice's author is this member
        caller.checkPostMemberInfoForNewLoggedInUser();
        // The member number is filled asynchronously by the check above, so the test waits until
        // it is positive.
        ReadingFixture.waitFor(() -> PostMemberManager.getInstance().getMemberNo() > 0);
        memberNo = PostMemberManager.getInstance().getMemberNo();
    }

    @After
    public void tearDown() {
        fixture.stop();
    }

    private MugViewerActivity openViewer() throws InterruptedException {
        // Opens the viewer with the default view type and builds it from the started intent; the
        // like control appearing is taken as the post having loaded.
        MugViewerActivity.open(caller, new MugViewerBundle(volumeNo, null, MugViewerViewType.getDefaultType()));
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        MugViewerActivity viewer = Robolectric.buildActivity(MugViewerActivity.class, intent).setup().get();
        ReadingFixture.waitFor(() -> viewer.findViewById(com.nhn.android.post.R.id.txt_likeit) != null);
        return viewer;
    }

    /** The decoder's part: every sound is taken as 3 s long; the players made are kept. */
    private static List<MediaPlayer> soundDevice() {
        List<MediaPlayer> players = new ArrayList<>();
        // MediaInfo(3000, 0) gives every source a 3000 ms duration and no preparation delay, which
        // the viewer later shows as 00:03.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        // Each player created afterwards is appended to the returned list.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        return players;
    }

    /** The record screen's pages finish loading, as its web views report it. */
    private static void pagesLoaded(View view) {
        // Only web views with a chrome client get a 100% progress call; other views are just
        // walked into.
        if (view instanceof WebView && shadowOf((WebView) view).getWebChromeClient() != null) {
            shadowOf((WebView) view).getWebChromeClient().onProgressChanged((WebView) view, 100);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            pagesLoaded(((ViewGroup) view).getChildAt(i));
        }
        // The looper is idled 500 ms after every view visited, so the total wait grows with the
        // size of the view tree.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /**
     * Taps a button of the player notification as the shade shows it (the view made from the posted notification).
     * A device hands the broadcast it sends to the viewer's receiver with the viewer as its context; Robolectric
     * hands its ContextImpl, so the broadcast is handed on here as a device does.
     */
    private static void tapNotification(Activity viewer, NotificationManager notifications, int id) {
        // A bare activity shows the notification's content view, applied from the posted
        // notification, so its buttons exist as real views.
        Activity shade = Robolectric.buildActivity(Activity.class).setup().visible().get();
        shade.setContentView(shadowOf(notifications).getNotification(SPNotificationHelper.SP_NOTIFICAITON_ID).contentView.apply(shade, null));
        List<Intent> sent = shadowOf(viewer.getApplication()).getBroadcastIntents();
        ReadingFixture.tap(shade.findViewById(id));
        // The last broadcast recorded is taken as the one the tap sent.
        Intent broadcast = sent.get(sent.size() - 1);
        for (ShadowApplication.Wrapper wrapper : shadowOf(viewer.getApplication()).getRegisteredReceivers()) {
            if (wrapper.intentFilter.hasAction(broadcast.getAction())) {
                // Only receivers whose filter has that action get it, each with the viewer as its
                // context.
                wrapper.broadcastReceiver.onReceive(viewer, broadcast);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void recordedVoiceIsSavedAndPlayedInTheViewer() throws Exception {
        List<MediaPlayer> players = soundDevice();
        // The sound-platform agreement is marked as given before the add-sound call.
        PreferenceManager.getInstance().getGeneralPreference().setSoundPlatformAgree(true);
        MugViewerActivity viewer = openViewer();
        viewer.onClickAddSound(RecordModel.RecordModelType.TYPE_RECORD);
        // The record screen is built from the intent the viewer started for a result and made
        // visible so its controls can be tapped.
        PostSoundPlatformActivity screen = Robolectric.buildActivity(PostSoundPlatformActivity.class,
                shadowOf(viewer).getNextStartedActivityForResult().intent).setup().visible().get();
        SoundPlatformView views = screen.getActivityViews();
        // The record pages finish loading before any control is used.
        pagesLoaded(views);

        // record: the countdown, page 2 a second in, a sound effect, then stop
        ReadingFixture.tap(views.findViewById(R.id.s_iv_startRecord));
        // The countdown is found by its fragment tag; its start button begins it, and the looper
        // runs one second past COUNT_TIME so recording has begun.
        SPCountDownDialog countDown = (SPCountDownDialog) screen.getSupportFragmentManager().findFragmentByTag("SPCountDownDialog");
        countDown.findViewById(R.id.dialog_btn_start_countdown).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(SPCountDownDialog.COUNT_TIME + 1));
        // the microphone's part: what the recorder wrote
        Files.write(new File(FileDownloadConstants.Stream.SOUND_PLATFORM_TEMP_PATH, "record.m4a").toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        // One second passes before the page turns, so the page event's time is at least 1000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // Index 1 is the second page; the saved event reports page index 1 and clip number 2.
        views.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ReadingFixture.tap(views.findViewById(R.id.s_iv_sound_effect_toggle));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The first effect's icon is found, and its parent, the item view, is what gets tapped.
        View firstEffect = (View) views.findViewById(R.id.sev_iv_soundEffect_icon).getParent();
        ReadingFixture.tap(firstEffect);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // A second tap on the record button stops recording; the test waits until the latest
        // dialog is no longer showing.
        ReadingFixture.tap(views.findViewById(R.id.s_iv_startRecord));
        ReadingFixture.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

        // out of recording a sound effect is heard: the asset plays
        ReadingFixture.tap(firstEffect);
        // The first SoundEffectMediaPlayer among the collected players must be started; get()
        // throws if none was made.
        MediaPlayer effect = players.stream().filter(p -> p instanceof SoundEffectMediaPlayer).findFirst().get();
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(effect).getState());

        // Complete finishes the screen with the record model as JSON in its result intent.
        ReadingFixture.tap(views.findViewById(R.id.s_tv_complete));
        ReadingFixture.waitFor(screen::isFinishing);
        assertTrue(screen.isFinishing());
        RecordModel saved = JacksonUtils.objectFromJson(shadowOf(screen).getResultIntent()
                .getStringExtra("com.nhn.android.soundplatform.constants.recordModel"), RecordModel.class);
        assertNotNull(saved.getRecordedAudioId());
        assertEquals(memberNo, (long) saved.getVoiceAuthorNo());
        // The first event is the page turn and the second the sound effect, later in time.
        TimeEvent page = saved.getConvertedEventList().get(0);
        assertTrue(page.isPageEvent() && ((PageEvent) page).getPageIndex() == 1 && page.getTime() >= 1000);
        assertEquals(2, ((PageEvent) page).getClipNo());
        assertTrue(saved.getConvertedEventList().get(1).isSoundEffectEvent());
        assertTrue(saved.getConvertedEventList().get(1).getTime() > page.getTime());

        // the post read again: the play button shows, plays the voice and puts up the player notification
        MugViewerActivity reader = openViewer();
        View play = reader.findViewById(com.nhn.android.post.R.id.sp_btn_autoplay);
        TextView time = reader.findViewById(com.nhn.android.post.R.id.sp_tv_play_time);
        // The play time text comes from the 3000 ms duration that soundDevice reports.
        ReadingFixture.waitFor(() -> "00:03".contentEquals(time.getText()));
        assertEquals(View.VISIBLE, reader.getSoundPlayView().getVisibility());
        assertEquals("00:03", time.getText().toString());
        play.performClick();
        NotificationManager notifications = (NotificationManager) reader.getSystemService(Context.NOTIFICATION_SERVICE);
        // Play is done once the player notification is posted and the button is selected.
        ReadingFixture.waitFor(() -> shadowOf(notifications).getNotification(SPNotificationHelper.SP_NOTIFICAITON_ID) != null && play.isSelected());
        assertTrue(play.isSelected());
        assertNotNull(shadowOf(notifications).getNotification(SPNotificationHelper.SP_NOTIFICAITON_ID));

        // the notification's play button pauses and plays again; its delete button pauses and takes it away
        tapNotification(reader, notifications, com.nhn.android.post.R.id.notification_play);
        // The first notification play tap pauses, and the second plays again.
        assertFalse(play.isSelected());
        tapNotification(reader, notifications, com.nhn.android.post.R.id.notification_play);
        assertTrue(play.isSelected());
        // Delete pauses playback and removes the notification.
        tapNotification(reader, notifications, com.nhn.android.post.R.id.notification_delete);
        assertFalse(play.isSelected());
        // No collected SPMediaPlayer may still be started.
        assertTrue(players.stream().filter(p -> p instanceof SPMediaPlayer).allMatch(p -> shadowOf(p).getState() != ShadowMediaPlayer.State.STARTED));
        assertNull(shadowOf(notifications).getNotification(SPNotificationHelper.SP_NOTIFICAITON_ID));
    }
    @Test
    public void attachedFileGetsAPageMarkAndBackgroundMusicAndIsSaved() throws Exception {
        List<MediaPlayer> players = soundDevice();
        PreferenceManager.getInstance().getGeneralPreference().setSoundPlatformAgree(true);
        MugViewerActivity viewer = openViewer();
        // TYPE_ATTACH opens the attach screen instead of the record screen.
        viewer.onClickAddSound(RecordModel.RecordModelType.TYPE_ATTACH);
        PostSoundPlatformAttachActivity screen = Robolectric.buildActivity(PostSoundPlatformAttachActivity.class,
                shadowOf(viewer).getNextStartedActivityForResult().intent).setup().get();
        SoundPlatformAttachFileView views = screen.getActivityViews();
        pagesLoaded(views);

        // the file picker's answer: one audio file of the device
        File audio = new File(screen.getFilesDir(), "voice.m4a");
        // A small file in the app's files directory is the audio the picker returns.
        Files.write(audio.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        FileData picked = new FileData();
        picked.setFileName(audio.getName());
        picked.setFileUri(audio.getPath());
        picked.setFileSize(audio.length());
        // The attach screen has started an activity for a result by this point; the test answers
        // it with RESULT_OK as a file picker would.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The answer copies the request intent and adds the picked file list as JSON plus an open
        // type extra.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent(pick)
                .putExtra("com.navercorp.android.smarteditor.filesFromDevice", com.navercorp.android.smarteditor.utils.JacksonUtils.jsonFromObject(Arrays.asList(picked)))
                .putExtra("com.navercorp.android.smarteditor.fileAttachOpenType", 3));
        shadowOf(Looper.getMainLooper()).idle();

        // a page mark 1.5 s into the file
        views.setProgressTime(1500);
        // After the progress is set to 1500 ms, the page button places a mark there; the saved
        // mark must be within 100 ms of it.
        shadowOf(Looper.getMainLooper()).idle();
        ReadingFixture.tap(views.findViewById(R.id.s_iv_add_page));

        // background music: the list from the service, one piece played and chosen
        ReadingFixture.waitFor(() -> fixture.server.getCounts().containsKey("spallbgm"));
        // Music is opened only after the service's spallbgm list call.
        ReadingFixture.tap(views.findViewById(R.id.s_iv_bgm_btn));
        // The selection dialog is found among the screen's fragments.
        SPBGMSelectDialog dialog = (SPBGMSelectDialog) screen.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SPBGMSelectDialog).findFirst().get();
        RecyclerView list = dialog.getDialog().findViewById(R.id.h_list_bgm_list);
        // Tapping the first item's image plays it; some collected player must reach STARTED.
        ReadingFixture.tap(list.getChildAt(0).findViewById(R.id.iv_image));
        ReadingFixture.waitFor(() -> players.stream().anyMatch(p -> shadowOf(p).getState() == ShadowMediaPlayer.State.STARTED));
        assertTrue(players.stream().anyMatch(p -> shadowOf(p).getState() == ShadowMediaPlayer.State.STARTED));
        // The same row's complete control then chooses it, and the saved model must carry bgm
        // number 1.
        ReadingFixture.tap(list.getChildAt(0).findViewById(R.id.layout_select_complete));
        shadowOf(Looper.getMainLooper()).idle();

        ReadingFixture.tap(views.findViewById(R.id.s_tv_complete));
        ReadingFixture.waitFor(screen::isFinishing);
        assertTrue(screen.isFinishing());
        RecordModel saved = JacksonUtils.objectFromJson(shadowOf(screen).getResultIntent()
                .getStringExtra("com.nhn.android.soundplatform.constants.recordModel"), RecordModel.class);
        assertNotNull(saved.getRecordedAudioId());
        assertEquals(1, saved.getBgmVO().getBgmNo());
        // The mark is on page index 1 with clip number 2.
        PageEvent mark = (PageEvent) saved.getConvertedEventList().get(0);
        assertEquals(1, mark.getPageIndex());
        assertEquals(2, mark.getClipNo());
        assertTrue(Math.abs(mark.getTime() - 1500) < 100);
    }

    @Test
    public void playUrlAskedWithoutARecordStillAnswersTheListener() throws Exception {
        // A one-element array lets the lambda write the answer; the sentinel tells an unanswered
        // call from a null answer.
        String[] answer = {"unanswered"};
        new PostSoundPlatformDAO().getRecordAudioPath(null, url -> answer[0] = url);
        ReadingFixture.waitFor(() -> !"unanswered".equals(answer[0]));
        // With no record model the listener is still called, with null.
        assertNull(answer[0]);
    }
}
