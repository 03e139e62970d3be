/*
 * Opens the location picker activity. When the picker returns OK, it builds a map component from
 * the returned LocationModel and adds it to the document through the presenter.
 */
package com.navercorp.android.smarteditor.toolbar.normal.toolbarPresenters.componentCommands;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.navercorp.android.smarteditor.SEConfigs;
import com.navercorp.android.smarteditor.componentModels.component.SEMap;
import com.navercorp.android.smarteditor.constants.SERequestCode;
import com.navercorp.android.smarteditor.location.LocationModel;
import com.navercorp.android.smarteditor.toolbar.common.SEComponentToolbarView;
import com.navercorp.android.smarteditor.toolbar.normal.toolbarPresenters.SEComponentToolbarPresenter;
import com.navercorp.android.smarteditor.utils.SEUtils;

public class SELocationComponentCommand extends SEComponentItemCommand {

    public SELocationComponentCommand(SEComponentToolbarView toolbarView, SEComponentToolbarPresenter presenter) {
        super(toolbarView, presenter);
    }

    @Override
    public void execute(View view) {
        SEConfigs.sendNclicks("3tb.map");

        toolbarView.startLocationActivity(SERequestCode.WRITE_ATTACH_LOCATION);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both the request code and RESULT_OK must match, so a cancelled pick adds nothing.
        if (requestCode == SERequestCode.WRITE_ATTACH_LOCATION) {
            if (resultCode == Activity.RESULT_OK) {
                // The extra is cast directly to LocationModel. Failures while building or adding
                // the map are caught below and shown as an unknown-error toast instead of
                // crashing.
                LocationModel locationModel = (LocationModel) data.getSerializableExtra("com.nhn.android.editor.MapInfo");
                try {
                    SEMap map = SEMap.newMapInstance(toolbarView.getContext(), locationModel);
                    presenter.addComponent(map);
                } catch (Exception e) {
                    e.printStackTrace();
                    SEUtils.showUnknownErrorToast(toolbarView.getContext(), e);
                }
            }
        }
    }
}
