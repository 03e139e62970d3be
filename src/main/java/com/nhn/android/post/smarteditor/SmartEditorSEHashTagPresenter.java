/*
 * Extends `SEHashTagPresenter`, passing the recommended-tag view to the parent and keeping that
 * view's activity context in a field.
 */
package com.nhn.android.post.smarteditor;

import android.content.Context;

import com.navercorp.android.smarteditor.hashtag.SEHashTagPresenter;
import com.navercorp.android.smarteditor.hashtag.SERecommendedHashTagView;

public class SmartEditorSEHashTagPresenter extends SEHashTagPresenter {
    private Context context;

    public SmartEditorSEHashTagPresenter(SERecommendedHashTagView recommendedHashTagView) {
        super(recommendedHashTagView);
        context = recommendedHashTagView.getActivityContext();
    }
}
