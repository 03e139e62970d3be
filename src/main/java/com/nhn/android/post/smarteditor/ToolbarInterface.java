/*
 * Declares the toolbar contract for building and selecting a title view and for creating the
 * setting presenter and model. A nested callback interface covers launching settings, publishing,
 * cancelling and checking whether publishing is allowed.
 */
package com.nhn.android.post.smarteditor;

import android.view.View;

public interface ToolbarInterface {

    void setToolbarData();

    void createToolbarTitleView();

    View getToolbarTitleView();

    void setToolbarTitleSelected(boolean isSelected);

    void createSettingPresenter();

    void createSettingModel(final String title, final String openTypeTitle, final int openType, final boolean publishEnable);

    void onDismissSettingFragment();

    interface UserInterface {

        void launchSettingPage();

        void publish();

        void cancel();

        boolean isValidPublish();
    }
}
