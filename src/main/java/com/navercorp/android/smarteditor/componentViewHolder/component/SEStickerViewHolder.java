/*
 * Holds a sticker image inside a RelativeLayout. The focus border follows the image, and alignment
 * from the theme sets the layout's gravity to place the image on the left, in the centre or on the
 * right. There is no editable text, and the sticker menu is always offered.
 */
package com.navercorp.android.smarteditor.componentViewHolder.component;

import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.componentCore.SEComponentTheme;
import com.navercorp.android.smarteditor.componentCore.SEViewComponent;
import com.navercorp.android.smarteditor.componentViewHolderCore.SEAlignmentViewHolder;
import com.navercorp.android.smarteditor.componentViewHolderCore.SEFocusableViewHolder;
import com.navercorp.android.smarteditor.componentViewHolderCore.SEViewHolderUtils;
import com.navercorp.android.smarteditor.customview.SEEditText;
import com.navercorp.android.smarteditor.customview.SEImageView;
import com.navercorp.android.smarteditor.toolbar.SEToolbarMenuType;

public class SEStickerViewHolder extends RecyclerView.ViewHolder implements SEFocusableViewHolder, SEAlignmentViewHolder {

    public RelativeLayout imageLayout;
    public SEImageView imageView;

    public SEStickerViewHolder(final View itemView) {
        super(itemView);
        this.imageLayout = itemView.findViewById(R.id.imageLayout);
        this.imageView = itemView.findViewById(R.id.image);
    }

    @Override
    public Rect determineFocusedBorderArea(boolean isFocused) {
        // Only the image counts toward the border, so the border follows the sticker wherever
        // alignment puts it.
        View[] internalOutlineBorder = new View[]{imageView};
        return SEViewHolderUtils.getUnionRect(this.itemView, internalOutlineBorder);
    }

    @Override
    public void onBindFocusedState() {

    }

    @Override
    public  void onBindUnFocusedState(boolean newLineAdded) {
    }

    @Override
    public SEEditText[] getEditTexts() {
        // An empty array means there is no text to focus or edit.
        return new SEEditText[0];
    }


    @Override
    public SEToolbarMenuType getToolbarMenuType() {
        return SEToolbarMenuType.MENU_STICKER;
    }


    @Override
    public void updateAlignment(SEComponentTheme theme) {
        // The align string is compared with the left, center and right values. Because equals is
        // called on the constant, a null align does not throw. Any unmatched value leaves the
        // previous gravity in place.
        if (SEViewComponent.Alignment.left.value.equals(theme.getStyle().getAlign())) {
            imageLayout.setGravity(Gravity.LEFT);
        } else if (SEViewComponent.Alignment.center.value.equals(theme.getStyle().getAlign())) {
            imageLayout.setGravity(Gravity.CENTER);
        } else if (SEViewComponent.Alignment.right.value.equals(theme.getStyle().getAlign())) {
            imageLayout.setGravity(Gravity.RIGHT);
        }
    }
}
