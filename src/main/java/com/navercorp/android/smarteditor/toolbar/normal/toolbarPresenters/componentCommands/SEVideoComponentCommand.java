/*
 * Toolbar command that opens the toolbar view's media picker in video mode under
 * `SELECT_VIDEO_ITEM`. The result for that code goes back to the toolbar view's `onMediaResult`,
 * so picking and attaching both stay in the view.
 */
package com.navercorp.android.smarteditor.toolbar.normal.toolbarPresenters.componentCommands;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.SEConfigs;
import com.navercorp.android.smarteditor.componentCore.SEImageVideoPicker;
import com.navercorp.android.smarteditor.constants.SERequestCode;
import com.navercorp.android.smarteditor.toolbar.common.SEComponentToolbarView;
import com.navercorp.android.smarteditor.toolbar.normal.toolbarPresenters.SEComponentToolbarPresenter;

public class SEVideoComponentCommand extends SEComponentItemCommand {
    public SEVideoComponentCommand(@NonNull SEComponentToolbarView toolbarView, @NonNull SEComponentToolbarPresenter toolbarPresenter) {
        super(toolbarView, toolbarPresenter);
    }

    @Override
    public void execute(View view) {
        SEConfigs.sendNclicks("3tb.movie");

        toolbarView.pickMedia(SEImageVideoPicker.PICK_VIDEO, false, SERequestCode.SELECT_VIDEO_ITEM);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only `SELECT_VIDEO_ITEM` is handled. `resultCode` is passed on unchanged, so any
        // handling of a cancelled pick is up to `onMediaResult`.
        switch(requestCode){
            case SERequestCode.SELECT_VIDEO_ITEM:
                try {
                    toolbarView.onMediaResult(requestCode, resultCode, data);
                } catch (Exception e) {
                    toolbarView.showToast(R.string.smarteditor_toast_attach_file_failed);
                }
                break;
            default:
                break;
        }

    }
}
