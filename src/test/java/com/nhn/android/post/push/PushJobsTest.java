/*
 * Feeds push events to the app as the messaging SDK would: a token registration, and then received
 * messages passed as intents to FcmIntentService. It checks that the token reaches the push server
 * and that a message posts a notification. A message's text shows only after content previews are
 * switched on in the notice settings. Tapping the notification runs PushAlertActivity, which hands
 * off to the splash screen and tells the server that the message was read.
 */
package com.nhn.android.post.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.navercorp.npush.FcmMessaging;
import com.nhn.android.post.FcmIntentService;
import com.nhn.android.post.R;
import com.nhn.android.post.ReadingFixture;
import com.nhn.android.post.SplashActivity;
import com.nhn.android.post.setting.SettingNoticeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Push: the SDK's registration and messages, handed to the app's service as intents, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {
    private ReadingFixture fixture;

    @Before
    public void setUp() throws Exception {
        // A signed-in member is needed because the push server records the token and the read mark
        // for that member.
        fixture = new ReadingFixture().signIn();
        // asked for at the start (SplashActivity) and granted
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
    }

    @After
    public void tearDown() {
        fixture.stop();
    }

    @Test
    public void registration_sendsTheDeviceTokenToThePushServer() throws Exception {
        // The token is handed to the app as the SDK's registration callback would hand it.
        ReadingFixture.registerPush("device-token-1");

        assertEquals("device-token-1", PostPushLifeCycleManager.getInstance().getRegistrationId());
        // Either server counter is accepted, because a device registers through the first-time or
        // the repeat request depending on its state.
        ReadingFixture.waitFor(() -> fixture.server.getCounts().containsKey("npushfirstinitialize")
                || fixture.server.getCounts().containsKey("npushinitialize"));
        // The token is read back from the server's stored configuration, so the check shows that
        // the server kept it.
        assertEquals("device-token-1", fixture.post("/api/npushGetAllConfigs.json", "")
                .path("result").path("configAggregator").path("deviceToken").path("deviceId").asText());
    }

    @Test
    public void message_showsItsNotificationAndItsTapLandsOnThePost() throws Exception {
        // The "p" extra joins lid, vol, aut and messageKey with commas, so it has to agree with
        // the separate extras.
        Intent message = new Intent(FcmMessaging.ACTION_RECEIVE).putExtra("lid", "0").putExtra("vol", "1234")
                .putExtra("aut", "55").putExtra("messageKey", "9").putExtra("p", "0,1234,55,9").putExtra("content", "[Post]A new post by your author");
        // The service runs its command in the test thread with start id 1, so the notification is
        // posted by the time this call returns.
        Robolectric.buildService(FcmIntentService.class, message).create().startCommand(0, 1);

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification is expected from one message.
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        // a new post's notice; its text stays hidden while content previews are off (the default)
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.push_notification_new_post_title),
                String.valueOf(shadowOf(shown).getContentTitle()));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.push_notification_received),
                String.valueOf(shadowOf(shown).getContentText()));

        // the member turns "show the message" on in the notice settings: the next push shows its text
        SettingNoticeActivity settings = Robolectric.buildActivity(SettingNoticeActivity.class).setup().get();
        // Tapping the menu row of the preview setting switches content previews on.
        ReadingFixture.tap(settings.findViewById(R.id.layout_push_contents_preview).findViewById(R.id.layout_menu));
        // A copy of the message with a new messageKey of 10, and a "p" to match, stands for the
        // next push. It uses start id 2.
        Robolectric.buildService(FcmIntentService.class, new Intent(message).putExtra("messageKey", "10").putExtra("p", "0,1234,55,10"))
                .create().startCommand(0, 2);
        Notification next = shadowOf(manager).getAllNotifications().get(0);
        // The first argument is the assertion message, so a failure prints the text that was
        // actually shown.
        assertTrue(String.valueOf(shadowOf(next).getContentText()), String.valueOf(shadowOf(next).getContentText()).contains("A new post by your author"));

        // the tap opens the alert screen from the status bar, which marks the message read and lands
        Intent tapped = shadowOf(shown.contentIntent).getSavedIntent();
        PushAlertActivity alert = Robolectric.buildActivity(PushAlertActivity.class, tapped).setup().get();
        // The alert screen starts the landing screen and finishes during setup, without showing
        // anything of its own.
        assertTrue(alert.isFinishing());
        Intent landing = shadowOf(alert).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), landing.getComponent().getClassName());
        assertTrue(landing.getBooleanExtra("com.nhn.android.post.push.appStartByPush", false));
        // The vol extra that arrived as the string "1234" is passed on as the long 1234.
        assertEquals(1234L, landing.getLongExtra("vol", 0));
        // Marking the message read is an asynchronous server request, so the test polls for the
        // "readnoti" count.
        ReadingFixture.waitFor(() -> fixture.server.getCounts().containsKey("readnoti"));
        assertTrue(fixture.server.getCounts().containsKey("readnoti"));
    }
}
