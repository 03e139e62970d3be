/*
 * Handles the text toolbar button in one of two ways. If the presenter reports that text cannot be
 * styled, it asks the presenter to add a text component if needed. Otherwise it logs the menu
 * click and shows the text toolbar for the clicked view.
 */
package com.navercorp.android.smarteditor.toolbar.normal.toolbarPresenters.componentCommands;

import android.content.Intent;
import android.view.View;

import com.navercorp.android.smarteditor.componentCore.SEUnknownComponentException;
import com.navercorp.android.smarteditor.document.SEFieldParseException;
import com.navercorp.android.smarteditor.toolbar.common.SEComponentToolbarView;
import com.navercorp.android.smarteditor.toolbar.normal.SEToolbarNClicksHelper;
import com.navercorp.android.smarteditor.toolbar.normal.toolbarPresenters.SEComponentToolbarPresenter;

import org.json.JSONException;

public class SETextCommand extends SEComponentItemCommand {

    public SETextCommand(SEComponentToolbarView toolbarView, SEComponentToolbarPresenter presenter) {
        super(toolbarView, presenter);
    }

    @Override
    public void execute(View view) {
        if (!presenter.isTextStyleable()) {
            try {
                // The JSON, parse and unknown-component errors are only printed, so the user gets
                // no message when this fails.
                presenter.addTextComponentIfNeeded();
            } catch (SEFieldParseException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (SEUnknownComponentException e) {
                e.printStackTrace();
            }
        } else {
            // An unselected button means this click opens the menu, so the logged flag is the
            // inverse of the button's current selection.
            boolean opened = !view.isSelected();
            SEToolbarNClicksHelper.sendTextMenuNClicks(opened, presenter.getFocusedComponent());
            toolbarView.showTextToolbar(view);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
