/*
 * An image bottom sheet for an image wrapped inside an SEWrappingParagraph. The image is read from
 * the wrapper's wrap field, and the base align selection always receives the INVALID string.
 * Delete and align both replace the wrapper at its position with its plain paragraph. Align
 * additionally adds the image back at that position as a standalone component, focuses it and
 * opens the image toolbar menu.
 */
package com.navercorp.android.smarteditor.toolbar.normal.toolbarViews.bottomsheet;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.navercorp.android.smarteditor.SEConfigs;
import com.navercorp.android.smarteditor.SEEditorPresenter;
import com.navercorp.android.smarteditor.componentCore.SEUnknownComponentException;
import com.navercorp.android.smarteditor.componentModels.component.SEImage;
import com.navercorp.android.smarteditor.componentModels.component.SEWrappingParagraph;
import com.navercorp.android.smarteditor.document.SEDocumentProvider;
import com.navercorp.android.smarteditor.document.SEFieldParseException;
import com.navercorp.android.smarteditor.toolbar.SEToolbarMenuType;
import com.navercorp.android.smarteditor.utils.SEUtils;

import org.json.JSONException;

public class SEBottomSheetWPImage extends SEBottomSheetImage {
    /**
     * Passed to the base setAlignButtonSelection instead of whatever layout the caller supplies.
     */
    private static final String INVALID = "do not present align in wrappingParagraph";

    public SEBottomSheetWPImage(SEEditorPresenter presenter, ViewGroup mainLayout) {
        super(presenter, mainLayout);
    }

    @Override
    protected void initView(Context context, ViewGroup mainlayout) {
        super.initView(context, mainlayout);

        mBtnDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SEConfigs.sendNclicks("3ph.del");
                int componentPosition = editorPresenter.getComponentPosition(editorPresenter.getFocusedComponent());
                // -1 means the focused component is not in the document; nothing changes and the
                // sheet stays open.
                if (componentPosition == -1) {
                    return;
                }
                try {
                    // Only the image is dropped: the wrapper becomes its own paragraph. On failure
                    // a toast shows, but the sheet is still hidden and the scroll still runs.
                    editorPresenter.replaceComponent(componentPosition, ((SEWrappingParagraph) editorPresenter.getFocusedComponent()).getParagraphField());
                } catch (SEUnknownComponentException | SEFieldParseException | JSONException e) {
                    SEUtils.showUnknownErrorToast(context, e);
                    e.printStackTrace();
                }
                hideBottomSheet();
                int itemCount = ((SEDocumentProvider) context).getDocument().size();
                // The scroll target is clamped to the document. For example, with itemCount 5,
                // position 3 scrolls to 3, while position 5 scrolls to 4.
                if (componentPosition >= 0 && componentPosition <= itemCount - 1) {
                    editorPresenter.getView().scrollToPosition(componentPosition);
                } else if (componentPosition >= itemCount) {
                    editorPresenter.getView().scrollToPosition(itemCount - 1);
                }
            }
        });
    }

    @Override
    protected void setAlignButtonSelection(String layout, boolean isAlignImageOnlyFilterOn) {
        super.setAlignButtonSelection(INVALID, isAlignImageOnlyFilterOn);

    }

    @Override
    protected void changeImageAlign(SEImage seImage, int compPos, String align) {
        // The align is written to the image's style before the image is moved, so the re-added
        // component carries it.
        seImage.getStyle().setAlign(align);
        hideBottomSheet();
        try {
            // The wrapper is replaced by its paragraph first. Then the image is added at the same
            // compPos, and focus and the image menu go to that position.
            editorPresenter.replaceComponent(compPos, ((SEWrappingParagraph) editorPresenter.getFocusedComponent()).getParagraphField());
            editorPresenter.addComponent(compPos, seImage);
            editorPresenter.getView().setFocusOnComponent(compPos);
            editorPresenter.getView().showToolbarMenu(SEToolbarMenuType.MENU_IMAGE, seImage, compPos);
        } catch (SEUnknownComponentException | SEFieldParseException | JSONException e) {
            SEUtils.showUnknownErrorToast(context, e);
            e.printStackTrace();
        }
    }

    @Override
    protected SEImage getSEImage() {
        // Requires the focused component to be an SEWrappingParagraph wrapping an SEImage;
        // anything else throws ClassCastException.
        return (SEImage) ((SEWrappingParagraph) editorPresenter.getFocusedComponent()).getWrapCompField();
    }
}
