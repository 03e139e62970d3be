/*
 * Runs the sticker panel against a local HTTP server started once for the whole class. The server
 * answers the pack list with one pack, p1, whose fileUrl points back to the server, and it serves
 * an in-memory zip for every other path. The static counters listFailures and zipFailures make the
 * next list or zip request fail once; the retry tests set them before showing the panel. Each test
 * builds a FragmentActivity, sets the panel up through panel, shows it and polls with waitFor.
 * This is needed because requests are answered on the server's threads while the panel's UI work
 * runs on the Robolectric main looper.
 */
package sticker.naver.com.nsticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sticker.naver.com.nsticker.cache.StickerPageViewModelCache;
import sticker.naver.com.nsticker.configuration.StickerOptions;
import sticker.naver.com.nsticker.configuration.StickerResources;
import sticker.naver.com.nsticker.databinding.FragmentStickerPageBinding;
import sticker.naver.com.nsticker.listener.NStickerListener;
import sticker.naver.com.nsticker.network.model.Sticker;
import sticker.naver.com.nsticker.ui.StickerMainFragment;
import sticker.naver.com.nsticker.ui.StickerPageFragment;
import sticker.naver.com.nsticker.ui.model.SelectSticker;
import sticker.naver.com.nsticker.ui.preview.StickerPreview;
import sticker.naver.com.nsticker.utils.StickerUtils;

/** The sticker panel lists the packs from the sticker API, downloads a pack and hands the picked sticker back. */
@RunWith(RobolectricTestRunner.class)
public class StickerPanelTest {
    /**
     * Shared by all tests; started on a free port in startServer and stopped in stopServer.
     */
    private static HttpServer server;
    /**
     * Built once and used both as the pack body and as the input for the list's md5 field, so the
     * two always agree.
     */
    private static byte[] zip;
    /**
     * Number of pack-list requests still to be answered with 500; each failing request takes one
     * off.
     */
    private static int listFailures;
    /**
     * Number of .zip requests still to be answered with 404, counted down the same way.
     */
    private static int zipFailures;

    /**
     * The zip holds an info.txt entry with a one-sticker JSON list, pack p1, code p1_001, file
     * p1_001.png, 100 by 100. A p1_001.png entry follows, whose name matches file_name in
     * info.txt.
     */
    static byte[] packZip() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            out.putNextEntry(new ZipEntry("info.txt"));
            out.write(("[{\"index\":0,\"packCode\":\"p1\",\"code\":\"p1_001\",\"file_name\":\"p1_001.png\","
                    + "\"image_original_file_name\":\"p1_001.png\",\"image_width\":100,\"image_height\":100}]").getBytes(StandardCharsets.UTF_8));
            out.putNextEntry(new ZipEntry("p1_001.png"));
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        return bytes.toByteArray();
    }

    static String md5(byte[] data) throws Exception {
        // An MD5 digest is 16 bytes; read as a positive BigInteger and printed as hex padded with
        // zeros to 32 digits, a digest that starts with a zero byte still gives a full-length
        // string.
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
    }

    @BeforeClass
    public static void startServer() throws Exception {
        zip = packZip();
        // Port 0 lets the system pick a free port, and a backlog of 0 takes the default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] body;
            // The failure checks come before the normal answers, so a counter that is set is used
            // up first, whatever the request.
            if (path.endsWith("proxyStickerPackListByApp.json") && listFailures > 0) {
                listFailures--;
                exchange.sendResponseHeaders(500, -1);
                exchange.close();
                return;
            }
            if (path.endsWith(".zip") && zipFailures > 0) {
                zipFailures--;
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            if (path.endsWith("proxyStickerPackListByApp.json")) {
                // The list builds its URLs from the port actually bound, which is only known once
                // the server exists.
                String base = "http://127.0.0.1:" + server.getAddress().getPort();
                try {
                    body = ("{\"result\":{\"stickerPacks\":[{\"pack\":\"p1\",\"key\":\"k1\",\"fileUrl\":\"" + base + "/packs/p1.zip\","
                            + "\"md5\":\"" + md5(zip) + "\",\"isAnimated\":false,\"tabOnImageUrl\":\"" + base + "/tabs/p1_on.png\",\"tabOffImageUrl\":\"" + base + "/tabs/p1_off.png\"}],\"unusedStickerPacks\":[],\"user\":{\"iconDisplayYn\":true}}}")
                            .getBytes(StandardCharsets.UTF_8);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            } else {
                // Every path other than the list gets the zip bytes, the pack zip and the tab
                // image URLs alike.
                body = zip;
            }
            // The length is sent before the body, so the client reads a fixed-length reply; the -1
            // in the failure replies means no body.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // After start, once the port is known, the server's root URL is published under the
        // nsticker.apiRootUrl system property; stopServer clears it.
        System.setProperty("nsticker.apiRootUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("nsticker.apiRootUrl");
        server.stop(0);
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 200 rounds of 25 ms, about five seconds. Each round sleeps so the server threads
        // can answer, then drains the main looper so the panel's posted callbacks run. On time-out
        // it returns quietly, and the caller's assertion reports the failure.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static RecyclerView.Adapter<?> adapterOf(View root, int id) {
        RecyclerView recycler = root.findViewById(id);
        // Returns null when the recycler is not in the tree.
        return recycler == null ? null : recycler.getAdapter();
    }

    @Test
    public void packIsListedDownloadedAndStickerPicked() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final List<String> events = new ArrayList<>();
        NSticker nsticker = panel(activity, events);
        nsticker.show();
        assertTrue(nsticker.isShown());

        Fragment main = activity.getSupportFragmentManager().findFragmentByTag(StickerMainFragment.TAG);
        assertNotNull(main);
        View mainView = main.requireView();
        // The pack list fills once the list response has been handled.
        waitFor(() -> adapterOf(mainView, R.id.sticker_pack_recycler).getItemCount() > 0);
        assertTrue(adapterOf(mainView, R.id.sticker_pack_recycler).getItemCount() > 0);

        // The first page fragment is found only after the pack list has created pages and that
        // page's view exists.
        waitFor(() -> firstPage(main) != null);
        StickerPageFragment page = firstPage(main);
        assertNotNull(page);
        View pageView = page.requireView();
        // Tapping download fetches p1.zip; once it is in, the sticker list holds the single
        // sticker from info.txt.
        pageView.findViewById(R.id.sticker_download).performClick();
        waitFor(() -> adapterOf(pageView, R.id.sticker_list).getItemCount() > 0);
        assertEquals(1, adapterOf(pageView, R.id.sticker_list).getItemCount());

        RecyclerView stickers = pageView.findViewById(R.id.sticker_list);
        @SuppressWarnings("unchecked")
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) stickers.getAdapter();
        // A view holder for position 0 is created and bound by hand, and its item view is clicked
        // directly.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(stickers, adapter.getItemViewType(0));
        adapter.bindViewHolder(holder, 0);
        shadowOf(Looper.getMainLooper()).idle();
        View item = holder.itemView;
        // With enableDoubleClickSelected on, the first tap reports onStickerItemClicked and the
        // second tap on the same sticker reports onStickerSelected.
        item.findViewById(R.id.sticker_image).performClick();
        item.findViewById(R.id.sticker_image).performClick();
        assertEquals("[clicked p1_001, selected p1_001]", events.toString());

        nsticker.hide();
        assertFalse(nsticker.isShown());
    }

    private static NSticker panel(FragmentActivity activity, final List<String> events) {
        // initialize runs before any view or builder work, both here and in the test that calls it
        // on its own first.
        NSticker.initialize(activity);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        StickerPreview preview = new StickerPreview(activity, null);
        preview.setId(View.generateViewId());
        FrameLayout container = new FrameLayout(activity);
        container.setId(View.generateViewId());
        layout.addView(preview);
        // The preview sits above a fixed 1080 by 1200 container, and both get generated ids so
        // StickerResources can name them.
        layout.addView(container, new LinearLayout.LayoutParams(1080, 1200));
        activity.setContentView(layout);

        // The builder takes the activity's fragment manager, which is where the tests later find
        // the main fragment by StickerMainFragment.TAG.
        NSticker nsticker = new NSticker.Builder(activity.getSupportFragmentManager())
                .setServiceCode("post")
                .setStickerResources(new StickerResources.Builder().setContainerResId(container.getId()).setPreviewResId(preview.getId()).build())
                .setStickerOptions(new StickerOptions.Builder().enableDoubleClickSelected(true).build())
                .build();
        // Clicks, selections and preview closes become short strings in events; the other
        // callbacks do nothing.
        nsticker.setNStickerListener(new NStickerListener() {
            @Override public void onStickerItemClicked(SelectSticker s) { events.add("clicked " + s.getCode()); }
            @Override public void onStickerSelected(SelectSticker s) { events.add("selected " + s.getCode()); }
            @Override public void onStickerPreviewClosed() { events.add("closed"); }
            @Override public void onMyStickerClick() { }
            @Override public void onMarketClick() { }
            @Override public void onStickerPackDownloaded(boolean isDownloaded) { }
        });
        return nsticker;
    }

    @Test
    public void failedListOffersRetryAndStalePacksAreRemoved() throws Exception {
        // The first list request answers 500, so the panel shows its retry area.
        listFailures = 1;
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NSticker.initialize(activity);
        // Asking for the pack dir of "retired" leaves a directory behind, as the next line checks;
        // the list never names that pack.
        java.io.File stale = sticker.naver.com.nsticker.utils.StickerUtils.getStickerPackDir(activity, "retired");
        assertTrue(stale.isDirectory());
        NSticker nsticker = panel(activity, new ArrayList<String>());
        nsticker.show();
        View mainView = activity.getSupportFragmentManager().findFragmentByTag(StickerMainFragment.TAG).requireView();
        View retry = mainView.findViewById(R.id.sticker_network_retry_container);
        waitFor(() -> retry.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, retry.getVisibility());

        mainView.findViewById(R.id.sticker_network_retry).performClick();
        // The wait ends only when the list has loaded and the stale directory is also gone.
        waitFor(() -> adapterOf(mainView, R.id.sticker_pack_recycler).getItemCount() > 0 && !stale.exists());
        assertTrue(adapterOf(mainView, R.id.sticker_pack_recycler).getItemCount() > 0);
        // The retry area is hidden again once the list has loaded.
        assertEquals(View.GONE, retry.getVisibility());
        assertFalse(stale.exists());
    }

    @Test
    public void failedPackDownloadCanBeRetried() throws Exception {
        // The page view-model cache is a singleton that outlives the activity, so it is cleared
        // before and after this test to keep other tests' download state out.
        StickerPageViewModelCache.INSTANCE.clear();
        // The first zip request answers 404.
        zipFailures = 1;
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NSticker nsticker = panel(activity, new ArrayList<String>());
        nsticker.show();
        Fragment main = activity.getSupportFragmentManager().findFragmentByTag(StickerMainFragment.TAG);
        waitFor(() -> firstPage(main) != null);
        View pageView = firstPage(main).requireView();
        FragmentStickerPageBinding binding = DataBindingUtil.getBinding(pageView);

        pageView.findViewById(R.id.sticker_download).performClick();
        // The failure has been handled once zipFailures is back at 0 and the page binding's
        // download progress is null again.
        waitFor(() -> zipFailures == 0 && binding.getStickerDownloadProgress() == null);
        assertNull(binding.getStickerDownloadProgress());

        // The second tap is served normally, and the sticker list fills.
        pageView.findViewById(R.id.sticker_download).performClick();
        waitFor(() -> adapterOf(pageView, R.id.sticker_list).getItemCount() > 0);
        assertEquals(1, adapterOf(pageView, R.id.sticker_list).getItemCount());
        StickerPageViewModelCache.INSTANCE.clear();
    }

    @Test
    public void stickerWithoutUrlOrOriginalFileHasNoPreviewUri() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Sticker sticker = new Sticker();
        sticker.setPackCode("p1");
        // A sticker with only its pack code set has neither a URL nor an original file name, so no
        // preview URI is built and null comes back.
        assertNull(StickerUtils.getStickerOriginalImageUri(activity, sticker));
    }

    private static StickerPageFragment firstPage(Fragment main) {
        // Returns the first page fragment whose view exists, skipping pages not yet created, or
        // null when none is ready.
        for (Fragment child : main.getChildFragmentManager().getFragments()) {
            if (child instanceof StickerPageFragment && child.getView() != null) {
                return (StickerPageFragment) child;
            }
        }
        return null;
    }
}
