/*
 * Robolectric tests that drive the editor's sticker toolbar item against a signed-in
 * ReadingFixture, whose server keeps a count of requests by name. Each test builds a real
 * SmartEditorActivity from the intent that SmartEditorActivity.open fires from a bare
 * BaseActivity, then opens the sticker panel by clicking the toolbar item and waiting for the
 * fragment tagged StickerMainFragment.TAG. The first test works through the panel's first page and
 * the editor's document. The second test works through the started-for-result shop activity and
 * the server's request counts. The helpers return null until a view or adapter exists, so
 * ReadingFixture.waitFor can poll them.
 */
package com.navercorp.android.smarteditor.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.nhn.android.post.smarteditor.SmartEditorActivity;
import com.navercorp.android.smarteditor.document.SEDocument;
import com.navercorp.android.smarteditor.componentModels.component.SESticker;
import com.navercorp.android.smarteditor.toolbar.common.customviews.SEToolbarItem;
import com.nhn.android.post.BaseActivity;
import com.nhn.android.post.ReadingFixture;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import sticker.naver.com.nsticker.R;
import sticker.naver.com.nsticker.ui.StickerMainFragment;
import sticker.naver.com.nsticker.ui.StickerPageFragment;
import sticker.naver.com.nsticker.ui.webview.StickerWebViewActivity;

/** The editor's sticker command opens the sticker panel on the service's packs; a downloaded sticker picked twice goes into the post; the panel's market button opens the shop page, and the panel asks for its packs again when the page closes. */
@RunWith(RobolectricTestRunner.class)
public class SEStickerCommandTest {
    /**
     * Created and signed in before each test and stopped after it; the market test reads its
     * server's per-request counts.
     */
    private ReadingFixture fixture;

    @Before
    public void setUp() throws Exception {
        // signIn returns the fixture itself, so the field holds the signed-in instance.
        fixture = new ReadingFixture().signIn();
    }

    @After
    public void tearDown() {
        fixture.stop();
    }

    /**
     * Returns null when no view with this id is under root and also when the list has no adapter
     * yet, so a wait condition can poll it before the page has built its list.
     */
    private static RecyclerView.Adapter<?> adapterOf(View root, int id) {
        RecyclerView recycler = root.findViewById(id);
        return recycler == null ? null : recycler.getAdapter();
    }

    /**
     * Skips page fragments whose view is not created yet, because callers call requireView on the
     * result; returns null until such a page exists.
     */
    private static StickerPageFragment firstPage(Fragment main) {
        for (Fragment child : main.getChildFragmentManager().getFragments()) {
            if (child instanceof StickerPageFragment && child.getView() != null) {
                return (StickerPageFragment) child;
            }
        }
        return null;
    }

    /**
     * Counts only SESticker components across indices 0 to size-1; the test compares counts before
     * and after, so stickers already in the document do not matter.
     */
    private static int stickers(SEDocument document) {
        int n = 0;
        for (int i = 0; i < document.size(); i++) {
            n += document.get(i) instanceof SESticker ? 1 : 0;
        }
        return n;
    }

    /**
     * The caller's shadow holds the intent that open started for a result; building the editor
     * from that intent runs it as open configured it, and idling the main looper runs the work
     * posted during setup.
     */
    private static SmartEditorActivity editor() {
        BaseActivity caller = Robolectric.buildActivity(BaseActivity.class).setup().get();
        SmartEditorActivity.open(caller);
        SmartEditorActivity editor = Robolectric.buildActivity(SmartEditorActivity.class,
                shadowOf(caller).getNextStartedActivityForResult().intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return editor;
    }

    private static Fragment openPanel(SmartEditorActivity editor) throws InterruptedException {
        editor.findViewById(SEToolbarItem.STICKER.viewId).performClick();
        // The panel fragment may be added after the click returns, so the lookup is polled before
        // it is read again below.
        ReadingFixture.waitFor(() -> editor.getSupportFragmentManager().findFragmentByTag(StickerMainFragment.TAG) != null);
        Fragment main = editor.getSupportFragmentManager().findFragmentByTag(StickerMainFragment.TAG);
        assertNotNull(main);
        return main;
    }

    @Test
    public void stickerCommandPicksAStickerOfADownloadedPack() throws Exception {
        SmartEditorActivity editor = editor();
        int before = stickers(editor.getDocument());

        Fragment main = openPanel(editor);
        // The page's view is created after the panel, so the first page is awaited before
        // requireView.
        ReadingFixture.waitFor(() -> firstPage(main) != null);
        View page = firstPage(main).requireView();
        // Downloading the pack fills the sticker list; the wait below lasts until the list's
        // adapter reports at least one item.
        page.findViewById(R.id.sticker_download).performClick();
        ReadingFixture.waitFor(() -> adapterOf(page, R.id.sticker_list) != null && adapterOf(page, R.id.sticker_list).getItemCount() > 0);

        RecyclerView list = page.findViewById(R.id.sticker_list);
        @SuppressWarnings("unchecked")
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        // Creates and binds a holder for position 0 directly, so item 0's view exists whether or
        // not the RecyclerView has laid out its children.
        RecyclerView.ViewHolder item = adapter.createViewHolder(list, adapter.getItemViewType(0));
        adapter.bindViewHolder(item, 0);
        // Two taps on the same sticker image; the assertion below expects exactly one more
        // sticker, so the pair must add one sticker, not two.
        item.itemView.findViewById(R.id.sticker_image).performClick();
        item.itemView.findViewById(R.id.sticker_image).performClick();
        // Runs any work the taps posted to the main looper before the document is counted.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(before + 1, stickers(editor.getDocument()));
    }

    @Test
    public void marketButtonOpensTheShopPageAndTheListIsAskedAgainWhenItCloses() throws Exception {
        SmartEditorActivity editor = editor();
        Fragment main = openPanel(editor);
        // Key under which the fixture's server counts pack-list requests.
        String lists = "proxystickerpacklistbyapp";
        // Waits until the panel has asked for its packs at least once, so the count taken below is
        // not read before the first request.
        ReadingFixture.waitFor(() -> fixture.server.getCounts().containsKey(lists));

        main.requireView().findViewById(R.id.sticker_setting_plus_layer).performClick();
        // The market button must start the shop for a result with STICKER_WEB_VIEW_REQUEST, since
        // the returned result is matched by that code.
        ShadowActivity.IntentForResult market = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(StickerWebViewActivity.STICKER_WEB_VIEW_REQUEST, market.requestCode);
        StickerWebViewActivity shop = Robolectric.buildActivity(StickerWebViewActivity.class, market.intent).setup().get();
        // the shop's host is a setting (nsticker.properties) pointing at this machine's stand-in
        assertEquals("http://127.0.0.1:18080/sticker/home", shadowOf((WebView) shop.findViewById(R.id.sticker_web_view)).getLastLoadedUrl());

        // Snapshot of the pack-list count before the shop closes, as the baseline for the refetch
        // check.
        int asked = fixture.server.getCounts().get(lists);
        shop.onBackPressed();
        // Hands the shop's result code and data to the editor for the intent it started, as the
        // system would when the shop finishes.
        shadowOf(editor).receiveResult(market.intent, shadowOf(shop).getResultCode(), shadowOf(shop).getResultIntent());
        ReadingFixture.waitFor(() -> fixture.server.getCounts().get(lists) > asked);
        // The wait only shows the count rose; this assertion also rules out more than one extra
        // request, e.g. 1 before gives exactly 2 after.
        assertEquals(asked + 1, (int) fixture.server.getCounts().get(lists));
    }
}
