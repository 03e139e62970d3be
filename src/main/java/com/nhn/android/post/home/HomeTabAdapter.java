/*
 * Supplies tab views and the tab count to PagerSlidingTabStrip for the home screen. The count
 * comes from the URL list given at construction, while each tab's icon and title come from
 * HomeMenuType looked up by the same position, so list order must follow menu indices. Selecting a
 * tab shows its icon and unselecting hides it.
 */
package com.nhn.android.post.home;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nhn.android.post.R;
import com.nhn.android.post.comm.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class HomeTabAdapter implements PagerSlidingTabStrip.CustomViewTabProvider, PagerSlidingTabStrip.TabAdapter {
	
	private List<String> urlList = new ArrayList<String>();
	
	public HomeTabAdapter(List<String> names) {
		super();
		// The list is kept by reference and replaces the empty initializer, so later changes to
		// the caller's list change getCount and getUrl.
		this.urlList = names;
	}
	
	public String getUrl(int position) {
		// Throws IndexOutOfBoundsException for a position outside the list.
		return urlList.get(position);
	}
	
	@Override
	public int getCount() {
		return urlList.size();
	}
	
	@Override
	public View getView(int position, ViewGroup parent) {
		View view = View.inflate(parent.getContext(), R.layout.activity_home_custom_tab_item, null);
		ImageView iv = ViewHolder.get(view, R.id.home_tab_image);
		TextView tv = (TextView) view.findViewById(R.id.home_tab_title);
		
		// Positions above 3 fall back to NAVIGATOR in findByindex, so any extra URLs reuse its
		// icon and title.
		HomeMenuType menuType = HomeMenuType.findByindex(position);
		iv.setImageResource(menuType.getIconResId());
		tv.setText(menuType.getTitleResId());
		
		return view;
	}
	
	@Override
	public void onTabSelected(View view, ViewGroup parent, int position) {
		// Only the icon's visibility changes between states; the title stays visible.
		ViewHolder.get(view, R.id.home_tab_image).setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onTabUnselected(View view, ViewGroup parent, int position) {
		ViewHolder.get(view, R.id.home_tab_image).setVisibility(View.GONE);
	}
	
	@Override
	public String getTitle(int position) {
		// Returns null; each tab's content comes from getView instead.
		return null;
	}
	
}
