/*
 * Component toolbar variant that adds a temp-saved item view to the toolbar layout. It toggles the
 * text-toolbar button and raises the keyboard for a text-styleable focused component. It ignores
 * document-button selection.
 */
package com.navercorp.android.smarteditor.toolbar.normal.toolbarViews;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.SEEditorPresenter;
import com.navercorp.android.smarteditor.componentViewHolder.component.SETextStyleableViewHolder;
import com.navercorp.android.smarteditor.toolbar.common.SEComponentToolbarView;
import com.navercorp.android.smarteditor.toolbar.common.customviews.SEToolbarTempSavedItemView;

public class SENormalComponentToolbarView extends SEComponentToolbarView {
    /**
     * Set only in `initToolbarMenuItems`, so `setTempSaveVisibility` may only be called after that
     * has run.
     */
    private SEToolbarTempSavedItemView tempSaveView;

    public SENormalComponentToolbarView(@NonNull SEEditorPresenter mainPresenter,@NonNull ViewGroup viewGroup) {
        super(mainPresenter, viewGroup);
    }


    @Override
    public void showTextToolbar(@NonNull View view) {
        // Work is done only when the button is going from unselected to selected. In that case all
        // option sheets close, and the soft keyboard is shown for the focused component's edit
        // text if its holder is text-styleable.
        if (!view.isSelected()) {
            closeOptionMenuAll();

            @SuppressWarnings("rawtypes") RecyclerView.ViewHolder focusedViewHolder = mainPresenter.getComponentViewHolder(mainPresenter.getFocusedComponent());

            if (focusedViewHolder instanceof SETextStyleableViewHolder) {
                SETextStyleableViewHolder holder = (SETextStyleableViewHolder) focusedViewHolder;

                showSoftInput(holder.getStyleableEditText());
            }
        }

        // The toggle comes after the check, so the listener sees the new state. An unselected
        // button becomes selected, and the keyboard has already been requested.
        view.setSelected(!view.isSelected());
        toolbarButtonClickListener.onTextMenuClicked(view);
    }

    @Override
    public void onTextToolbarVisibleChanged(boolean isVisible) {
        // Keeps the text button's selected state matching whether the text toolbar is shown.
        View textComponentToolBtn = componentToolbarLayout.findViewById(R.id.btn_toolbar_item_text);
        textComponentToolBtn.setSelected(isVisible);
    }

    @Override
    protected void initToolbarMenuItems() {
        tempSaveView = new SEToolbarTempSavedItemView(mContext);
        componentToolbarLayout.addView(tempSaveView);
    }

    @Override
    public void setDocumentButtonSelection(boolean isSelected) {
        // pass 본문에서는 쓰지 않는다.
    }

    public void setTempSaveVisibility(boolean visibility){
        // False maps to `GONE`, so the item also gives up its space in the toolbar layout.
        tempSaveView.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }
}
