/*
 * Checks three targets of the share dialog on one fixed post link. share() builds a
 * ShareInfoDialog on a fresh BaseActivity host with the given title, shows it and taps one target.
 * The test then reads the intent the host started and, for the blog, the server's sharelog count.
 */
package com.nhn.android.post.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.nhn.android.post.BaseActivity;
import com.nhn.android.post.R;
import com.nhn.android.post.ReadingFixture;
import com.nhn.android.post.comm.webview.PostMiniWebBrowser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The share dialog's targets, on the share data that a post's page hands over (title, a blank line, then its source). */
@RunWith(RobolectricTestRunner.class)
public class ShareTargetsTest {
    /**
     * Passed as the share data's link; the blog test expects it back unchanged as sourceUrl.
     */
    private static final String POST = "http://127.0.0.1:18080/postView.naver?volumeNo=7&memberNo=5";

    private ReadingFixture fixture;
    private BaseActivity host;

    @Before
    public void setUp() throws Exception {
        fixture = new ReadingFixture().signIn();
        host = Robolectric.buildActivity(BaseActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        fixture.stop();
    }

    private void share(String title, int target) {
        // Only the link and title are set; the other fields are null and the last is an empty
        // string.
        ShareInfoDialog dialog = new ShareInfoDialog.Builder(host).setSharePostData(new ShareData(POST, title, null, null, null, "")).create();
        dialog.show();
        ReadingFixture.tap(dialog.findViewById(target));
    }

    @Test
    public void blog_scrapsThePostUnderItsTitleAndSource() throws Exception {
        // The line after the blank line names the source; its prefix is dropped and reader becomes
        // sourceTitle.
        share("Harbour at dawn\n\n출처:reader", R.id.share_btn_blog);

        Intent scrap = shadowOf(host).getNextStartedActivity();
        assertEquals(PostMiniWebBrowser.class.getName(), scrap.getComponent().getClassName());
        Uri form = scrap.getData();
        assertEquals("Harbour at dawn", form.getQueryParameter("title"));
        assertEquals("reader", form.getQueryParameter("sourceTitle"));
        assertEquals(POST, form.getQueryParameter("sourceUrl"));
        ReadingFixture.waitFor(() -> fixture.server.getCounts().containsKey("sharelog"));
        // The scrap is logged exactly once.
        assertEquals(Integer.valueOf(1), fixture.server.getCounts().get("sharelog"));

        // a title that names no source is not scrapped
        share("Harbour at dawn\nreader", R.id.share_btn_blog);
        // Without a blank line no scrap screen starts, and an error toast shows instead.
        assertNull(shadowOf(host).getNextStartedActivity());
        assertEquals(host.getString(R.string.error_share), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cafe_scrapsATwoLineTitleWithoutASource() throws Exception {
        // For the cafe the same two-line title is scrapped: the first line becomes the title and
        // source_title stays empty.
        share("Harbour at dawn\nreader", R.id.share_btn_cafe);

        Uri form = shadowOf(host).getNextStartedActivity().getData();
        assertEquals("Harbour at dawn", form.getQueryParameter("title"));
        assertEquals("", form.getQueryParameter("source_title"));
    }

    @Test
    public void mail_writesTheTitleInItsOwnParameter() throws Exception {
        PackageInfo mail = new PackageInfo();
        mail.packageName = "com.nhn.android.mail";
        // Installs a package under that name in Robolectric's package manager so the mail target
        // finds it.
        shadowOf(host.getPackageManager()).installPackage(mail);
        share("Harbour at dawn", R.id.share_btn_mail);

        Uri write = shadowOf(host).getNextStartedActivity().getData();
        // The write link carries version 1 and the whole title as body.
        assertEquals("1", write.getQueryParameter("version"));
        assertEquals("Harbour at dawn", write.getQueryParameter("body"));
    }
}
