/*
 * Fixed catalog of six drawer entries. Each entry pairs a string resource, a drawable, a badge
 * count that starts at 0, a closeDrawer flag (true for the first four) and one SideMenu instance.
 * getHomeSideMenu builds a new list on every call, so callers may reorder or trim it without
 * affecting one another. The count, however, lives on the shared enum constant, so a setCount call
 * is seen by every holder of that entry.
 */
package com.nhn.android.post.drawer.menu;

import com.nhn.android.post.R;

import java.util.ArrayList;
import java.util.List;

public enum SideMenuFactory {
	POST_HOME(R.string.home_menu_service_home, R.drawable.home, 0, true, new PostHomeMenu()),
	SEARCH(R.string.home_menu_search, R.drawable.search, 0, true, new SearchMenu()),
	ANNOUNCE(R.string.home_menu_announce, R.drawable.announce, 0, true, new AnnounceMenu()),
	POST_STATISTICS(R.string.home_menu_statistics, R.drawable.stats, 0, true, new PostStatistics()),
	NOTICE(R.string.home_menu_notice, R.drawable.notice, 0, false, new NoticeMenu()),
	SETTING(R.string.home_menu_setting, R.drawable.setting, 0, false, new SettingMenu()),
	;
	
	private int name;
	private int resId;
	/**
	 * Mutable state on an enum singleton: a value set here is shared process-wide and is not reset
	 * between lists.
	 */
	private int count;
	private SideMenu menu;
	private boolean closeDrawer;

	private SideMenuFactory(int name, int resId, int count, boolean closeDrawer, SideMenu menu) {
		this.name = name;
		this.resId = resId;
		this.count = count;
		this.closeDrawer = closeDrawer;
		this.menu = menu;
	}

	public SideMenu getMenu() {
		return this.menu;
	}
	
	/**
	 * The order added here is the display order, and it matches declaration order.
	 */
	public static List<SideMenuFactory> getHomeSideMenu() {
		List<SideMenuFactory> menuList = new ArrayList<SideMenuFactory>();
		menuList.add(POST_HOME);
		menuList.add(SEARCH);
		menuList.add(ANNOUNCE);
		menuList.add(POST_STATISTICS);
		menuList.add(NOTICE);
		menuList.add(SETTING);
		return menuList;
	}
	
	public int getName() {
		return name;
	}

	public int getResId() {
		return resId;
	}

	public boolean isCloseDrawer() {
		return closeDrawer;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
