/*
 * Wraps the talktalk_view of a recycled editor item as a focusable component holder. It builds an
 * enlarged focus border around that view, offers the MENU_TALKTALK toolbar and no edit texts, and
 * its focus and unfocus hooks change nothing.
 */
package com.navercorp.android.smarteditor.componentViewHolder.component;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.componentViewHolderCore.SEFocusableViewHolder;
import com.navercorp.android.smarteditor.componentViewHolderCore.SEViewHolderUtils;
import com.navercorp.android.smarteditor.customview.SEEditText;
import com.navercorp.android.smarteditor.toolbar.SEToolbarMenuType;

public class SETalkTalkViewHolder extends RecyclerView.ViewHolder implements SEFocusableViewHolder {

    public final View talktalkView;

    public SETalkTalkViewHolder(@NonNull View itemView) {
        super(itemView);
        talktalkView = itemView.findViewById(R.id.talktalk_view);
    }

    @Override
    public Rect determineFocusedBorderArea(boolean liveImageEnabled) {
        // Starts from the union of itemView and talktalkView, then widens it: the top moves up by
        // the item's top padding and the bottom moves down by the focused_rect_border dimension.
        // Example: with padding 8 and border 3, top 20 and bottom 100 become 12 and 103.
        Rect unionRect = SEViewHolderUtils.getUnionRect(
                itemView,
                talktalkView
        );
        unionRect.top -= itemView.getPaddingTop();
        unionRect.bottom += itemView.getResources().getDimensionPixelSize(R.dimen.focused_rect_border);
        return unionRect;
    }

    @Override
    public void onBindFocusedState() {

    }

    @Override
    public void onBindUnFocusedState(boolean liveImageEnabled) {

    }

    @Override
    public SEToolbarMenuType getToolbarMenuType() {
        return SEToolbarMenuType.MENU_TALKTALK;
    }

    @Override
    public SEEditText[] getEditTexts() {
        return new SEEditText[0];
    }
}
