/*
 * Toggles the sticker panel from the toolbar. A click closes an open panel; otherwise it checks
 * the network, shows an OK-only dialog when offline, and when online logs a mode-dependent click
 * code and opens the panel. Every activity result this command receives goes to the toolbar view's
 * sticker delegate, whatever its request code.
 */
package com.navercorp.android.smarteditor.toolbar.normal.toolbarPresenters.componentCommands;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.SEConfigs;
import com.navercorp.android.smarteditor.toolbar.common.SEComponentToolbarView;
import com.navercorp.android.smarteditor.toolbar.normal.toolbarPresenters.SEComponentToolbarPresenter;
import com.navercorp.android.smarteditor.utils.BearerHandler;

public class SEStickerComponentCommand extends SEComponentItemCommand {

    /**
     * Tag under which the offline dialog is shown through the toolbar view.
     */
    private static final String NETWORK_ERROR_DIALOG = "NETWORK_ERROR";

    public SEStickerComponentCommand(SEComponentToolbarView toolbarView, SEComponentToolbarPresenter presenter) {
        super(toolbarView, presenter);
    }

    @Override
    public void execute(View view) {

        // Closing needs no network check, so an open panel can always be hidden, even offline.
        if (toolbarView.isStickerOpened()) {
            toolbarView.hideSticker();
        } else {
            // Returning after showing the dialog keeps the panel closed and sends no click code
            // while offline.
            if (!BearerHandler.getInstance(view.getContext()).isNetworkConnect()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
                builder.setMessage(R.string.searchplace_dialog_check_network_connection);
                builder.setPositiveButton(R.string.smarteditor_dialog_ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                toolbarView.showDialog(builder, NETWORK_ERROR_DIALOG);
                return;
            }

            // The view's context must be an Activity. Its launch intent decides between the
            // quotation-mode click code and the default one.
            Activity activity = (Activity) view.getContext();
            Intent intent = activity.getIntent();

            // 쿼테이션
            if(intent.hasExtra("com.navercorp.android.smarteditor.easy.editor.cue")){
                SEConfigs.sendNclicks("3qt.sticker");
            }
            // 기본
            else{
                SEConfigs.sendNclicks("3tb.sticker");
            }

            toolbarView.showSticker();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarded without any filtering, so the delegate sees every request code routed to this
        // command.
        toolbarView.getStickerDelegate().onActivityResult(requestCode, resultCode, data);
    }
}
