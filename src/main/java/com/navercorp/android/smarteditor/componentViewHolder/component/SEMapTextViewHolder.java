/*
 * Holds the views of a map item shown as text only: a pin icon, plus a title and an address inside
 * an address layout. Focus changes need no view updates, so both bind hooks are empty, and the
 * focus border is the union of the pin, title and address. setStyle applies the theme's map
 * background, caption and address colours. It also chooses the pin drawable from a fixed base name
 * and the style's icon mark type, through SEUtils.getThemeResource.
 */
package com.navercorp.android.smarteditor.componentViewHolder.component;

import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.componentViewHolderCore.SEFocusableViewHolder;
import com.navercorp.android.smarteditor.componentViewHolderCore.SEViewHolderUtils;
import com.navercorp.android.smarteditor.customview.SEEditText;
import com.navercorp.android.smarteditor.document.SEComponentThemeStyle;
import com.navercorp.android.smarteditor.toolbar.SEToolbarMenuType;
import com.navercorp.android.smarteditor.utils.SEUtils;

public class SEMapTextViewHolder extends RecyclerView.ViewHolder implements SEFocusableViewHolder {
    public ImageView pinView;
    public View addressLayout;
    public TextView titleView;
    public TextView addressView;

    public SEMapTextViewHolder(View rootView) {
        super(rootView);

        pinView = (ImageView)rootView.findViewById(R.id.iv_map_pin);
        addressLayout = rootView.findViewById(R.id.map_address_layout);
        titleView = (TextView)rootView.findViewById(R.id.title);
        addressView = (TextView)rootView.findViewById(R.id.address);
    }

    @Override
    public Rect determineFocusedBorderArea(boolean isFocused) {
        // addressLayout itself is not listed, so its background counts toward the border only
        // where these three views cover it.
        final View[] childViews = {pinView, titleView, addressView};

        return SEViewHolderUtils.getUnionRect(itemView, childViews);
    }

    @Override
    public void onBindFocusedState() {
    }

    @Override
    public void onBindUnFocusedState(boolean isEmpty) {

    }

    public void setStyle(SEComponentThemeStyle style){
        addressLayout.setBackgroundColor(style._map_backgroundColor.asColor());
        titleView.setTextColor(style._map_captionColor.asColor());
        addressView.setTextColor(style._map_addressColor.asColor());
        // The drawable is resolved at runtime from the base name and the mark type's field value,
        // so the pin follows the theme's mark type rather than a fixed resource.
        pinView.setImageResource(SEUtils.getThemeResource("se_img_pin_maptext", style._map_iconMarkType.fieldValue(), pinView.getContext()));
    }

    @Override
    public SEToolbarMenuType getToolbarMenuType() {
        return SEToolbarMenuType.MENU_MAP;
    }
    @Override
    public SEEditText[] getEditTexts() {
        // Returns an empty array, so no text in this item is offered for editing.
        return new SEEditText[0];
    }
}
