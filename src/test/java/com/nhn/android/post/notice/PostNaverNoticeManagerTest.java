/*
 * Starts the notice manager the way the app's start does, then asks for the notice list and the
 * new-notice count from a plain activity. Both answers come back asynchronously from the server
 * that ReadingFixture runs. The test waits until a dialog has appeared and the count callback has
 * fired, then expects a dialog titled Welcome and at least one new notice.
 */
package com.nhn.android.post.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;

import com.nhn.android.post.ReadingFixture;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The app's notices come from the notice server its settings name: the list shows in a dialog and new notices are counted. */
@RunWith(RobolectricTestRunner.class)
public class PostNaverNoticeManagerTest {
    private ReadingFixture fixture;

    @Before
    public void setUp() throws Exception {
        // Each test gets a fresh fixture, which tearDown stops, so no server state carries over
        // between tests.
        fixture = new ReadingFixture();
    }

    @After
    public void tearDown() {
        fixture.stop();
    }

    @Test
    public void noticeOfTheServiceIsShownAndCounted() throws Exception {
        // as the application's start does
        PostNaverNoticeManager.getInstance().init();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // The count starts at -1 because any real count is zero or more, so a value of zero or
        // above shows that the callback has run.
        AtomicInteger count = new AtomicInteger(-1);
        PostNaverNoticeManager.getInstance().requestNaverNotice(home);
        PostNaverNoticeManager.getInstance().checkNewNoticeCount(home, count::set);
        // The wait needs both the dialog and the count, because the two requests may finish in
        // either order.
        ReadingFixture.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && count.get() >= 0);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertEquals("Welcome", shadowOf(dialog).getTitle().toString());
        assertTrue(count.get() >= 1);
    }
}
