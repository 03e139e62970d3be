/*
 * Focusable holder for an item whose only looked-up view is unknown_text. Its focus border is the
 * union of itemView and that label, it offers the default toolbar and no edit texts, and both
 * focus hooks leave the views untouched.
 */
package com.navercorp.android.smarteditor.componentViewHolder.component;

import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.componentViewHolderCore.SEFocusableViewHolder;
import com.navercorp.android.smarteditor.componentViewHolderCore.SEViewHolderUtils;
import com.navercorp.android.smarteditor.customview.SEEditText;
import com.navercorp.android.smarteditor.toolbar.SEToolbarMenuType;

public class SEUnknownViewHolder extends RecyclerView.ViewHolder implements SEFocusableViewHolder {
    private TextView unknownText;

    public SEUnknownViewHolder(@NonNull View itemView) {
        super(itemView);
        this.unknownText = itemView.findViewById(R.id.unknown_text);
    }

    @Override
    public Rect determineFocusedBorderArea(boolean liveImageEnabled) {
        // Unlike the talktalk holder, no padding or border dimension is added, so the border is
        // exactly this union rectangle.
        return SEViewHolderUtils.getUnionRect(
                this.itemView,
                this.unknownText
        );
    }

    @Override
    public void onBindFocusedState() {

    }

    @Override
    public void onBindUnFocusedState(boolean liveImageEnabled) {

    }

    @Override
    public SEToolbarMenuType getToolbarMenuType() {
        return SEToolbarMenuType.TOOLBAR_DEFAULT;
    }

    /**
     * Returns a new empty array, not null, on each call.
     */
    @Override
    public SEEditText[] getEditTexts() {
        return new SEEditText[0];
    }
}
