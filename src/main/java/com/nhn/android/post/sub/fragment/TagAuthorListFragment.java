/*
 * Shows a tag's author list page under a two-tab strip that switches between the author list and
 * participant list URLs. The starting tab is found by matching the page URL, without its query,
 * against each tab's configured URL. A tab click builds a new URL from that tab's configured base
 * and the tag parameter of the first URL, stores it as currentUrl and loads it. The page sets the
 * header title and count through processUrl, except when the first URL is an author home.
 */
package com.nhn.android.post.sub.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.nhn.android.post.R;
import com.nhn.android.post.comm.webview.PostUrlParser;
import com.nhn.android.post.home.PagerSlidingTabStrip;
import com.nhn.android.post.tools.ConfigProperties;

import org.apache.commons.lang3.StringUtils;

public class TagAuthorListFragment extends SubFragment {

    /**
     * Key of the tag value read from the first URL and carried into each tab's URL.
     */
    private static final String TAG_PARAMETER = "tag";
    /**
     * Parsed from currentUrl when the title is set up and never re-parsed. The tag value and the
     * isAuthorHome check therefore always refer to the first URL.
     */
    private PostUrlParser fragmentUrlParser;
    private TextView txtTitle;
    private TextView txtTitleCount;
    private PagerSlidingTabStrip tabs;
    private TagAuthorListTab currentTab;

    @Override
    protected void initTitleLayoutChileViews(View titleLayout) {
        View imgBack = titleLayout.findViewById(R.id.img_back);
        txtTitle = (TextView) titleLayout.findViewById(R.id.title);
        txtTitleCount = (TextView) titleLayout.findViewById(R.id.title_count);

        configTabs();

        imgBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The back button finishes the host activity unless it is already finishing.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    getActivity().finish();
                }
            }
        });
    }

    private void configTabs() {
        fragmentUrlParser = PostUrlParser.newInstance(currentUrl);
        currentTab = TagAuthorListTab.find(fragmentUrlParser);
        // Names are filled in by position before the adapter is attached, so getTitle returns
        // them. This runs during onCreateView, when currentUrl and fragmentView are already set.
        TagAuthorListTab.setNames(getResources().getStringArray(R.array.tag_author_list_tab_names));

        if (fragmentView == null) {
            return;
        }

        tabs = (PagerSlidingTabStrip) fragmentView.findViewById(R.id.tabs);
        tabs.setSlidingTapAdapter(new TagPostListTabAdapter());
        tabs.setTabItemClickListener(new PagerSlidingTabStrip.OnTabItemClickListener() {

            @Override
            public void onTabItemClick(int tabIndex) {
                // For tabIndex 1, for example, PARTICIPANT is chosen. Its base URL is the common
                // property under tagParticipantList, combined with the first URL's tag value.
                TagAuthorListTab selected = TagAuthorListTab.findByPosition(tabIndex);
                String url = ConfigProperties.getPropertyCommon(selected.getCode());
                url = PostUrlParser.getTagAuthorListUrl(fragmentUrlParser.getParameter(TAG_PARAMETER), url);
                currentUrl = url;
                loadUrl(url);
            }
        });
        tabs.setSelection(currentTab.getPosition());
    }

    @Override
    public void onDestroyView() {
        // Nulling tabs makes processUrl skip the tab refresh once the view is gone.
        tabs = null;
        super.onDestroyView();
    }

    @Override
    public void processUrl(PostUrlParser parser) {
        // super runs first so comment photo requests are still handled. The title is rendered as
        // HTML and the count is shown through NormalFragment.showTitleCount.
        super.processUrl(parser);
        if (parser.isSetHeaderTitle()) {
            if (fragmentUrlParser.isAuthorHome()) {
                return;
            }

            String title = parser.getParameter("title");
            if (txtTitle != null && StringUtils.isNotBlank(title)) {
                txtTitle.setText(Html.fromHtml(title));
            }

            NormalFragment.showTitleCount(parser, txtTitleCount);

            if (tabs != null) {
                tabs.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected int getTitleLayoutResourceId() {
        return R.layout.layout_title_tag_author_list;
    }

    private static class TagPostListTabAdapter implements PagerSlidingTabStrip.TabAdapter, PagerSlidingTabStrip.TextTabProvider {
        @Override
        public int getCount() {
            // Tab count equals the number of enum constants, currently two.
            return TagAuthorListTab.values().length;
        }

        @Override
        public String getTitle(int position) {
            // Linear search by position. An unknown position falls back to the AUTHOR name.
            for (TagAuthorListTab tab : TagAuthorListTab.values()) {
                if (tab.getPosition() == position) {
                    return tab.getName();
                }
            }

            // never come here
            return TagAuthorListTab.AUTHOR.getName();
        }

        @Override
        public int getTextSizeInDP(int tabIndex) {
            // Every tab uses 15 dp text and passes no typeface path.
            return 15;
        }

        @Override
        public String getTextTypefacePath(int tabIndex) {
            return null;
        }
    }

    /**
     * position is the tab index. code is a ConfigProperties key for that tab's base URL. name is
     * filled in at runtime by setNames.
     */
    private enum TagAuthorListTab {
        AUTHOR(0, "tagAuthorList"),
        PARTICIPANT(1, "tagParticipantList");

        private int position;
        private String code;
        private String name;

        TagAuthorListTab(int position, String code) {
            this.position = position;
            this.code = code;
        }

        public static TagAuthorListTab findByPosition(int position) {
            for (TagAuthorListTab tab : TagAuthorListTab.values()) {
                if (tab.getPosition() == position) {
                    return tab;
                }
            }

            // An unknown position gives AUTHOR.
            return AUTHOR;
        }

        public static void setNames(String[] names) {
            for (TagAuthorListTab tab : TagAuthorListTab.values()) {
                // A names array shorter than the tabs leaves the missing names unset, because the
                // out-of-range error is swallowed. With a one-element array, for example,
                // PARTICIPANT keeps a null name.
                try {
                    tab.setName(names[tab.getPosition()]);
                } catch (Throwable ignored) {
                }
            }
        }

        public static TagAuthorListTab find(PostUrlParser parser) {
            if (parser == null) {
                return AUTHOR;
            }

            for (TagAuthorListTab tab : TagAuthorListTab.values()) {
                // Returns the first tab, in declaration order, whose configured URL occurs in the
                // URL without its query. AUTHOR is checked first and is also returned for a null
                // parser or no match.
                if (StringUtils.contains(parser.getUrlWithoutQuery()
                        , ConfigProperties.getPropertyCommon(tab.getCode()))) {
                    return tab;
                }
            }

            return AUTHOR;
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

    @Override
    public Dialog onCreateDialog(int dialogId, Bundle bundle) {
        // This screen creates no dialogs.
        return null;
    }
}
