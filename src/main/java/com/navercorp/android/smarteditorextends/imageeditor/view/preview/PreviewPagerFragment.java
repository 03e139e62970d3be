/*
 * Hosts a swipeable pager with one preview fragment per image and reports paging activity to the
 * main presenter. The main presenter supplies the page count. The pager tells it which page is
 * selected and the scroll state, and a tap toggles the app bar and submenu. Swiping is turned on
 * at setup and later allowed only while no menu is open. The start page arrives through the
 * fragment arguments set by create.
 */
package com.navercorp.android.smarteditorextends.imageeditor.view.preview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.navercorp.android.smarteditorextends.imageeditor.R;
import com.navercorp.android.smarteditorextends.imageeditor.view.BaseFragment;
import com.navercorp.android.smarteditorextends.imageeditor.view.LockableViewPager;
import com.navercorp.android.smarteditorextends.imageeditor.view.menu.MainMenu;

public class PreviewPagerFragment extends BaseFragment {

    private static final String INITIAL_PAGE_NUMBER = "InitialPageNumber";

    private LockableViewPager previewPager;

    private int initialPageNumber = 0;

    /**
     * Use this factory rather than the constructor, because onCreate reads the start page back
     * from the arguments bundle, defaulting to 0.
     */
    public static PreviewPagerFragment create(int initialPageNum) {
        PreviewPagerFragment pagerFragment = new PreviewPagerFragment();
        Bundle args = new Bundle();
        args.putInt(INITIAL_PAGE_NUMBER, initialPageNum);
        pagerFragment.setArguments(args);
        return pagerFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            initialPageNumber = getArguments().getInt(INITIAL_PAGE_NUMBER, 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        previewPager = (LockableViewPager) inflater.inflate(R.layout.preview_pager_fragment, container, false);
        return previewPager;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without a main presenter the pager gets no adapter or listeners, so it shows nothing.
        if (getMainPresenter() == null) {
            return;
        }

        previewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                getMainPresenter().setCurrentPageNum(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                getMainPresenter().setScrolling(state);
            }
        });
        previewPager.setAdapter(new PreviewAdapter(getChildFragmentManager()));
        // The presenter is also told the start page directly, rather than relying on the listener
        // firing for the initial item.
        previewPager.setCurrentItem(initialPageNumber);
        getMainPresenter().setCurrentPageNum(initialPageNumber);
        previewPager.setScrollable(true);
        previewPager.setOnTapGestureEventListener(motionEvent -> getMainPresenter().toggleAppbarAndSubMenu());
    }

    /**
     * Paging is allowed only when the menu is CLOSED; any open menu locks the pager.
     */
    public void onMenuChanged(MainMenu uiMenuMode) {
        previewPager.setScrollable(MainMenu.CLOSED == uiMenuMode);
    }

    @Override
    public void onDestroyView() {
        // Dropped so the fragment keeps no reference to a destroyed view; onMenuChanged must not
        // be called between here and the next onCreateView.
        previewPager = null;
        super.onDestroyView();
    }

    /**
     * Creates each page as a fresh PreviewFragment that gets its index under "image.position".
     * FragmentStatePagerAdapter may destroy off-screen page fragments and later restore them from
     * saved state.
     */
    private class PreviewAdapter extends FragmentStatePagerAdapter {

        PreviewAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = new PreviewFragment();
            Bundle arguments = new Bundle();
            arguments.putInt("image.position", position);
            fragment.setArguments(arguments);
            return fragment;
        }

        @Override
        public int getCount() {
            // Returns 0 when no main presenter is attached, which leaves the pager empty.
            if (getMainPresenter() != null) {
                return getMainPresenter().getImageCount();
            }
            return 0;
        }
    }

}
