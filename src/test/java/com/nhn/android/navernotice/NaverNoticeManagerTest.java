/*
 * Runs the notice manager against a local HTTP server that serves whatever XML the current test
 * has put in noticeXml. It then checks the shown dialog, the new-notice count, version checks on
 * update notices, the saved update state and the archive list. Each test sets noticeXml before it
 * triggers a request, because the handler reads the field only when a request arrives. The manager
 * is a shared singleton, so it is initialized with this server's base URL before each test and
 * finished after it.
 */
package com.nhn.android.navernotice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.nhn.android.post.tools.DeviceInfoUtils;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The notice manager fetches the notice list from the notice server, shows it and counts new notices. */
@RunWith(RobolectricTestRunner.class)
public class NaverNoticeManagerTest {
    private HttpServer server;
    private String noticeXml;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, and the chosen port is read back when the
        // manager is initialized.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/moaNotice/moa/list.xml", exchange -> {
            // The body is encoded as UTF-8 and its exact byte length is sent with the headers, so
            // the client reads a fixed-length response.
            byte[] body = noticeXml.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        NaverNoticeManager.getInstance().init("http://127.0.0.1:" + server.getAddress().getPort(), "naverpost", "test-agent", "client://postapp", false);
    }

    @After
    public void stopServer() {
        // This call pairs with the init in startServer, so each test begins from its own init call
        // against its own server port.
        NaverNoticeManager.getInstance().finish();
        server.stop(0);
    }

    /**
     * Builds one notice element whose display window runs from the start of yesterday to 23:59 two
     * days ahead, taking 86400000 ms as one day. The notice is therefore current whenever the test
     * runs. Type, updateVersion and required are passed through unchanged.
     */
    private static String notice(int seq, int type, String title, String content, String updateVersion, String required) {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        long now = System.currentTimeMillis();
        return "<notice><seq>" + seq + "</seq><type>" + type + "</type><title>" + title + "</title><content>" + content
                + "</content><linkURL></linkURL><osVersion>ALL</osVersion><updateVersion>" + updateVersion + "</updateVersion><required>" + required
                + "</required><expsStartDate>" + day.format(new Date(now - 86400000L)) + "</expsStartDate><expsStartTime>00:00</expsStartTime>"
                + "<expsEndDate>" + day.format(new Date(now + 2 * 86400000L)) + "</expsEndDate><expsEndTime>23:59</expsEndTime></notice>";
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 100 times with 50 ms sleeps, about 5 seconds in all, and idles the main
        // looper each round so results posted from the request thread are delivered. On timeout it
        // returns quietly, and the caller's assertion reports the failure.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void setVersionCode(Activity activity, int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = activity.getPackageName();
        info.versionCode = versionCode;
        // Installing package info under the same package name replaces what the shadow package
        // manager reports, so code reading the app's version code sees the value set here.
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    @Test
    public void fetchedNoticeIsShownInADialog() throws Exception {
        noticeXml = "<notices>" + notice(7, 1, "Maintenance", "The service stops at 2 am.", "", "N") + "</notices>";
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(NaverNoticeManager.getInstance().requestNaverNotice(activity));
        // The dialog appears only after the fetch completes, so the test waits for it instead of
        // asserting at once.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertEquals("Maintenance", shadowOf(dialog).getTitle().toString());
        assertEquals("The service stops at 2 am.", shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void newNoticesAreCounted() throws Exception {
        noticeXml = "<notices>" + notice(1, 1, "A", "a", "", "N") + notice(2, 3, "B", "b", "", "N") + "</notices>";
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // -1 marks "no answer yet", since 0 is a valid count. The wait ends once the callback has
        // stored any value.
        AtomicInteger count = new AtomicInteger(-1);
        assertTrue(NaverNoticeManager.getInstance().checkNewNoticeCount(activity, count::set));
        waitFor(() -> count.get() >= 0);
        // Both notices are counted, the one of type 1 and the one of type 3, giving 2.
        assertEquals(2, count.get());
    }

    @Test
    public void updateNoticeComparesVersionCodes() throws Exception {
        String updateXml = notice(3, 2, "Update", "Version 121 is out.", "121", "Y");
        NaverNoticeData update = NoticeListReader.read(new java.io.ByteArrayInputStream(
                ("<notices>" + updateXml + "</notices>").getBytes(StandardCharsets.UTF_8))).get(0);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        setVersionCode(activity, 121);
        // An installed code of 121, equal to updateVersion 121, counts as latest; at 120 it does
        // not.
        assertTrue(NaverNoticeUtil.isLatestVersion(activity, update));
        setVersionCode(activity, 120);
        assertFalse(NaverNoticeUtil.isLatestVersion(activity, update));

        // An older app gets the required update dialog.
        noticeXml = "<notices>" + updateXml + "</notices>";
        // The version code is still 120 here, so this update notice, marked required with Y, is
        // shown.
        NaverNoticeManager.getInstance().requestNaverNotice(activity);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Update", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void savedUpdateNoticeOffersAnUpgradeOnlyAboveTheInstalledVersion() throws Exception {
        NaverNoticeData update = NoticeListReader.read(new java.io.ByteArrayInputStream(
                ("<notices>" + notice(3, 2, "Update", "", "121", "N") + "</notices>").getBytes(StandardCharsets.UTF_8))).get(0);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // No notice request is made in this test, so upgradeAvailable below can rely only on the
        // notice saved here.
        NaverNoticeUtil.saveUpdateNoticeInfo(activity, update);

        // as home asks on its start, before the notices are requested
        setVersionCode(activity, 120);
        // 120 is below the saved 121, so an upgrade is offered; at 121 it is not.
        assertTrue(DeviceInfoUtils.upgradeAvailable(activity.getApplicationContext()));
        setVersionCode(activity, 121);
        assertFalse(DeviceInfoUtils.upgradeAvailable(activity.getApplicationContext()));
    }

    @Test
    public void archiveListsTheNotices() throws Exception {
        noticeXml = "<notices>" + notice(1, 1, "First", "a", "", "N") + notice(2, 3, "Second", "b", "", "N") + "</notices>";
        NaverNoticeArchiveActivity archive = Robolectric.buildActivity(NaverNoticeArchiveActivity.class).setup().get();
        android.widget.ListView list = archive.findViewById(com.nhn.android.searchserviceapi.R.id.naver_notice_listview);
        waitFor(() -> list.getAdapter() != null);
        // The list has a header and a footer around the two notices.
        assertEquals(4, list.getAdapter().getCount());
        // Position 2 is the second notice: the header is at 0, First at 1 and Second at 2.
        android.view.View row = list.getAdapter().getView(2, null, list);
        // A notice newer than the last visit carries the "new" mark after its title.
        assertEquals("Second", ((android.widget.TextView) row.findViewById(com.nhn.android.searchserviceapi.R.id.naver_notice_title)).getText().toString().trim());
    }
}
