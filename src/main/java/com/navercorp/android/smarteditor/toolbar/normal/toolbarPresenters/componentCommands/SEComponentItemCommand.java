/*
 * Base for toolbar item commands: it keeps the toolbar view and presenter that subclasses use.
 * execute runs on an item click with the clicked view, and onActivityResult receives results of
 * activities a command started.
 */
package com.navercorp.android.smarteditor.toolbar.normal.toolbarPresenters.componentCommands;

import android.content.Intent;
import android.view.View;

import com.navercorp.android.smarteditor.toolbar.common.SEComponentToolbarView;
import com.navercorp.android.smarteditor.toolbar.normal.toolbarPresenters.SEComponentToolbarPresenter;

public abstract class SEComponentItemCommand {
    protected SEComponentToolbarView toolbarView;
    protected SEComponentToolbarPresenter presenter;
    public SEComponentItemCommand(SEComponentToolbarView toolbarView, SEComponentToolbarPresenter presenter) {
        this.toolbarView = toolbarView;
        this.presenter = presenter;
    }
    public abstract void execute(View view);
    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);
}
