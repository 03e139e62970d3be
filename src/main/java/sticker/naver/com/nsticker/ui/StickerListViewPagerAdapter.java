/*
 * Supplies one StickerPageFragment per sticker pack to the pager and records each fragment it
 * builds in a cache keyed by the pack, so callers can reach a created page by position through
 * getItemToCache. Every page shares the theme, item listener and grid decoration given to the
 * constructor.
 */
package sticker.naver.com.nsticker.ui;

import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

import sticker.naver.com.nsticker.cache.StickerPageFragmentCache;
import sticker.naver.com.nsticker.listener.StickerItemListener;
import sticker.naver.com.nsticker.network.model.StickerPack;

public class StickerListViewPagerAdapter extends FragmentStatePagerAdapter {
    private final StickerPageFragmentCache cache = new StickerPageFragmentCache();
    private List<StickerPack> stickerPackList = new ArrayList<>();
    private final int stickerThemeResId;
    private final StickerItemListener stickerItemListener;
    private final StickerListGridItemDecoration stickerListGridItemDecoration;

    public StickerListViewPagerAdapter(FragmentManager fm,
                                       int stickerThemeResId,
                                       StickerItemListener stickerItemListener,
                                       StickerListGridItemDecoration stickerListGridItemDecoration) {
        super(fm);
        this.stickerThemeResId = stickerThemeResId;
        this.stickerItemListener = stickerItemListener;
        this.stickerListGridItemDecoration = stickerListGridItemDecoration;
    }

    public void setStickerPackList(List<StickerPack> stickerPackList) {
        // The given list is kept by reference, and every page is rebuilt from it.
        this.stickerPackList = stickerPackList;
        notifyDataSetChanged();
    }

    @Override
    public Parcelable saveState() {
        // Super still runs its saving step, but the pager gets no state back, so no fragment state
        // is restored later.
        super.saveState();
        //super의 bundle을 return하지 않는 method overriding
        return null;
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page is treated as changed, so pages are recreated on notifyDataSetChanged
        return POSITION_NONE;
    }

    @Override
    public Fragment getItem(int position) {
        StickerPack stickerPack = stickerPackList.get(position);
        StickerPageFragment stickerPageFragment =
                StickerPageFragment.newInstance(stickerPack, stickerThemeResId, stickerListGridItemDecoration);
        stickerPageFragment.setStickerItemListener(stickerItemListener);
        // Recorded here because the pager calls getItem only when it needs a new fragment, and
        // getItemToCache looks it up by the same pack.
        cache.put(stickerPack, stickerPageFragment);
        return stickerPageFragment;
    }

    /**
     * Returns what the cache holds for the pack at this position; unlike getItem, it does not
     * create a fragment.
     */
    public StickerPageFragment getItemToCache(int position) {
        StickerPack stickerPack = stickerPackList.get(position);
        return cache.get(stickerPack);
    }

    @Override
    public int getCount() {
        return stickerPackList.size();
    }
}
