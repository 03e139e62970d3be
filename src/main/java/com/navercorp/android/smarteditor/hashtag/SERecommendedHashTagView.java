/*
 * Contract the presenter drives: show tag strings with a click listener, close the list, and hand
 * out the presenter. The activity context comes from SEView.
 */
package com.navercorp.android.smarteditor.hashtag;

import com.navercorp.android.smarteditor.SEView;
import com.navercorp.android.smarteditor.toolbar.normal.toolbarViews.SERecommendedHashTagListView;

import java.util.List;

public interface SERecommendedHashTagView extends SEView {
    void setRecommendedHashTagList(List<String> list, SERecommendedHashTagListView.OnHashItemClickListener listener); // 창 띄우기

    void closeHashList(); // 창 닫기

    SEHashTagPresenter getHashPresenter();
}
