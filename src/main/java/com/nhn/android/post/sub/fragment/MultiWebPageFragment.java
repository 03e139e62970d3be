/*
 * Base for screens with a tab strip over one web view. Subclasses supply the title text and fill
 * the shared tab list, possibly after an asynchronous request, then call the OnAfterProcess they
 * were given, which binds the strip to the list. Tapping a tab makes its URL the current URL and
 * loads it with loadUrl. The title can later be replaced by set-header-title URLs, shown as HTML.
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
import com.nhn.android.post.write.OnAfterProcess;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 탭 항목을 여러개 가지는 구조의 화면.
 * 탭을 누르면 해당 탭의 url을 로드함.
 */
public abstract class MultiWebPageFragment extends SubFragment {
	private PagerSlidingTabStrip tabs;
	private TextView txtTitle;
	protected List<MultiWebPageTabItem> tabList = new ArrayList<MultiWebPageTabItem>();
	/**
	 * Index of the tab selected when the strip is bound; a subclass sets it in initTabList before
	 * calling back.
	 */
	private int initialTabPosition = 0;

	@Override
	protected void initTitleLayoutChileViews(View result) {
		View backBtn = result.findViewById(R.id.img_back);
		txtTitle = (TextView)result.findViewById(R.id.title);
		txtTitle.setText(getInitialTItle());
		backBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (getActivity() != null&& !getActivity().isFinishing()) {
					getActivity().finish();
				}
			}
		});
		
		// The list passed is tabList itself, so the items the subclass adds are what the adapter
		// and the click handler read.
		initTabList(new OnAfterProcess() {
			@Override
			public void onProcess() {
				configTabs();
			}
		}, tabList);
	}

    /**
     * 탭메뉴의 설정
     */
    private void configTabs() {
    	// The tab list may arrive after the view is gone; with no view there is no strip to bind.
    	if (fragmentView == null) {
    		return;
    	}
    	tabs = (PagerSlidingTabStrip) fragmentView.findViewById(R.id.tabs_multi_web_page);
    	
    	tabs.setCurrentPosition(getInitialTabPosition());
        tabs.setSlidingTapAdapter(new MultiWebPageListTabAdapter());
        tabs.setTabItemClickListener(new PagerSlidingTabStrip.OnTabItemClickListener() {
			@Override
			public void onTabItemClick(int tabPosition) {
				String url = tabList.get(tabPosition).getUrl();
				// currentUrl is updated before loading, so later lookups of the current page see
				// the chosen tab.
				MultiWebPageFragment.this.currentUrl = url;
				loadUrl(url);
			}
		});
        // Posted to run after the current message, once the strip has applied the position and
        // adapter set above, so the strip ends up scrolled to its start.
        tabs.postDelayed(new Runnable() {
			@Override
			public void run() {
				tabs.scrollTo(0, 0);
			}
		}, 0);
	}

	@Override
	public void onDestroyView() {
		// Dropping the strip reference lets the destroyed view be released.
		tabs = null;
		super.onDestroyView();
	}

	@Override
	public void processUrl(PostUrlParser urlParser) {
		super.processUrl(urlParser);
		if (urlParser.isSetHeaderTitle()) {
			String title = urlParser.getParameter("title");

			if (txtTitle != null && StringUtils.isNotBlank(title)) {
				txtTitle.setText(Html.fromHtml(title));
			}
		}
	}
	
	@Override
	protected int getTitleLayoutResourceId() {
		return R.layout.layout_title_multi_web_page_list;
	}
	
	@Override
    public Dialog onCreateDialog(int id, Bundle bundle) {
        return null;
    }
	
	/**
	 * @param configTabs tab파싱이 완료되었을때 configtabs.onprocess()하면, configtabs가 호출됨.
	 */
	protected abstract void initTabList(final OnAfterProcess configTabs, final List<MultiWebPageTabItem> emptyTabList);
	protected abstract String getInitialTItle();

	/**
	 * Inner, non-static holder of a tab's label and the URL it loads.
	 */
	public class MultiWebPageTabItem {
		private String title;
		private String url;

		public MultiWebPageTabItem(String title, String url) {
			this.title = title;
			this.url = url;
		}

		public String getTitle() {
			return title;
		}

		public String getUrl() {
			return url;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}

	/**
	 * 탭구성어댑터
	 *
	 */
	private class MultiWebPageListTabAdapter implements PagerSlidingTabStrip.TabAdapter {
	    @Override
	    public String getTitle(int position) {
	        return tabList.get(position).getTitle();
	    }
	
	    @Override
	    public int getCount() {
	        return tabList.size();
	    }
	}
	
	public int getInitialTabPosition() {
		return initialTabPosition;
	}

	public void setInitialTabPosition(int initialTabPosition) {
		this.initialTabPosition = initialTabPosition;
	}
}
