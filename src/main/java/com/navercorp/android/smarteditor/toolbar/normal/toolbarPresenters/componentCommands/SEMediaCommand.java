/*
 * Opens a picker for both images and videos and routes matching picker results to the toolbar
 * view. The click code it logs depends on whether the host activity was launched with the cue
 * extra.
 */
package com.navercorp.android.smarteditor.toolbar.normal.toolbarPresenters.componentCommands;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.SEConfigs;
import com.navercorp.android.smarteditor.componentCore.SEImageVideoPicker;
import com.navercorp.android.smarteditor.constants.SERequestCode;
import com.navercorp.android.smarteditor.toolbar.common.SEComponentToolbarView;
import com.navercorp.android.smarteditor.toolbar.normal.toolbarPresenters.SEComponentToolbarPresenter;

public class SEMediaCommand extends SEComponentItemCommand {


    public SEMediaCommand(SEComponentToolbarView toolbarView, SEComponentToolbarPresenter presenter) {
        super(toolbarView, presenter);
    }

    @Override
    public void execute(View view) {
        // The clicked view's context must be an Activity, because that activity's launch intent
        // decides which click code is sent.
        Activity activity = (Activity) view.getContext();
        Intent intent = activity.getIntent();

        // 쿼테이션
        if(intent.hasExtra("com.navercorp.android.smarteditor.easy.editor.cue")){
            SEConfigs.sendNclicks("3qt.ugallery");
        }
        // 기본
        else{
            SEConfigs.sendNclicks("3tb.ugallery");
        }

        toolbarView.pickMedia(SEImageVideoPicker.PICK_BOTH, false, SERequestCode.SELECT_IMAGE_ITEM);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results carrying SELECT_MEDIA_ITEM are forwarded. Any exception from handling them
        // shows the attach-failed toast.
        if (requestCode == SERequestCode.SELECT_MEDIA_ITEM) {
            try {
                toolbarView.onMediaResult(requestCode, resultCode, data);
            } catch (Exception e) {
                toolbarView.showToast(R.string.smarteditor_toast_attach_file_failed);
            }
        }
    }
}
