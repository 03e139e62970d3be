/*
 * Holds the views of a map item shown as a thumbnail with a pin, a title, an address, a
 * load-failure message and a bottom bar. Focus changes need no view updates, so both bind hooks
 * are empty. The focus border is the union of the thumbnail, failure message, title and bottom
 * bar. setStyle colours the title and address from the theme style. The item always asks for the
 * map toolbar menu and exposes no editable text.
 */
package com.navercorp.android.smarteditor.componentViewHolder.component;

import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.componentViewHolderCore.SEFocusableViewHolder;
import com.navercorp.android.smarteditor.componentViewHolderCore.SEViewHolderUtils;
import com.navercorp.android.smarteditor.customview.SEEditText;
import com.navercorp.android.smarteditor.document.SEComponentThemeStyle;
import com.navercorp.android.smarteditor.toolbar.SEToolbarMenuType;

public class SEMapImageViewHolder extends RecyclerView.ViewHolder implements SEFocusableViewHolder {
    public LinearLayout mapLayout;
    public ImageView thumbnailView;
    public ImageView pinView;
    public TextView titleView;
    public TextView addressView;
    public TextView imgLoadFailView;
    public View mapBottomView;

    public SEMapImageViewHolder(View rootView) {
        super(rootView);

        mapLayout = rootView.findViewById(R.id.maplayout);
        thumbnailView = (ImageView)rootView.findViewById(R.id.thumbnail);
        pinView = (ImageView)rootView.findViewById(R.id.iv_map_pin);
        titleView = (TextView)rootView.findViewById(R.id.title);
        addressView = (TextView)rootView.findViewById(R.id.address);
        imgLoadFailView = (TextView)rootView.findViewById(R.id.tv_img_load_fail);

        mapBottomView = rootView.findViewById(R.id.ll_img_map_bottom);
    }

    @Override
    public Rect determineFocusedBorderArea(boolean isFocused) {
        // The pin and address views are not listed, so they fall inside the border only where the
        // listed views already cover them.
        final View[] childViews = {thumbnailView, imgLoadFailView, titleView, mapBottomView};

        return SEViewHolderUtils.getUnionRect(itemView, childViews);
    }

    /**
     * Nothing in this holder depends on focus, so there is nothing to rebind.
     */
    @Override
    public void onBindFocusedState() {
    }

    @Override
    public void onBindUnFocusedState(boolean isEmpty) {

    }

    public void setStyle(SEComponentThemeStyle style){
        // Only the text colours come from the style. The background and pin image stay as the
        // layout defines them, unlike the text-only map holder.
        titleView.setTextColor(style._map_captionColor.asColor());
        addressView.setTextColor(style._map_addressColor.asColor());
    }

    @Override
    public SEToolbarMenuType getToolbarMenuType() {
        return SEToolbarMenuType.MENU_MAP;
    }
    @Override
    public SEEditText[] getEditTexts() {
        // Returns an empty array rather than null, so callers can loop over it without a check.
        return new SEEditText[0];
    }
}
