package com.navercorp.android.smarteditor.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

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

import sticker.naver.com.nsticker.R;
import sticker.naver.com.nsticker.ui.StickerMainFragment;
import sticker.naver.com.nsticker.ui.StickerPageFragment;

/** The editor's sticker command opens the sticker panel on the service's packs; a downloaded sticker picked twice goes into the post. */
@RunWith(RobolectricTestRunner.class)
public class SEStickerCommandTest {
    private ReadingFixture fixture;

    @Before
    public void setUp() throws Exception {
        fixture = new ReadingFixture().signIn();
    }

    @After
    public void tearDown() {
        fixture.stop();
    }

    private static RecyclerView.Adapter<?> adapterOf(View root, int id) {
        RecyclerView recycler = root.findViewById(id);
        return recycler == null ? null : recycler.getAdapter();
    }

    private static StickerPageFragment firstPage(Fragment main) {
        for (Fragment child : main.getChildFragmentManager().getFragments()) {
            if (child instanceof StickerPageFragment && child.getView() != null) {
                return (StickerPageFragment) child;
            }
        }
        return null;
    }

    private static int stickers(SEDocument document) {
        int n = 0;
        for (int i = 0; i < document.size(); i++) {
            n += document.get(i) instanceof SESticker ? 1 : 0;
        }
        return n;
    }

    @Test
    public void stickerCommandPicksAStickerOfADownloadedPack() throws Exception {
        BaseActivity caller = Robolectric.buildActivity(BaseActivity.class).setup().get();
        SmartEditorActivity.open(caller);
        SmartEditorActivity editor = Robolectric.buildActivity(SmartEditorActivity.class,
                shadowOf(caller).getNextStartedActivityForResult().intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        int before = stickers(editor.getDocument());

        editor.findViewById(SEToolbarItem.STICKER.viewId).performClick();
        ReadingFixture.waitFor(() -> editor.getSupportFragmentManager().findFragmentByTag(StickerMainFragment.TAG) != null);
        Fragment main = editor.getSupportFragmentManager().findFragmentByTag(StickerMainFragment.TAG);
        assertNotNull(main);
        ReadingFixture.waitFor(() -> firstPage(main) != null);
        View page = firstPage(main).requireView();
        page.findViewById(R.id.sticker_download).performClick();
        ReadingFixture.waitFor(() -> adapterOf(page, R.id.sticker_list) != null && adapterOf(page, R.id.sticker_list).getItemCount() > 0);

        RecyclerView list = page.findViewById(R.id.sticker_list);
        @SuppressWarnings("unchecked")
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        RecyclerView.ViewHolder item = adapter.createViewHolder(list, adapter.getItemViewType(0));
        adapter.bindViewHolder(item, 0);
        item.itemView.findViewById(R.id.sticker_image).performClick();
        item.itemView.findViewById(R.id.sticker_image).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(before + 1, stickers(editor.getDocument()));
    }
}
