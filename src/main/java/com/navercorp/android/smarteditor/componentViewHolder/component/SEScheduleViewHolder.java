/*
 * Focusable holder for a schedule component. It has no editable text, so focus callbacks do
 * nothing and the schedule menu is always offered. The focus border is computed from the schedule
 * layout relative to the item view.
 */
package com.navercorp.android.smarteditor.componentViewHolder.component;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.componentViewHolderCore.SEFocusableViewHolder;
import com.navercorp.android.smarteditor.componentViewHolderCore.SEViewHolderUtils;
import com.navercorp.android.smarteditor.customview.SEEditText;
import com.navercorp.android.smarteditor.toolbar.SEToolbarMenuType;

public class SEScheduleViewHolder extends RecyclerView.ViewHolder implements SEFocusableViewHolder {

    private View scheduleLayout;


    public SEScheduleViewHolder(View itemView) {
        super(itemView);
        scheduleLayout = itemView.findViewById(R.id.layout_schedule);
    }

    @Override
    public Rect determineFocusedBorderArea(boolean isFocused) {
        // Only the schedule layout counts toward the border, not any padding of the item view
        // around it.
        View[] internalOutlineBorder = new View[]{scheduleLayout};
        return SEViewHolderUtils.getUnionRect(this.itemView, internalOutlineBorder);
    }

    @Override
    public SEToolbarMenuType getToolbarMenuType() {
        return SEToolbarMenuType.MENU_SCHEDULE;
    }

    @Override
    public void onBindFocusedState() {

    }

    @Override
    public  void onBindUnFocusedState(boolean newLineAdded) {

    }

    @Override
    public SEEditText[] getEditTexts() {
        // An empty array tells callers that there is no text to focus or edit.
        return new SEEditText[0];
    }
}
