/*
 * Contract for a toolbar view that shows a list of recommended hashtags, passes clicks on them to
 * a listener, and hides the list again.
 */
package com.navercorp.android.smarteditor.toolbar;

import com.navercorp.android.smarteditor.toolbar.normal.toolbarViews.SERecommendedHashTagListView;

import java.util.List;

public interface SEHashToolbarView {

	void setHashTagList(List<String> hashTagList, SERecommendedHashTagListView.OnHashItemClickListener onItemClickListener);

	void hideHashTagList();
}
