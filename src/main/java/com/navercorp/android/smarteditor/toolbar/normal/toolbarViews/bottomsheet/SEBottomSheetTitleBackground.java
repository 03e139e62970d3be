/*
 * A bottom sheet for the document title's background image offers three actions: pick a
 * replacement image, edit the current one in an image editor, or clear it. Picker results come
 * back through onActivityResult, which hands them to the SEImageVideoPicker callback. Editor
 * results come back through an activity-result launcher registered in the constructor. Both paths
 * write the new SEImage into the background of the document's element 0, cast to SEDocumentTitle,
 * and then refresh row 0. showBottomSheet hides the edit button when the current background image
 * has a malformed path.
 */
package com.navercorp.android.smarteditor.toolbar.normal.toolbarViews.bottomsheet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.SEConfigNotDefinedException;
import com.navercorp.android.smarteditor.SEEditorPresenter;
import com.navercorp.android.smarteditor.componentCore.SEImageEditor;
import com.navercorp.android.smarteditor.componentCore.SEImageVideoPicker;
import com.navercorp.android.smarteditor.componentModels.component.SEDocumentTitle;
import com.navercorp.android.smarteditor.componentModels.component.SEImage;
import com.navercorp.android.smarteditor.componentModels.subcomponent.SEBackground;
import com.navercorp.android.smarteditor.constants.SERequestCode;
import com.navercorp.android.smarteditor.customview.SEImageButtonView;
import com.navercorp.android.smarteditor.document.SEDocumentProvider;
import com.navercorp.android.smarteditorextends.gallerypicker.GalleryPickerConfigsNotDefinedException;
import com.navercorp.android.smarteditorextends.imageeditor.SimpleImageEditorResultContract;

import java.io.FileNotFoundException;
import java.util.List;

import org.json.JSONException;

public class SEBottomSheetTitleBackground extends SEBottomSheet implements View.OnClickListener {
    private View mBtnChangeImg;
    private SEImageButtonView mBtnEditImg;
    private View mBtnDelete;
    /**
     * Built in the constructor; onActivityResult forwards results for
     * DOCUMENT_TITLE_BACKGROUND_CHANGE_FROM_BOTTOMSHEET to it, and its callback receives the
     * picked components.
     */
    private SEImageVideoPicker imageFactory = null;
    private SEImageEditor imageEditor = null;
    /**
     * Handed to imageEditor.edit on the edit button; whatever the editor returns is delivered to
     * handleEditDocumentTitleBackgroundResult.
     */
    private ActivityResultLauncher<Bundle> editDocumentTitleBackgroundLauncher;

    public SEBottomSheetTitleBackground(SEEditorPresenter editorPresenter, ViewGroup mainLayout) {
        super(editorPresenter, mainLayout);

        // context is cast here to Activity, and below to SEDocumentProvider and ComponentActivity,
        // so the hosting context must be all three.
        imageFactory = new SEImageVideoPicker(((Activity) context), seComponents -> {
            // An empty pick or a non-image first item is ignored. Only index 0 is used, so if
            // three images come back, only the first becomes the background.
            if (seComponents.size() == 0) {
                return;
            }

            if (seComponents.get(0) instanceof SEImage == false) {
                return;
            }

            SEImage seImage = (SEImage) seComponents.get(0);
            // The document's first element is updated, not the focused component, and row 0 is the
            // one refreshed.
            SEDocumentTitle documentTitle = (SEDocumentTitle) ((SEDocumentProvider) context).getDocument().get(0);
            SEBackground background = (SEBackground) documentTitle.getBackgroundField();
            background.updateFromImage(seImage);
            editorPresenter.notifyComponentItemChanged(0);

        });

        imageEditor = new SEImageEditor((Activity) context);
        // Registration is done during construction because ActivityResultRegistry throws if
        // registration happens once the activity has reached STARTED; creating this sheet later
        // would fail here.
        editDocumentTitleBackgroundLauncher = ((ComponentActivity) context).registerForActivityResult(
                new SimpleImageEditorResultContract(),
                this::handleEditDocumentTitleBackgroundResult
        );

    }

    @Override
    protected void initView(Context context, ViewGroup mainlayout) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View containerView = inflater.inflate(R.layout.se_layout_bottom_sheet_title_background, mainlayout, true);
        mBottomSheetLayout = containerView.findViewById(R.id.title_menu_layout);

        mBtnChangeImg = mBottomSheetLayout.findViewById(R.id.btn_img_change);
        mBtnEditImg = mBottomSheetLayout.findViewById(R.id.btn_img_edit);
        mBtnDelete = mBottomSheetLayout.findViewById(R.id.btn_delete);

        mBtnChangeImg.setOnClickListener(this);
        mBtnEditImg.setOnClickListener(this);
        mBtnDelete.setOnClickListener(this);
    }

    @Override
    public void showBottomSheet() {
        super.showBottomSheet();

        // Any failure (focus not on a title, background without an SEImage) is swallowed, and the
        // edit button keeps whatever visibility it had last time.
        try {
            SEDocumentTitle documentTitle = (SEDocumentTitle) editorPresenter.getFocusedComponent();
            SEImage seImage = (SEImage)
                    ((SEBackground) documentTitle.getBackgroundField())
                            .getImageField();
            if (seImage.isMalformedPathImage()) {
                mBtnEditImg.setVisibility(View.GONE);
            } else {
                mBtnEditImg.setVisibility(View.VISIBLE);
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the picker's request code is handled. An attach failure shows a long toast; a
        // JSONException is only printed.
        if (requestCode == SERequestCode.DOCUMENT_TITLE_BACKGROUND_CHANGE_FROM_BOTTOMSHEET) {
            try {
                imageFactory.onActivityResult(requestCode, resultCode, data);
            } catch (SEImageVideoPicker.CanNotAttachException e) {
                Toast.makeText(
                        context,
                        R.string.smarteditor_toast_attach_file_failed,
                        Toast.LENGTH_LONG
                ).show();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void handleEditDocumentTitleBackgroundResult(List<? extends String> imagePathList) {
        // A null list returns silently, with no toast.
        if (imagePathList == null) {
            return;
        }

        try {
            // Exactly one path is accepted. Zero or two paths are reported with the same
            // edit-failure toast as a missing file.
            if (imagePathList.size() != 1) {
                throw new SEImageEditor.CanNotEditImageException();
            }

            String editedImagePath = imagePathList.get(0);
            SEImage seImage = SEImage.createFromImagePath(context, editedImagePath, 0, 0);

            // Like the picker callback, this writes into document element 0 and refreshes row 0.
            SEDocumentTitle documentTitle = (SEDocumentTitle) ((SEDocumentProvider) context).getDocument().get(0);
            SEBackground background = (SEBackground) documentTitle.getBackgroundField();
            background.updateFromImage(seImage);
            editorPresenter.notifyComponentItemChanged(0);
        } catch (SEImageEditor.CanNotEditImageException | FileNotFoundException e) {
            Toast.makeText(
                    context,
                    R.string.smarteditor_toast_edit_image_failed,
                    Toast.LENGTH_LONG
            ).show();
        }
    }

    @Override
    public void onClick(View v) {
        // The focused component is cast before the button is checked, so a non-title focus throws
        // ClassCastException for every button.
        SEDocumentTitle documentTitle = (SEDocumentTitle) editorPresenter.getFocusedComponent();
        if (v == mBtnChangeImg) {
            try {
                // Missing picker configuration is ignored, so the tap then does nothing.
                imageFactory.pick(true, true, SERequestCode.DOCUMENT_TITLE_BACKGROUND_CHANGE_FROM_BOTTOMSHEET);
            } catch (GalleryPickerConfigsNotDefinedException | SEConfigNotDefinedException ignored) {
            }
        } else if (v == mBtnEditImg) {
            try {
                SEBackground seBackground = (SEBackground) documentTitle.getBackgroundField();
                imageEditor.edit(v, (SEImage) seBackground.getImageField(), editDocumentTitleBackgroundLauncher);
            } catch (ClassCastException e) {
                hideBottomSheet();
                Toast.makeText(
                        context,
                        R.string.smarteditor_toast_edit_image_failed,
                        Toast.LENGTH_LONG
                ).show();
            }
        } else if (v == mBtnDelete) {
            SEBackground background = (SEBackground) documentTitle.getBackgroundField();
            // Delete clears the image, refreshes row 0 and closes the sheet in that order.
            background.clearImage();
            editorPresenter.notifyComponentItemChanged(0);
            hideBottomSheet();
        }
    }
}
