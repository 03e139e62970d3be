/*
 * Shows the TalkTalk selection dialog and adds the SETalkTalk component it returns to the document
 * through the presenter. Errors can occur at two points: opening the dialog can throw
 * SEConfigNotDefinedException, and adding the chosen component can throw JSON, parse or
 * unknown-component errors. Both kinds are printed and shown as an unknown-error toast.
 */
package com.navercorp.android.smarteditor.toolbar.normal.toolbarPresenters.componentCommands;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.navercorp.android.smarteditor.SEConfigNotDefinedException;
import com.navercorp.android.smarteditor.SEConfigs;
import com.navercorp.android.smarteditor.componentCore.SEUnknownComponentException;
import com.navercorp.android.smarteditor.componentModels.component.SETalkTalk;
import com.navercorp.android.smarteditor.document.SEFieldParseException;
import com.navercorp.android.smarteditor.talktalk.TalkTalkSelectDialogFragment;
import com.navercorp.android.smarteditor.toolbar.common.SEComponentToolbarView;
import com.navercorp.android.smarteditor.toolbar.normal.toolbarPresenters.SEComponentToolbarPresenter;
import com.navercorp.android.smarteditor.utils.SEUtils;

import org.json.JSONException;

public class SETalkTalkCommand extends SEComponentItemCommand {

    public SETalkTalkCommand(SEComponentToolbarView toolbarView, SEComponentToolbarPresenter presenter) {
        super(toolbarView, presenter);
    }

    @Override
    public void execute(View view) {
        SEConfigs.sendNclicks("3tb.talk");

        try{
            // The listener is called later, when a selection is made, so its exceptions must be
            // caught inside it; the outer try only covers opening the dialog. The context must be
            // a FragmentActivity.
            TalkTalkSelectDialogFragment.show(((FragmentActivity) toolbarView.getContext()), null, new TalkTalkSelectDialogFragment.TalkTalkResultListener() {
                @Override
                public void onResult(SETalkTalk talkTalk) {
                    try {
                        presenter.addComponent(talkTalk);
                    } catch (JSONException |  SEFieldParseException | SEUnknownComponentException e1 ) {
                        e1.printStackTrace();
                        SEUtils.showUnknownErrorToast(toolbarView.getContext(), e1);
                    }
                }
            });
        } catch (SEConfigNotDefinedException e) {
            e.printStackTrace();
            SEUtils.showUnknownErrorToast(toolbarView.getContext(), e);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
