/*
 * Toolbar command that opens the voice input menu. If the presenter reports no text-styleable
 * target, it first asks the presenter to add a text component without raising the keyboard. It
 * uses no activity results.
 */
package com.navercorp.android.smarteditor.toolbar.normal.toolbarPresenters.componentCommands;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

import com.navercorp.android.smarteditor.componentCore.SEUnknownComponentException;
import com.navercorp.android.smarteditor.document.SEFieldParseException;
import com.navercorp.android.smarteditor.toolbar.common.SEComponentToolbarView;
import com.navercorp.android.smarteditor.toolbar.normal.toolbarPresenters.SEComponentToolbarPresenter;

import org.json.JSONException;

public class SEVoiceInputCommand extends SEComponentItemCommand {
    public SEVoiceInputCommand(@NonNull SEComponentToolbarView toolbarView, @NonNull SEComponentToolbarPresenter toolbarPresenter) {
        super(toolbarView, toolbarPresenter);
    }

    @Override
    public void execute(View view) {
        // The three checked exceptions from adding the text component are only printed. The voice
        // menu still opens even if no text component was added.
        if(!presenter.isTextStyleable()){
            try {
                presenter.addTextComponentIfNeededWithoutKeyboard();
            }catch (SEFieldParseException e) {
                e.printStackTrace();
            }catch (JSONException e) {
                e.printStackTrace();
            }catch (SEUnknownComponentException e) {
                e.printStackTrace();
            }
        }
        toolbarView.openVoiceInputMenu();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
