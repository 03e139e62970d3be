/*
 * Focusable holder for a component shown in the single image view talktalkView. It has no editable
 * text, its focus callbacks do nothing, the border follows the image view, and the MENU_TALKTALK
 * menu is always offered.
 */
package com.navercorp.android.smarteditor.componentViewHolder.component;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.componentViewHolderCore.SEFocusableViewHolder;
import com.navercorp.android.smarteditor.componentViewHolderCore.SEViewHolderUtils;
import com.navercorp.android.smarteditor.customview.SEEditText;
import com.navercorp.android.smarteditor.customview.SEImageView;
import com.navercorp.android.smarteditor.toolbar.SEToolbarMenuType;

public class SETalkTalkCustomViewHolder extends RecyclerView.ViewHolder implements SEFocusableViewHolder {

    public final SEImageView talktalkView;


    public SETalkTalkCustomViewHolder(View itemView) {
        super(itemView);
        talktalkView = itemView.findViewById(R.id.talktalk_view);
    }

    @Override
    public Rect determineFocusedBorderArea(boolean isFocused) {
        // Only the image view counts toward the focus border.
        View[] internalOutlineBorder = new View[]{talktalkView};
        return SEViewHolderUtils.getUnionRect(this.itemView, internalOutlineBorder);
    }

    @Override
    public void onBindFocusedState() {

    }

    @Override
    public  void onBindUnFocusedState(boolean newLineAdded) {

    }

    @Override
    public SEToolbarMenuType getToolbarMenuType() {
        return SEToolbarMenuType.MENU_TALKTALK;
    }

    @Override
    public SEEditText[] getEditTexts() {
        // An empty array tells callers that there is no text to focus or edit.
        return new SEEditText[0];
    }
}
