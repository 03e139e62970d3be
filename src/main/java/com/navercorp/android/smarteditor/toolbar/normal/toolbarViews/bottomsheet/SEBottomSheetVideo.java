/*
 * A bottom sheet for the focused video component offers delete and edit. Delete uses the base
 * class's deleteBtnListener. Edit launches the Cineditor video editor on the local file with
 * request code 11005. showBottomSheet decides the layout from whether the video has a local file:
 * if it does, edit is shown and delete sits at the right; otherwise edit is hidden and delete is
 * centered. onActivityResult passes OK results to Cineditor's success and fail handlers, and
 * success swaps the focused video for the edited output.
 */
package com.navercorp.android.smarteditor.toolbar.normal.toolbarViews.bottomsheet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.SEConfigs;
import com.navercorp.android.smarteditor.SEEditorPresenter;
import com.navercorp.android.smarteditor.componentCore.SEViewComponent;
import com.navercorp.android.smarteditor.componentModels.component.SEVideo;
import com.navercorp.android.smarteditor.utils.SEUtils;
import com.navercorp.android.smarteditorextends.gallerypicker.gallery.GalleryPickerActivity;
import com.navercorp.cineditor.Cineditor;
import com.navercorp.cineditor.CineditorFailResult;
import com.navercorp.cineditor.CineditorResult;
import com.navercorp.cineditor.picker.permission.SEToast;

import java.io.FileNotFoundException;

import kotlin.Unit;

public class SEBottomSheetVideo extends SEBottomSheet implements View.OnClickListener {
    private View mBtnDelete;
    private View mBtnEditVideo;

    public SEBottomSheetVideo(SEEditorPresenter editorPresenter, ViewGroup mainLayout) {
        super(editorPresenter, mainLayout);
    }

    @Override
    protected void initView(Context context, ViewGroup mainlayout) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View containerView = inflater.inflate(R.layout.se_layout_bottom_sheet_video, mainlayout, true);
        mBottomSheetLayout = containerView.findViewById(R.id.video_menu_layout);
        mBtnDelete = mBottomSheetLayout.findViewById(R.id.btn_delete);
        mBtnEditVideo = mBottomSheetLayout.findViewById(R.id.btn_edit_video);
        // deleteBtnListener comes from SEBottomSheet, so onClick here only needs to handle the
        // edit button.
        mBtnDelete.setOnClickListener(deleteBtnListener);
        mBtnEditVideo.setOnClickListener(this);
    }

    @Override
    public void showBottomSheet() {
        SEVideo seVideo = (SEVideo) editorPresenter.getFocusedComponent();
        // The same LayoutParams object is mutated on every show. Each branch therefore clears the
        // other rule with 0 before adding its own; otherwise, after switching between videos,
        // ALIGN_PARENT_RIGHT and CENTER_IN_PARENT could both stay active.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mBtnDelete.getLayoutParams();
        try {
            if (seVideo.hasLocal()) {
                mBtnEditVideo.setVisibility(View.VISIBLE);
                params.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            } else { // no local video
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                mBtnEditVideo.setVisibility(View.GONE);
            }
        } catch (FileNotFoundException e) {
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            mBtnEditVideo.setVisibility(View.GONE);
            SEUtils.showInfoToast(context, R.string.attachfile_text_not_found);
        }

        // The buttons are arranged before the base class shows the sheet.
        super.showBottomSheet();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that are not OK, including cancellations, are dropped before the request code is
        // checked.
        if (resultCode != Activity.RESULT_OK) return;

        // 11005 matches the code passed to startActivityForResult in onClick. Both handlers get
        // the same data, and Cineditor decides which of them acts.
        if (requestCode == 11005) {
            Cineditor.handleSuccess(data, this::handleCineEditorSucceed);
            Cineditor.handleFail(data, this::handleCineEditorFailed);
        }
    }

    private Unit handleCineEditorSucceed(CineditorResult cineditorResult) {
        String outputPath = cineditorResult.getOutputPath();
        SEViewComponent focusVideo = editorPresenter.getFocusedComponent();
        // The result is discarded if the output path is empty or if focus has moved off a video
        // since the editor was launched.
        if (!TextUtils.isEmpty(outputPath) && focusVideo != null && focusVideo instanceof SEVideo) {
            SEVideo video = (SEVideo) focusVideo;
            SEVideo.replaceVideoWithLocalVideoPath(context, video, outputPath);
            video.onComponentIsModified();
            editorPresenter.notifyComponentItemChanged(-1);
        }
        // Unit.INSTANCE is returned to fit the Kotlin function type that Cineditor's handlers
        // expect.
        return Unit.INSTANCE;
    }

    private Unit handleCineEditorFailed(CineditorFailResult cineditorFailResult) {
        Toast.makeText(context, com.navercorp.android.smarteditorextends.gallerypicker.R.string.videoeditor_error_temporary, Toast.LENGTH_SHORT).show();
        return Unit.INSTANCE;
    }

    @Override
    public void onClick(View view) {
        // The cast runs before the button check, so a non-video focus throws ClassCastException on
        // any click.
        SEVideo focusedComponent = (SEVideo) editorPresenter.getFocusedComponent();

        if (view == mBtnEditVideo) {
            try {
                if (focusedComponent.hasLocal()) {
                    String contentFilePath = ((SEVideo) editorPresenter.getFocusedComponent()).get_localPathField().fieldValue();

                    // An unsupported format shows a short toast and does not launch the editor.
                    if (Cineditor.isSupportedVideo(contentFilePath)) {
                        // Output goes to the public Movies directory and transcoding output to its
                        // "my" subfolder. Limits are the gallery picker's duration cap and 100 MB,
                        // with metadata disabled.
                        String downloadUrl = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getAbsolutePath();

                        new Cineditor.IntentBuilder(context)
                                .setInputFilePath(contentFilePath)
                                .setOutputDirPath(downloadUrl)
                                .setTranscodingOutputDirPath(downloadUrl + "/my")
                                .setMaxDurationMs(GalleryPickerActivity.CINEDITOR_MAX_DURATION)
                                .setMaxFileMbyteSize(100)
                                .setEnableMetaData(false)
                                .build(intent -> {
                                    // The click event is sent and the activity started only when
                                    // build delivers an intent, using request code 11005.
                                    SEConfigs.sendNclicks("3mo.edit");
                                    ((Activity) context).startActivityForResult(intent, 11005);
                                    return Unit.INSTANCE;
                                });
                    } else {
                        SEToast.INSTANCE.show(context, R.string.videoeditor_error_can_not_start, Toast.LENGTH_SHORT);
                    }

                } else {
                    // With no usable local file, the edit button is hidden until showBottomSheet
                    // runs again.
                    Toast.makeText(context, context.getString(R.string.gallerypicker_toast_malformed_video), Toast.LENGTH_SHORT).show();
                    mBtnEditVideo.setVisibility(View.GONE);
                }

            } catch (FileNotFoundException e) {
                Toast.makeText(context, context.getString(R.string.gallerypicker_toast_malformed_video), Toast.LENGTH_SHORT).show();
                mBtnEditVideo.setVisibility(View.GONE);
            }

        }
    }

}
