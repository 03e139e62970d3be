/*
 * Signs in through ReadingFixture, then follows a community notice from scheduling to tap. It
 * checks that WorkManager holds two enqueued NoticeWorker runs and registers a push token. It then
 * turns the service-apps notice setting on in SettingNoticeActivity and runs NoticeWorker.doWork
 * itself on the test thread. Finally it checks the posted notification, the stored notice sequence
 * and the intent that the notification's tap activity starts. The fixture is made in setUp and
 * stopped in tearDown.
 */
package com.nhn.android.post.communitynotice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkerFactory;
import androidx.work.WorkerParameters;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.nhn.android.post.R;
import com.nhn.android.post.ReadingFixture;
import com.nhn.android.post.SplashActivity;
import com.nhn.android.post.comm.preference.CommunityNoticePreference;
import com.nhn.android.post.setting.SettingNoticeActivity;

import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The community notice: scheduled twice a day, fetched from the stand-in, shown and recorded. */
@RunWith(RobolectricTestRunner.class)
public class NoticeWorkerTest {
    /**
     * Shared by setUp and tearDown; signIn returns the same fixture.
     */
    private ReadingFixture fixture;

    @Before
    public void setUp() throws Exception {
        fixture = new ReadingFixture().signIn();
        // asked for at the start (SplashActivity) and granted
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
    }

    @After
    public void tearDown() {
        fixture.stop();
    }

    @Test
    public void noticeWorker_isScheduledAndShowsTheServersNotice() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // the application's start reserved the two daily runs
        List<WorkInfo> reserved = WorkManager.getInstance().getWorkInfosByTag("NoticeWorker").get();
        // Exactly two work items with the tag must be ENQUEUED, and any items with the tag in
        // other states are not counted.
        assertEquals(2, reserved.stream().filter(w -> w.getState() == WorkInfo.State.ENQUEUED).count());

        ReadingFixture.registerPush("device-token-3");
        // Waits until the server has counted the push initialize call, so the token is registered
        // before notices are turned on.
        ReadingFixture.waitFor(() -> fixture.server.getCounts().containsKey("npushfirstinitialize"));
        // the member turns the service apps' notices on in the notice settings
        SettingNoticeActivity settings = Robolectric.buildActivity(SettingNoticeActivity.class).setup().get();
        // Taps the menu row inside the community-app item, which switches that preference on, as
        // the next line checks.
        ReadingFixture.tap(settings.findViewById(R.id.layout_noti_community_app).findViewById(R.id.layout_menu));
        assertTrue(new CommunityNoticePreference().isCommunnityAppNotificationAllowed());

        // The parameters are built by hand so that doWork runs on the test thread instead of
        // through WorkManager's schedule. The values used are the NoticeWorker tag, a first run
        // attempt and single-thread executors.
        WorkerParameters parameters = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.singleton("NoticeWorker"),
                new WorkerParameters.RuntimeExtras(), 1, Executors.newSingleThreadExecutor(),
                new WorkManagerTaskExecutor(Executors.newSingleThreadExecutor()), WorkerFactory.getDefaultWorkerFactory(), null, null);
        assertTrue(new NoticeWorker(app, parameters).doWork() instanceof ListenableWorker.Result.Success);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification may be posted after doWork returns, so the test polls for it.
        ReadingFixture.waitFor(() -> !shadowOf(manager).getAllNotifications().isEmpty());
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Welcome", String.valueOf(shadowOf(shown).getContentText()));
        // the receiver records the notice's number, so that the other service apps skip it
        ReadingFixture.waitFor(() -> new CommunityNoticePreference().getLastCommunityNoticeSeq() == 1);
        assertEquals(1, new CommunityNoticePreference().getLastCommunityNoticeSeq());

        // its tap hands the notice's link (a page of the service) to the app's start, which routes it
        CommunityNoticeNotificaionBarProcessActivity tap = Robolectric.buildActivity(CommunityNoticeNotificaionBarProcessActivity.class,
                shadowOf(shown.contentIntent).getSavedIntent()).setup().get();
        // The tap activity finishes as soon as it has handed the link on.
        assertTrue(tap.isFinishing());
        Intent next = shadowOf(tap).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        // The notice's link reaches the splash URL-encoded inside a bridgePage link.
        assertEquals("naverpost://bridgePage?url=" + Uri.encode("http://127.0.0.1:18080/page?notice=1"), next.getDataString());
    }
}
