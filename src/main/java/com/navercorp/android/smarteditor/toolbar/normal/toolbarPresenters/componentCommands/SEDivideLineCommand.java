/*
 * Inserts a horizontal divider component when its toolbar item is clicked. It starts no activity,
 * so its result handler is empty.
 */
package com.navercorp.android.smarteditor.toolbar.normal.toolbarPresenters.componentCommands;

import android.content.Intent;
import android.view.View;

import com.navercorp.android.smarteditor.SEConfigs;
import com.navercorp.android.smarteditor.componentModels.component.SEHorizontalLine;
import com.navercorp.android.smarteditor.toolbar.common.SEComponentToolbarView;
import com.navercorp.android.smarteditor.toolbar.normal.toolbarPresenters.SEComponentToolbarPresenter;
import com.navercorp.android.smarteditor.utils.SEUtils;

public class SEDivideLineCommand extends SEComponentItemCommand {

    public SEDivideLineCommand(SEComponentToolbarView toolbarView, SEComponentToolbarPresenter presenter) {
        super(toolbarView, presenter);
    }

    @Override
    public void execute(View view) {
        SEConfigs.sendNclicks("3tb.division");

        // Creating or adding the line can throw. The error is printed and reported through an
        // unknown-error toast instead of escaping the click handler.
        try {
            SEHorizontalLine line = SEHorizontalLine.newInstance(toolbarView.getContext());
            presenter.addComponent(line);
        } catch (Exception e) {
            e.printStackTrace();
            SEUtils.showUnknownErrorToast(toolbarView.getContext(), e);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
