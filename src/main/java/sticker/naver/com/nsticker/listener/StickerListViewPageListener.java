/*
 * Hooked onto the pager, it asks the page fragment at the newly selected position to update its
 * download state.
 */
package sticker.naver.com.nsticker.listener;

import androidx.viewpager.widget.ViewPager;

import sticker.naver.com.nsticker.ui.StickerListViewPagerAdapter;
import sticker.naver.com.nsticker.ui.StickerPageFragment;

/**
 * Refreshes the download state of the page that comes into view.
 */
public class StickerListViewPageListener extends ViewPager.SimpleOnPageChangeListener {
    private final StickerListViewPagerAdapter adapter;

    public StickerListViewPageListener(StickerListViewPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onPageSelected(int position) {
        // Positions outside the adapter's range are ignored, so a selection made during a data
        // change cannot index past the list.
        if (position < 0 || position >= adapter.getCount()) {
            return;
        }
        StickerPageFragment page = adapter.getItemToCache(position);
        // Null when no fragment is cached for that position yet.
        if (page != null) {
            page.refreshDownloadState();
        }
    }
}
