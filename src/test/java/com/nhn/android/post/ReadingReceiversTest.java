/*
 * Exercises the app's reactions to outside events, with a fresh ReadingFixture for each test, so
 * its local servers run for each test and are stopped afterwards. The tests send broadcasts or
 * intents the way the store, the sign-in library or the notification bar would. They then observe
 * the app through the broadcasts it sends, the services and activities it starts, and the request
 * counts the post server keeps.
 */
package com.nhn.android.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.navercorp.npush.FcmMessaging;
import com.nhn.android.post.comm.preference.PreferenceManager;
import com.nhn.android.post.communitynotice.CommunityNoticeNotificaionBarProcessActivity;
import com.nhn.android.post.communitynotice.Notice;
import com.nhn.android.post.login.PostLoginManager;
import com.nhn.android.post.login.PostMemberManager;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What the app hears from outside: the store's install referrer, the sign-in library, community notice taps; and the launcher badge it sets. */
@RunWith(RobolectricTestRunner.class)
public class ReadingReceiversTest {
    private ReadingFixture fixture;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        fixture = new ReadingFixture();
    }

    @After
    public void tearDown() {
        fixture.stop();
    }

    private List<String> broadcastActions() {
        // Lists the actions of every broadcast the application has sent so far, in sending order,
        // so tests can wait for one to appear.
        return shadowOf(app).getBroadcastIntents().stream().map(Intent::getAction).collect(Collectors.toList());
    }

    @Test
    public void installReferrer_isKeptAndSentOnceWithTheAppsFirstInitialize() throws Exception {
        // The app starts uninitialized, so the referrer broadcast is what leads to the first
        // initialize request.
        assertFalse(PostMemberManager.getInstance().isAppInitialize());
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=store"));
        ReadingFixture.waitFor(() -> PostMemberManager.getInstance().isAppInitialize());

        assertEquals("utm_source=store", PreferenceManager.getInstance().getGeneralPreference().getInstallReferrer());
        assertEquals(Integer.valueOf(1), fixture.server.getCounts().get("appinitialize"));
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=other"));
        shadowOf(Looper.getMainLooper()).idle();
        // A second referrer does not cause another initialize request: the server still counts
        // exactly one.
        assertEquals(Integer.valueOf(1), fixture.server.getCounts().get("appinitialize"));
    }

    @Test
    public void signIn_isAnnouncedToTheAppAndRegistersPush() throws Exception {
        fixture.signIn();
        // Sign-in finishes on worker threads, so the test waits for the login broadcast before it
        // checks the started service.
        ReadingFixture.waitFor(() -> broadcastActions().contains(PostLoginManager.BROADCAST_INTENT_ON_LOGIN));

        assertTrue(broadcastActions().contains(PostLoginManager.BROADCAST_INTENT_ON_LOGIN));
        // The next started service must be the push registration one, started after sign-in.
        assertEquals(FcmMessaging.ACTION_REGISTRATION, shadowOf(app).getNextStartedService().getAction());
    }

    @Test
    public void communityNoticeTap_ofANewVersionLeadsToTheStorePage() throws Exception {
        // The pending intent built for an update notice is unwrapped to the intent it holds, and
        // that intent starts the tap-handling activity as the notification bar would.
        Intent update = shadowOf(CommunityNoticeNotificaionBarProcessActivity.createPendingEventIntent(app, "naverpost://",
                app.getPackageName(), Notice.NoticeType.UPDATE)).getSavedIntent();
        CommunityNoticeNotificaionBarProcessActivity tap = Robolectric.buildActivity(CommunityNoticeNotificaionBarProcessActivity.class, update)
                .setup().get();
        Intent next = shadowOf(tap).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        // The store page is recognised by its details?id=<package> suffix, and the data string
        // serves as the failure message.
        assertTrue(next.getDataString(), next.getDataString().endsWith("details?id=" + app.getPackageName()));
    }

    @Test
    public void launcherBadge_showsTheMembersUnreadNotifications() throws Exception {
        fixture.signIn();
        // The member number comes from the member-info API's result, so the follow below can
        // target this member.
        String memberNo = fixture.post("/api/postMemberInfo.json", "").path("result").path("memberNo").asText();
        // another member follows this one, which the service tells as a notification
        fixture.post("/api/addFollow.json", "loginId=neighbour&followType=PERSON&followTarget=" + memberNo);
        fixture.post("/api/postMemberInfo.json", "loginId=" + ReadingFixture.ID);
        BaseActivity home = Robolectric.buildActivity(BaseActivity.class).setup().get();

        new NotificationCountManager(home, null).checkNewNotification(false);
        ReadingFixture.waitFor(() -> broadcastActions().contains("android.intent.action.BADGE_COUNT_UPDATE"));

        // reduce keeps the last matching broadcast, so an earlier badge update with an older count
        // does not affect the check.
        Intent badge = shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> "android.intent.action.BADGE_COUNT_UPDATE".equals(i.getAction())).reduce((a, b) -> b).get();
        // One follow gives one unread notification. The default of -1 would show that the extra
        // was missing.
        assertEquals(1, badge.getIntExtra("badge_count", -1));
        assertEquals(SplashActivity.class.getName(), badge.getStringExtra("badge_count_class_name"));
    }
}
