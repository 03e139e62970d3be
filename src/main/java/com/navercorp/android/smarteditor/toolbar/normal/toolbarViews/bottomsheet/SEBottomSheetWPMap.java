/*
 * A map bottom sheet for a map wrapped inside an SEWrappingParagraph. Delete replaces the wrapper
 * at its position with its plain paragraph, then scrolls to a clamped position. The style-2 button
 * sets the wrapped map's layout to "map_text", unwraps the paragraph, adds the map back as a
 * standalone component at the same position and opens the map menu there. All other buttons fall
 * through to SEBottomSheetMap.
 */
package com.navercorp.android.smarteditor.toolbar.normal.toolbarViews.bottomsheet;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.navercorp.android.smarteditor.SEConfigs;
import com.navercorp.android.smarteditor.SEEditorPresenter;
import com.navercorp.android.smarteditor.componentCore.SEUnknownComponentException;
import com.navercorp.android.smarteditor.componentModels.component.SEMap;
import com.navercorp.android.smarteditor.componentModels.component.SEWrappingParagraph;
import com.navercorp.android.smarteditor.document.SEDocumentProvider;
import com.navercorp.android.smarteditor.document.SEFieldParseException;
import com.navercorp.android.smarteditor.toolbar.SEToolbarMenuType;
import com.navercorp.android.smarteditor.utils.SEUtils;

import org.json.JSONException;

public class SEBottomSheetWPMap extends SEBottomSheetMap {
    public SEBottomSheetWPMap(SEEditorPresenter presenter, ViewGroup mainLayout) {
        super(presenter, mainLayout);
    }

    @Override
    protected void initView(Context context, ViewGroup mainlayout) {
        super.initView(context, mainlayout);

        mBtnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SEConfigs.sendNclicks("3ph.del");

                int componentPosition = editorPresenter.getComponentPosition(editorPresenter.getFocusedComponent());
                // -1 means the focused component was not found; the sheet stays open and nothing
                // changes.
                if (componentPosition == -1) {
                    return;
                }
                try {
                    // Only the map is dropped, leaving the wrapper's paragraph. A failure shows a
                    // toast, and the sheet is still closed.
                    editorPresenter.replaceComponent(componentPosition, ((SEWrappingParagraph) editorPresenter.getFocusedComponent()).getParagraphField());
                } catch (SEUnknownComponentException | SEFieldParseException | JSONException e) {
                    SEUtils.showUnknownErrorToast(context, e);
                    e.printStackTrace();
                }

                hideBottomSheet();
                int itemCount = ((SEDocumentProvider) context).getDocument().size();
                // The scroll is clamped. For example, with itemCount 4, position 2 scrolls to 2,
                // while position 4 scrolls to 3.
                if (componentPosition >= 0 && componentPosition <= itemCount - 1) {
                    editorPresenter.getView().scrollToPosition(componentPosition);
                } else if (componentPosition >= itemCount) {
                    editorPresenter.getView().scrollToPosition(itemCount - 1);
                }

            }
        });
    }

    @Override
    public void onClick(View view) {
        // mBtnStyle2 is the base class's second style button; it is the only button handled
        // differently for wrapped maps.
        if (view == mBtnStyle2) {
            SEConfigs.sendNclicks("3pl.text");

            // The sheet is hidden before the components are moved, so it closes even if the
            // replacement throws.
            hideBottomSheet();
            int compPos = editorPresenter.getComponentPosition(editorPresenter.getFocusedComponent());
            try {
                // The layout is set on the wrapped map while it is still inside the wrapper; the
                // map is then re-added at compPos with that layout.
                getMapComponent().invalidateLayout("map_text");
                editorPresenter.replaceComponent(compPos, ((SEWrappingParagraph) editorPresenter.getFocusedComponent()).getParagraphField());
                editorPresenter.addComponent(compPos, getMapComponent());
                editorPresenter.getView().setFocusOnComponent(compPos);
                editorPresenter.getView().showToolbarMenu(SEToolbarMenuType.MENU_MAP, getMapComponent(), compPos);
            } catch (SEUnknownComponentException | SEFieldParseException | JSONException e) {
                SEUtils.showUnknownErrorToast(context, e);
                e.printStackTrace();
            }
        } else {
            super.onClick(view);
        }
    }

    @Override
    protected SEMap getMapComponent() {
        // Requires the focused component to be an SEWrappingParagraph wrapping an SEMap; anything
        // else throws ClassCastException.
        return (SEMap) ((SEWrappingParagraph) editorPresenter.getFocusedComponent()).getWrapCompField();
    }
}
