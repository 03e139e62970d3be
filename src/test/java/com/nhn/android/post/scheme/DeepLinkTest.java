/*
 * Checks PostSchemeFinder's rules on naverpost links, and then where a few of those links and some
 * web URLs lead. Each link is wrapped in a VIEW intent and either checked for scheme, host and
 * version, or dispatched from a BaseActivity. The test then reads the intent or download request
 * that the dispatch produced. CommonUrlRouter is fed parsed http URLs, and the activity it starts
 * shows whether a page opens as a native screen or in the mini browser.
 */
package com.nhn.android.post.scheme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.nhn.android.post.BaseActivity;
import com.nhn.android.post.comm.webview.CommonUrlRouter;
import com.nhn.android.post.comm.webview.PostMiniWebBrowser;
import com.nhn.android.post.comm.webview.PostUrlParser;
import com.nhn.android.post.sub.SubActivity;
import com.nhn.android.post.sub.SubType;
import com.nhn.android.post.viewer.MugViewerActivity;
import com.nhn.android.post.write.metainfo.PostEditSeriesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The deep links' rules (scheme, host, version gate from config_common.properties) and where the links
 * and the web pages' URLs lead. The open link is followed from the launcher screen in the viewer's tests.
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    /**
     * Each link is wrapped in an ACTION_VIEW intent, as the system would deliver it.
     */
    private static PostSchemeFinder find(String link) {
        return new PostSchemeFinder(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }

    @Test
    public void linksAreCheckedForSchemeAndVersion() {
        // Version 2 is accepted and version 3 is refused, so the highest version served lies
        // between them. A host the finder does not know is also refused.
        assertTrue(find("naverpost://goHome?version=2").isServiceableVersion());
        PostSchemeFinder tooNew = find("naverpost://open?volumeNo=1&version=3");
        assertTrue(tooNew.isSchemeRequest());
        assertFalse(tooNew.isServiceableVersion());
        assertFalse(find("naverpost://unknownHost").isServiceableVersion());
        assertFalse(find("naverpost://").isExistHost());
        // An http URL is not a scheme request, even when it points at a post page.
        assertFalse(find("http://127.0.0.1:18080/postView.naver?volumeNo=1").isSchemeRequest());
    }

    @Test
    public void otherLinksRouteToTheirScreens() {
        // A plain BaseActivity is enough to host the dispatches, and its shadow records each
        // activity that is started.
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(host);

        String post = PostUrlParser.getPostView("77", "5", null);
        // The post URL is encoded so that its own query survives as the single url parameter of
        // bridgePage.
        find("naverpost://bridgePage?url=" + Uri.encode(post)).getPostScheme().dispatchActivity(host, new Intent());
        Intent viewer = shadow.getNextStartedActivity();
        assertEquals(MugViewerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals("77", viewer.getStringExtra("com.nhn.android.post.volumeNo"));

        find("naverpost://modifySeries?seriesNo=12").getPostScheme().dispatchActivity(host, new Intent());
        ShadowActivity.IntentForResult series = shadow.getNextStartedActivityForResult();
        // The series link starts the series editor for a result with request code 123.
        assertEquals(123, series.requestCode);
        assertEquals(PostEditSeriesActivity.class.getName(), series.intent.getComponent().getClassName());
        assertEquals("12", series.intent.getStringExtra("com.nhn.android.post.SeriesNo"));

        // The image download link enqueues a DownloadManager request for the decoded URL and does
        // not start any activity.
        find("naverpost://imagedownload?imageUrl=" + Uri.encode("http://127.0.0.1:18080/files/1/photo.png"))
                .getPostScheme().dispatchActivity(host, new Intent());
        DownloadManager downloads = (DownloadManager) host.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals("http://127.0.0.1:18080/files/1/photo.png",
                shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());

        CommonUrlRouter router = new CommonUrlRouter(host);
        // A tag overview page opens the native SubActivity with the TAG_OVERVIEW subtype instead
        // of a web view.
        router.routingUrl(null, PostUrlParser.newInstance("http://127.0.0.1:18080/tagOverView.naver?tag=sea"));
        Intent tag = shadow.getNextStartedActivity();
        assertEquals(SubActivity.class.getName(), tag.getComponent().getClassName());
        assertEquals(SubType.TAG_OVERVIEW.getType(), tag.getStringExtra("com.nhn.android.post.subtype"));
        // The stat page has no native screen, so it opens in the mini browser.
        router.routingUrl(null, PostUrlParser.newInstance("http://127.0.0.1:18080/stat.naver?volumeNo=77"));
        assertEquals(PostMiniWebBrowser.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        // An address on another host also opens in the mini browser.
        router.routingUrl(null, PostUrlParser.newInstance("https://example.org/page"));
        assertEquals(PostMiniWebBrowser.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }
}
