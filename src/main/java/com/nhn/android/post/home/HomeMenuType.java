/*
 * Lists the four home tabs. Each tab carries its position, click data, title and icon resources,
 * and two URL path fragments read from config when the enum is initialized. Lookups by name, index
 * or URL return the first match in declaration order and fall back to NAVIGATOR. getUrl builds a
 * tab's page address from the shared base URL and its current fragment.
 */
package com.nhn.android.post.home;

import com.nhn.android.post.R;
import com.nhn.android.post.comm.webview.PostUrlParser;
import com.nhn.android.post.nclick.NClicksData;
import com.nhn.android.post.tools.ConfigProperties;

import org.apache.commons.lang3.StringUtils;

public enum HomeMenuType {
	
	NAVIGATOR(0, "navigator", NClicksData.LNB_HOME, "navigator", R.string.navigator, R.drawable.btn_selector_gnb_home),
	FEED(1, "feed", NClicksData.LNB_FEED, "feed", R.string.feed, R.drawable.btn_selector_gnb_feed),
	NEWS(2, "news", NClicksData.LNB_NEWS, "news", R.string.notify, R.drawable.btn_gnb_announce),
	MY(3, "my", NClicksData.LNB_MY, "my", R.string.my, R.drawable.btn_selector_gnb_my);
	
	private int titleResId;
	private int iconResId;
	private String menuName;
	private String urlQuery;
	private String deprecatedUrlQuery;
	private int menuIndex;
	private NClicksData nClickData;
	
	public static final String REQUEST_HOME = "reqHome";
	
	private HomeMenuType(int menuIndex, String keyUrlQuery, NClicksData nClickTitleResId, String menuName, int title, int icon) {
		this.menuIndex = menuIndex;
		// Both fragments are read once, at enum initialization, using the second constructor
		// argument as the key, e.g. "feed" for FEED.
		this.urlQuery = ConfigProperties.getPropertyCommon(keyUrlQuery);
		this.deprecatedUrlQuery = ConfigProperties.getPropertyDeprecated(keyUrlQuery);
		this.nClickData = nClickTitleResId;
		
		this.titleResId = title;
		this.menuName = menuName;
		this.iconResId = icon;
	}
	
	public static HomeMenuType findByName(String name) {
		for(HomeMenuType menu : HomeMenuType.values()) {
			// Matches when the menu name contains name, ignoring case, so "FE" returns FEED. A
			// null name matches nothing and falls through to NAVIGATOR.
			if(StringUtils.containsIgnoreCase(menu.menuName, name)) {
				return menu;
			}
		}
		
		return NAVIGATOR;
	}
	
	public static HomeMenuType findByindex(int index) {
		for(HomeMenuType menu : HomeMenuType.values()) {
			if( menu.menuIndex == index) {
				return menu;
			}
		}
		
		return NAVIGATOR;
	}
	
	public String getUrl() {
		// For FEED this gives NAVER_POST_URL + the configured feed fragment +
		// "?navigationType=current"; for MY, "&reqHome=1" is appended.
		String requestUrl = PostUrlParser.NAVER_POST_URL + urlQuery + "?navigationType=current";
		if(this == MY) {
			requestUrl += ("&" + REQUEST_HOME + "=1");
		}
		return requestUrl;
	}
	
	public static HomeMenuType findHomeMenuIndex(String url) {
		
		for (HomeMenuType menu : HomeMenuType.values()) {
			// Within each tab, the current fragment is tried before the deprecated one, and tabs
			// are tried in declaration order. A null url or a null fragment from config never
			// matches.
			if (StringUtils.containsIgnoreCase(url, menu.getUrlQuery())) {
				return menu;
			}
			
			if (StringUtils.containsIgnoreCase(url, menu.getDeprecatedUrlQuery())) {
				return menu;
			}
		}
		
		return HomeMenuType.NAVIGATOR;
	}
	
	public String getMenuName() {
		return menuName;
	}
	
	public String getUrlQuery() {
		return urlQuery;
	}

	public String getDeprecatedUrlQuery() {
		return deprecatedUrlQuery;
	}

	public int getMenuIndex() {
		return menuIndex;
	}

	public int getTitleResId() {
		return titleResId;
	}

	public int getIconResId() {
		return iconResId;
	}

	public NClicksData getnClickData() {
		return nClickData;
	}
	
}
