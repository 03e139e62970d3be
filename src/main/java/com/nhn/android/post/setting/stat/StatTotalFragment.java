/*
 * Shows four statistics web pages in a swipeable pager with a tab strip, one page per StatPageType
 * constant in declaration order. The pager position is used as the enum ordinal in three places:
 * click logging on page selection, the page URL and the tab title. So the enum order, the title
 * switch and the pager must stay aligned. The adapter tracks whichever page is primary, starts its
 * web view loading when it becomes primary, and reload() forwards to that page. The close button
 * logs a click and finishes the host activity.
 */
package com.nhn.android.post.setting.stat;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.OrigViewPager;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.nhn.android.post.R;
import com.nhn.android.post.comm.customview.SafeViewPager;
import com.nhn.android.post.home.PagerSlidingTabStrip;
import com.nhn.android.post.nclick.NClicksData;
import com.nhn.android.post.nclick.NClicksHelper;
import com.nhn.android.post.sub.fragment.StatWebViewFragment;
import com.nhn.android.post.sub.fragment.SubFragment;

public class StatTotalFragment extends SubFragment {
    private SafeViewPager viewPager;
    private PagerSlidingTabStrip pagerSlidingTabStrip;
    private View btnClose;

    private StatWebViewAdapter webViewAdpater;

    @Override
    public Dialog onCreateDialog(final int id, final Bundle args) {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_stat_view, container, false);

        init(view);

        return view;
    }

    private void init(View view) {
        viewPager = (SafeViewPager) view.findViewById(R.id.view_pager);
        pagerSlidingTabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.layout_stat_tab);
        btnClose = view.findViewById(R.id.btn_close);

        webViewAdpater = new StatWebViewAdapter(getChildFragmentManager());
        viewPager.setAdapter(webViewAdpater);
        // A limit equal to the page count (4) keeps every created page alive, so switching tabs
        // does not destroy and rebuild a web view.
        viewPager.setOffscreenPageLimit(StatPageType.values().length);

        pagerSlidingTabStrip.setViewPager(viewPager);
        pagerSlidingTabStrip.setOnPageChangeListener(new OrigViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Position maps straight to ordinal: position 2 gives USER and logs the CSP_USER
                // click.
                StatPageType statPageType = StatPageType.values()[position];

                switch (statPageType) {
                    case TODAY:
                        NClicksHelper.requestNClicks(NClicksData.CSP_TODAY);
                        break;
                    case VISIT:
                        NClicksHelper.requestNClicks(NClicksData.CSP_VISIT);
                        break;
                    case USER:
                        NClicksHelper.requestNClicks(NClicksData.CSP_USER);
                        break;
                    case RANK:
                        NClicksHelper.requestNClicks(NClicksData.CSP_RANK);
                        break;
                    default:
                        break;
                }
            }
        });

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NClicksHelper.requestNClicks(NClicksData.CSP_BACK);
                // Closing ends the whole host activity, not just this fragment.
                getActivity().finish();
            }
        });
    }

    @Override
    public void reload() {
        // The current fragment stays null until the pager first calls setPrimaryItem, so a reload
        // before then does nothing.
        if (webViewAdpater != null && webViewAdpater.getCurrentFragment() != null) {
            webViewAdpater.getCurrentFragment().reload();
        }
    }

    @Override
    protected int getTitleLayoutResourceId() {
        return 0;
    }

    @Override
    protected void initTitleLayoutChileViews(View titleLayoutView) {

    }

    private class StatWebViewAdapter extends FragmentPagerAdapter implements PagerSlidingTabStrip.TabAdapter {
        /**
         * Page last passed to setPrimaryItem; it is compared by identity to detect a change of
         * primary page.
         */
        private StatWebViewFragment mCurrentFragment;

        public StatWebViewAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The pager calls getItem only when no fragment for the position exists yet in the
            // child FragmentManager, so each page is built once per manager.
            StatWebViewFragment fragment = new StatWebViewFragment();

            Bundle args = new Bundle();
            args.putString("com.nhn.android.post.url", StatPageType.values()[position].getUrl());
            fragment.setArguments(args);

            // Only the TODAY page keeps preloading enabled. The others have it switched off and
            // get loaded through startLoadWebview when they become primary.
            if (position != StatPageType.TODAY.ordinal()) {
                fragment.setPreloadEnable(false);
            }

            return fragment;
        }

        @Override
        public String getTitle(int position) {
            // Positions 0 to 3 match TODAY, VISIT, USER and RANK; any other position yields an
            // empty title.
            switch (position) {
                case 0:
                    return getString(R.string.stat_today);
                case 1:
                    return getString(R.string.stat_visit);
                case 2:
                    return getString(R.string.stat_user);
                case 3:
                    return getString(R.string.stat_rank);
                default:
                    return "";
            }
        }

        @Override
        public int getCount() {
            return StatPageType.values().length;
        }

        public StatWebViewFragment getCurrentFragment() {
            return mCurrentFragment;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // The pager calls this on every update pass, so the identity check makes
            // startLoadWebview run once per change of primary page rather than repeatedly.
            if (getCurrentFragment() != object) {
                mCurrentFragment = ((StatWebViewFragment) object);
                mCurrentFragment.startLoadWebview();
            }
            super.setPrimaryItem(container, position, object);
        }
    }
}
