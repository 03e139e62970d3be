/*
 * Opens the link settings dialog fragment. Through its result listener, it adds the link component
 * that the dialog produces to the document.
 */
package com.navercorp.android.smarteditor.toolbar.normal.toolbarPresenters.componentCommands;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.navercorp.android.smarteditor.SEConfigs;
import com.navercorp.android.smarteditor.componentCore.SEUnknownComponentException;
import com.navercorp.android.smarteditor.document.SEFieldParseException;
import com.navercorp.android.smarteditor.oglink.OGLinkSettingDialogFragment;
import com.navercorp.android.smarteditor.toolbar.common.SEComponentToolbarView;
import com.navercorp.android.smarteditor.toolbar.normal.toolbarPresenters.SEComponentToolbarPresenter;

import org.json.JSONException;

public class SEOGLinkCommand extends SEComponentItemCommand {

    public SEOGLinkCommand(SEComponentToolbarView toolbarView, SEComponentToolbarPresenter presenter) {
        super(toolbarView, presenter);
    }

    @Override
    public void execute(View view) {
        SEConfigs.sendNclicks("3tb.oglink");
        OGLinkSettingDialogFragment ogLinkSettingFragment = new OGLinkSettingDialogFragment();
        // The listener runs later, when the dialog delivers a link. JSON, parse and
        // unknown-component errors are only printed, so a failed add shows nothing to the user.
        ogLinkSettingFragment.setResultListener(link -> {
            try {
                presenter.addComponent(link);
            } catch (JSONException | SEFieldParseException | SEUnknownComponentException e1) {
                e1.printStackTrace();
            }
        });
        // The toolbar view's context must be a FragmentActivity, since its support fragment
        // manager hosts the dialog.
        ogLinkSettingFragment.showDialogIfValid(((FragmentActivity) toolbarView.getContext()).getSupportFragmentManager(), "OGLinkSettingDialogFragment");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
