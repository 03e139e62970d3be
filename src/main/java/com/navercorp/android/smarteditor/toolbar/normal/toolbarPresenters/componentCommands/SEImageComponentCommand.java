/*
 * Opens the image-only picker from the toolbar and hands the picker's result to the toolbar view,
 * which does the actual handling of the picked media.
 */
package com.navercorp.android.smarteditor.toolbar.normal.toolbarPresenters.componentCommands;

import android.content.Intent;
import android.view.View;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.SEConfigs;
import com.navercorp.android.smarteditor.componentCore.SEImageVideoPicker;
import com.navercorp.android.smarteditor.constants.SERequestCode;
import com.navercorp.android.smarteditor.toolbar.common.SEComponentToolbarView;
import com.navercorp.android.smarteditor.toolbar.normal.toolbarPresenters.SEComponentToolbarPresenter;

public class SEImageComponentCommand extends SEComponentItemCommand {

    public SEImageComponentCommand(SEComponentToolbarView toolbarView, SEComponentToolbarPresenter presenter) {
        super(toolbarView, presenter);
    }

    @Override
    public void execute(View view) {
        SEConfigs.sendNclicks("3tb.photo");

        // The request code passed here is the one onActivityResult filters on, so results for
        // other requests are ignored by this command.
        toolbarView.pickMedia(SEImageVideoPicker.PICK_IMAGE, false, SERequestCode.SELECT_IMAGE_ITEM);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result code is not checked here, so cancelled results are passed on as well and left
        // to onMediaResult. Any exception from that call becomes the attach-failed toast.
        if (requestCode == SERequestCode.SELECT_IMAGE_ITEM) {
            try {
                toolbarView.onMediaResult(requestCode, resultCode, data);
            } catch (Exception e) {
                toolbarView.showToast(R.string.smarteditor_toast_attach_file_failed);
            }
        }
    }
}
