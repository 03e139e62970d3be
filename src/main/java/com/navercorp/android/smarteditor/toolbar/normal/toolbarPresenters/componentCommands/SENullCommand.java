/*
 * Both the click handler and the result handler are empty, so a toolbar item bound to this command
 * does nothing.
 */
package com.navercorp.android.smarteditor.toolbar.normal.toolbarPresenters.componentCommands;

import android.content.Intent;
import android.view.View;

import com.navercorp.android.smarteditor.toolbar.common.SEComponentToolbarView;
import com.navercorp.android.smarteditor.toolbar.normal.toolbarPresenters.SEComponentToolbarPresenter;

public class SENullCommand extends SEComponentItemCommand {

    public SENullCommand(SEComponentToolbarView toolbarView, SEComponentToolbarPresenter presenter) {
        super(toolbarView, presenter);
    }

    @Override
    public void execute(View view) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
