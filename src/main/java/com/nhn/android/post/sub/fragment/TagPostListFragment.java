/*
 * Shows a tag's post list in a sub-fragment whose title bar holds a back button, a title, a count
 * and a two-tab strip that switches the sort order. When the title bar is built, the current URL
 * is parsed once and kept. Its sortType parameter picks the starting tab. A tab click builds a new
 * list URL from the kept tag parameter plus that tab's code, stores it as the current URL and
 * loads it. Each later URL may refresh the title, the count and the strip. Tab labels live on the
 * shared enum constants, so setNames must run before the adapter is asked for titles.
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

import org.apache.commons.lang3.StringUtils;

public class TagPostListFragment extends SubFragment {

	private static final String TAG_PARAMETER = "tag";
	private TextView txtTitle;
	private TextView txtTitleCount;
	private PagerSlidingTabStrip tabs;
	private TagPostListTab currentTab;
	/**
	 * Parser of the URL as it was when the tabs were configured. Every tab click reuses its tag
	 * parameter, and processUrl reads it, so configTabs must run before processUrl.
	 */
	private PostUrlParser fragmentUrlParser;

	@Override
	protected void initTitleLayoutChileViews(View popupTitleView) {
		View btnBack = (View) popupTitleView.findViewById(R.id.img_back);
		txtTitle = (TextView) popupTitleView.findViewById(R.id.title);
		txtTitleCount = (TextView) popupTitleView.findViewById(R.id.title_count);
		configTabs();
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Does nothing when the fragment is detached or the activity is already finishing.
				if (getActivity() != null && !getActivity().isFinishing()) {
					getActivity().finish();
				}
			}
		});
	}

	private void configTabs() {
		// The parser and the starting tab are set before the view check, so they exist even when
		// there is no strip to configure.
		fragmentUrlParser = PostUrlParser.newInstance(currentUrl);
		currentTab = TagPostListTab.find(fragmentUrlParser);
		// Labels are matched by index to tab position: entry 0 names CREATEDATE_DSC and entry 1
		// names RECOMMEND_DSC.
		TagPostListTab.setNames(getResources().getStringArray(R.array.tag_post_list_tab_names));

		if (fragmentView == null) {
			return;
		}
		this.tabs = (PagerSlidingTabStrip) fragmentView.findViewById(R.id.tabs);
		tabs.setSlidingTapAdapter(new TagPostListTabAdapter());
		tabs.setTabItemClickListener(new PagerSlidingTabStrip.OnTabItemClickListener() {

			@Override
			public void onTabItemClick(int position) {
				// Clicking position 1 asks for code "recentRecommend.dsc". The tag comes from the
				// URL parsed in configTabs, not from the URL loaded most recently.
				String tagPostListUrl = PostUrlParser.getTagPostListUrl(fragmentUrlParser.getParameter(TAG_PARAMETER),
						TagPostListTab.findByPosition(position).getCode());
				currentUrl = tagPostListUrl;
				loadUrl(tagPostListUrl);
			}
		});
		// An unknown or missing sortType selects position 0.
		tabs.setSelection(currentTab.getPosition());
	}

	@Override
	public void onDestroyView() {
		// Dropping the strip here makes processUrl skip notifyDataSetChanged once the view is
		// gone.
		this.tabs = null;
		super.onDestroyView();
	}

	@Override
	public void processUrl(PostUrlParser postUrlParser) {
		super.processUrl(postUrlParser);
		// The header is updated only when the URL asks for a header title, and never for an
		// author-home URL as judged by the parser kept from configTabs.
		if (!postUrlParser.isSetHeaderTitle()) {
			return;
		}
		if (fragmentUrlParser.isAuthorHome()) {
			return;
		}

		String title = postUrlParser.getParameter("title");
		// The title may carry HTML markup. A blank or missing title keeps the previous text.
		if (txtTitle != null && StringUtils.isNotBlank(title)) {
			txtTitle.setText(Html.fromHtml(title));
		}

		NormalFragment.showTitleCount(postUrlParser, txtTitleCount);
		if (tabs != null) {
			tabs.notifyDataSetChanged();
		}
	}

	@Override
	protected int getTitleLayoutResourceId() {
		return R.layout.layout_title_tag_post_list;
	}

	@Override
	public Dialog onCreateDialog(int id, Bundle args) {
		return null;
	}

	/**
	 * Each tab pairs a strip position with the sortType code used in list URLs. The display name
	 * is mutable and set from resources. Enum constants are singletons, so that name is shared by
	 * every instance of the fragment.
	 */
	private enum TagPostListTab {

		CREATEDATE_DSC(0, "createDate.dsc"), 
		RECOMMEND_DSC(1, "recentRecommend.dsc") ;

		private int position;
		private String code;
		private String name;

		private static final String SORT_TYPE = "sortType";

		private TagPostListTab(int position, String code) {
			this.position = position;
			this.code = code;
		}

		public static TagPostListTab findByPosition(int position) {
			for (TagPostListTab e : TagPostListTab.values()) {
				if (e.getPosition() == position) {
					return e;
				}
			}
			// Any unknown position, for example 5, falls back to CREATEDATE_DSC.
			return CREATEDATE_DSC;
		}

		public static void setNames(String[] names) {
			for (TagPostListTab e : TagPostListTab.values()) {
				// If the array is shorter than the tab count, that index throws and the catch
				// ignores it. The tab then keeps its previous name, which is null if it was never
				// set.
				try {
					e.setName(names[e.getPosition()]);
				} catch (Throwable e1) {

				}
			}
		}

		public static TagPostListTab find(PostUrlParser urlParser) {
			if (urlParser == null) {
				return CREATEDATE_DSC;
			}
			for (TagPostListTab e : TagPostListTab.values()) {
				// StringUtils.equals handles null. A null parser, a missing sortType or an
				// unmatched value all give CREATEDATE_DSC.
				if (StringUtils.equals(urlParser.getParameter(SORT_TYPE), e.getCode())) {
					return e;
				}
			}
			return CREATEDATE_DSC;
		}

		public String getCode() {
			return code;
		}

		public String getName() {
			return this.name;
		}

		public int getPosition() {
			return this.position;
		}

		public void setName(String name) {
			this.name = name;
		}
	}

	/**
	 * Gives the strip one text tab per enum constant, in 15 dp text with no custom typeface path.
	 */
	private static class TagPostListTabAdapter implements PagerSlidingTabStrip.TabAdapter,
			PagerSlidingTabStrip.TextTabProvider {

		public TagPostListTabAdapter() {
			super();
		}

		@Override
		public String getTitle(int position) {
			for (TagPostListTab e : TagPostListTab.values()) {
				if (e.getPosition() == position) {
					return e.getName();
				}
			}
			// An unknown position shows the first tab's label.
			return TagPostListTab.CREATEDATE_DSC.getName();
		}

		@Override
		public int getCount() {
			return TagPostListTab.values().length;
		}

		@Override
		public int getTextSizeInDP(int position) {
			return 15;
		}

		@Override
		public String getTextTypefacePath(int position) {
			return null;
		}
	}
}
