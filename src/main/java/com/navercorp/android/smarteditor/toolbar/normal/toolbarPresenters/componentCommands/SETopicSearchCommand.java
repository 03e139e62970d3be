/*
 * Toolbar command that lets the user pick a material type from a dialog, then opens the list
 * screen for that type. When that screen returns, it builds a material component from the returned
 * extras and adds it to the document through the presenter. `execute` starts the flow.
 * `onActivityResult` finishes it, and acts only on `SERequestCode.MATERIAL_DB_LIST` with
 * `RESULT_OK`. Both the dialog choice and the type choice are logged through
 * `SEConfigs.sendNclicks`.
 */
package com.navercorp.android.smarteditor.toolbar.normal.toolbarPresenters.componentCommands;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.SEConfigs;
import com.navercorp.android.smarteditor.componentModels.component.SEMaterial;
import com.navercorp.android.smarteditor.constants.SERequestCode;
import com.navercorp.android.smarteditor.material.book.BookDBListActivity;
import com.navercorp.android.smarteditor.material.broadcast.BroadcastDBListActivity;
import com.navercorp.android.smarteditor.material.movie.MovieDBListActivity;
import com.navercorp.android.smarteditor.material.music.MusicDBListActivity;
import com.navercorp.android.smarteditor.toolbar.common.SEComponentToolbarView;
import com.navercorp.android.smarteditor.toolbar.normal.toolbarPresenters.SEComponentToolbarPresenter;
import com.navercorp.android.smarteditor.utils.SEUtils;

public class SETopicSearchCommand extends SEComponentItemCommand {
    public SETopicSearchCommand(@NonNull SEComponentToolbarView toolbarView, @NonNull SEComponentToolbarPresenter toolbarPresenter) {
        super(toolbarView, toolbarPresenter);
    }

    @Override
    public void execute(View view) {
        SEConfigs.sendNclicks("3tb.material");

        AlertDialog.Builder builder = new AlertDialog.Builder(toolbarView.getContext());
        builder.setTitle(R.string.defaulteditor_dialog_select_material);
        // `which` is the tapped row's index in `R.array.material_type`, so that array's order must
        // match cases 0 to 3: book, movie, broadcast, music. Any other index returns without
        // opening a screen.
        builder.setItems(R.array.material_type, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0: // 책
                        SEConfigs.sendNclicks("3at.book");
                        // Each branch casts the toolbar view's context to `Activity`, which throws
                        // `ClassCastException` if the view was built on a non-Activity context.
                        BookDBListActivity.open((Activity) toolbarView.getContext());
                        break;
                    case 1: // 영화
                        SEConfigs.sendNclicks("3at.movie");
                        MovieDBListActivity.open((Activity) toolbarView.getContext());
                        break;
                    case 2: // 방송
                        SEConfigs.sendNclicks("3at.tv");
                        BroadcastDBListActivity.open((Activity) toolbarView.getContext());
                        break;
                    case 3: // 음원
                        SEConfigs.sendNclicks("3at.music");
                        MusicDBListActivity.open((Activity) toolbarView.getContext());
                        break;
                    default:
                        return;
                }
            }
        });
        toolbarView.showDialog(builder, "materialDialog");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code, or a cancelled or failed result, is ignored without reading the
        // intent.
        if (requestCode != SERequestCode.MATERIAL_DB_LIST) return;
        if (resultCode != Activity.RESULT_OK) return;
        String jsonStr = data.getStringExtra("com.navercorp.android.smarteditor.materialDBAttachJsonInfo");
        String attachType = data.getStringExtra("com.navercorp.android.smarteditor.materialDBAttachType");
        // The JSON payload and attach type come from the two extras. `newMaterialInstance` may
        // give null, and then nothing is added.
        SEMaterial component = SEMaterial.newMaterialInstance(toolbarView.getContext(), jsonStr,  attachType);
        if(component != null) {
            // A failure while adding is caught here: its trace is printed and a generic error
            // toast is shown instead of letting it propagate.
            try {
                presenter.addComponent(component);
            } catch (Exception e) {
                e.printStackTrace();
                SEUtils.showUnknownErrorToast(toolbarView.getContext(), e);
            }
        }
    }
}
