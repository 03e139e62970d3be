/*
 * Shows a following list as a web page under a title bar with three tabs for people, tags and
 * boards, and each tab can carry a count badge. Title setup parses currentUrl once to pick the
 * starting tab and keep the member number. Tapping a tab builds a new list URL from that member
 * number and the tab's code, stores it in currentUrl and loads it. Header-title URLs handled in
 * processUrl carry the three counts, which are kept in tabCountArray by tab position and read back
 * by the adapter when the strip redraws. Tab display names live on the shared enum constants and
 * are refreshed from resources each time the tabs are configured.
 */
package com.nhn.android.post.sub.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nhn.android.post.R;
import com.nhn.android.post.comm.webview.PostUrlParser;
import com.nhn.android.post.home.PagerSlidingTabStrip;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

public class MyFollowingListFragment extends SubFragment {

    private static final String TAG_COUNT = "tagCount";

    private static final String PERSON_COUNT = "personCount";

    private static final String BOARD_COUNT = "boardCount";

    private TextView txtTitle;

    private TextView txtTitleCount;

    private PagerSlidingTabStrip tabs;

    private MyFollowingListTab currentTab;

    /**
     * Counts keyed by tab position (0 person, 1 tag, 2 board). It stays empty until a header-title
     * URL arrives and is filled only in processUrl.
     */
    private SparseArray<String> tabCountArray = new SparseArray<String>();

    /**
     * Parser for the URL this fragment was opened with. Its member number is reused for every tab
     * request, and its author-home check gates title and count updates.
     */
    private PostUrlParser fragmentUrlParser;

    @Override
    protected void initTitleLayoutChileViews(View titleLayout) {
        View backBtn = (View) titleLayout.findViewById(R.id.img_back);
        txtTitle = (TextView) titleLayout.findViewById(R.id.title);
        txtTitleCount = (TextView) titleLayout.findViewById(R.id.title_count);

        configTabs();

        backBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Guarded because the click can arrive after the fragment is detached or while the
                // activity is already finishing.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    getActivity().finish();
                }
            }
        });
    }

    /**
     * Reads the starting tab from currentUrl's followType parameter, with anything unmatched
     * falling back to PERSON, and loads tab names before touching views. This way the enum state
     * is ready even when fragmentView is null and the strip is left unwired.
     */
    private void configTabs() {
        fragmentUrlParser = PostUrlParser.newInstance(currentUrl);
        currentTab = MyFollowingListTab.find(fragmentUrlParser);
        // Names are stored on the enum constants, so every instance of this fragment shares them.
        // A resource array shorter than three leaves the remaining names unset.
        MyFollowingListTab.setNames(getResources().getStringArray(R.array.my_following_list_tab_names));
        if (fragmentView == null) {
            return;
        }
        tabs = (PagerSlidingTabStrip) fragmentView.findViewById(R.id.tabs_my_following_list);
        tabs.setSlidingTapAdapter(new MyFollowingListTabAdapter());

        tabs.setTabItemClickListener(new PagerSlidingTabStrip.OnTabItemClickListener() {
            @Override
            public void onTabItemClick(int position) {
                String memberNo = fragmentUrlParser.getMemberNo();
                String followType = MyFollowingListTab.findByPosition(position).getCode();
                String requestUrl = PostUrlParser.getMyFollowingListUrl(memberNo, followType);
                // currentUrl is overwritten so that a later configTabs, for example after the view
                // is recreated, parses the last tapped tab's URL rather than the original one.
                currentUrl = requestUrl;
                loadUrl(requestUrl);
            }
        });
        // Selects the tab matched from the URL; for example, followType=TAG selects position 1.
        tabs.setSelection(currentTab.getPosition());
    }

    @Override
    public void onDestroyView() {
        // Cleared before super so that a processUrl arriving after the view is gone skips
        // notifyDataSetChanged.
        tabs = null;
        super.onDestroyView();
    }

    @Override
    public void processUrl(PostUrlParser urlParser) {
        super.processUrl(urlParser);
        if (urlParser.isSetHeaderTitle()) {
            // Title and counts are left untouched when the fragment's own URL is an author home,
            // even if the page asks to set them.
            if (fragmentUrlParser.isAuthorHome()) {
                return;
            }
            String comTitle = urlParser.getParameter("title");
            if (txtTitle != null && StringUtils.isNotBlank(comTitle)) {
                txtTitle.setText(Html.fromHtml(comTitle));
            }
            NormalFragment.showTitleCount(urlParser, txtTitleCount);

            String personCount = urlParser.getParameter(PERSON_COUNT);
            String tagCount = urlParser.getParameter(TAG_COUNT);
            String boardCount = urlParser.getParameter(BOARD_COUNT);
            // Cleared first so that a count missing from this URL is stored as null and hides that
            // tab's badge, instead of keeping an old value.
            tabCountArray.clear();
            tabCountArray.put(MyFollowingListTab.PERSON.getPosition(), personCount);
            tabCountArray.put(MyFollowingListTab.TAG.getPosition(), tagCount);
            tabCountArray.put(MyFollowingListTab.BOARD.getPosition(), boardCount);
            if (tabs != null) {
                // Makes the strip rebuild its tab views, which read the new counts through
                // getTabCount.
                tabs.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected int getTitleLayoutResourceId() {
        return R.layout.layout_title_my_following_list;
    }

    @Override
    public Dialog onCreateDialog(int id, Bundle args) {
        return null;
    }

    private enum MyFollowingListTab {

        PERSON(0, "PERSON"), TAG(1, "TAG"), BOARD(2, "BOARD");

        private static final String FOLLOW_TYPE = "followType";

        private int position;

        private String code;

        private String name;

        private MyFollowingListTab(int position, String code) {
            this.position = position;
            this.code = code;
        }

        public static MyFollowingListTab findByPosition(int position) {
            for (MyFollowingListTab tab : values()) {
                if (tab.getPosition() == position) {
                    return tab;
                }
            }
            // A position outside 0 to 2 falls back to PERSON.
            return MyFollowingListTab.PERSON;
        }

        public static void setNames(String[] names) {
            for (MyFollowingListTab tab : values()) {
                // An index past the end of names throws, and the error is swallowed, leaving that
                // tab's name unchanged.
                try {
                    tab.setName(names[tab.getPosition()]);
                } catch (Throwable ignore) {
                }
            }
        }

        public static MyFollowingListTab find(PostUrlParser parser) {
            if (parser == null) {
                return MyFollowingListTab.PERSON;
            }
            for (MyFollowingListTab tab : values()) {
                // Exact, case-sensitive match of the followType parameter against each tab code; a
                // missing parameter matches no tab.
                if (StringUtils.equals(parser.getParameter(FOLLOW_TYPE), tab.getCode())) {
                    return tab;
                }
            }
            return MyFollowingListTab.PERSON;
        }

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public int getPosition() {
            return position;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    private class MyFollowingListTabAdapter implements PagerSlidingTabStrip.TabAdapter,
            PagerSlidingTabStrip.CustomViewTabProvider {

        @Override
        public void onTabSelected(View itemView, ViewGroup parent, int position) {
        }

        @Override
        public void onTabUnselected(View itemView, ViewGroup parent, int position) {
        }

        @Override
        public String getTitle(int position) {
            for (MyFollowingListTab tab : MyFollowingListTab.values()) {
                if (tab.getPosition() == position) {
                    return tab.getName();
                }
            }
            return MyFollowingListTab.PERSON.getName();
        }

        /**
         * Turns a stored count into badge text. No counts at all, a non-numeric value, or a value
         * of zero or less gives an empty string, and values above 999 give "+999". For example,
         * "1500" becomes "+999", "42" stays "42" and "0" becomes empty.
         */
        private String getTabCount(int position) {
            if (tabCountArray.size() <= 0) {
                return "";
            }
            String countStr = tabCountArray.get(position);
            if (!NumberUtils.isNumber(countStr)) {
                return "";
            }
            int count = Integer.valueOf(countStr);
            if (count <= 0) {
                return "";
            }
            if (count > 999)
                return "+999";
            return countStr;
        }

        @Override
        public int getCount() {
            // Fixed at three to match the three MyFollowingListTab constants and their positions.
            return 3;
        }

        @Override
        public View getView(int position, ViewGroup parent) {
            // A fresh view is inflated on every call, so nothing is reused between redraws.
            View customView = View.inflate(parent.getContext(), R.layout.layout_title_my_following_list_tab, null);
            TextView txtTabName = (TextView) customView.findViewById(R.id.txtMyFollowingListTabName);
            TextView txtTabCount = (TextView) customView.findViewById(R.id.txtMyFollowingListTabCount);

            txtTabName.setText(getTitle(position));
            String tabCount = getTabCount(position);
            // A blank count removes the badge from the layout with GONE rather than showing an
            // empty badge.
            if (StringUtils.isBlank(tabCount)) {
                txtTabCount.setVisibility(View.GONE);
            } else {
                txtTabCount.setVisibility(View.VISIBLE);
                txtTabCount.setText(tabCount);
            }
            return customView;
        }
    }

}
