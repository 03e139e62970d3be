/*
 * Holds the views of a music material item: a network-loaded thumbnail inside its border layout,
 * the title, artist and date values with their labels, and a loading text. Focus changes need no
 * view updates, so both bind hooks are empty. The focus border is the union of the wrapper, the
 * thumbnail and the title, artist and date views. The item always requests the material toolbar
 * menu and exposes no editable text.
 */
package com.navercorp.android.smarteditor.componentViewHolder.component;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.componentViewHolderCore.SEFocusableViewHolder;
import com.navercorp.android.smarteditor.componentViewHolderCore.SEViewHolderUtils;
import com.navercorp.android.smarteditor.customview.SEEditText;
import com.navercorp.android.smarteditor.customview.SENetworkImageView;
import com.navercorp.android.smarteditor.toolbar.SEToolbarMenuType;

public class SEMaterialMusicViewHolder extends RecyclerView.ViewHolder implements SEFocusableViewHolder {
    public SENetworkImageView thumbnailView;
    public TextView titleView;
    public TextView artistView;
    public TextView dateView;
    public TextView emptyView;
    public ViewGroup rlWrapperView;
    public ViewGroup rlThumbnailborder;
    public TextView labelArtistView;
    public TextView labelDateView;

    public SEMaterialMusicViewHolder(View rootView) {
        super(rootView);

        // Each cast assumes the layout defines this id with this type. A mismatch throws
        // ClassCastException during construction.
        thumbnailView = (SENetworkImageView) rootView.findViewById(R.id.music_content_image);

        titleView = (TextView) rootView.findViewById(R.id.music_content_title);
        artistView = (TextView) rootView.findViewById(R.id.music_content_artist);
        dateView = (TextView) rootView.findViewById(R.id.music_content_date);

        // The loading text shares its id with the other material holders.
        emptyView = (TextView) rootView.findViewById(R.id.txt_image_loading);

        rlWrapperView = (ViewGroup) rootView.findViewById(R.id.rl_wrapper);
        rlThumbnailborder = (ViewGroup) rootView.findViewById(R.id.layout_music_content_image);

        labelArtistView = (TextView) rootView.findViewById(R.id.music_content_artist_title);
        labelDateView = (TextView) rootView.findViewById(R.id.music_content_date_title);
    }

    @Override
    public Rect determineFocusedBorderArea(boolean isFocused) {
        // The labels and loading text are left out, so the border follows the wrapper, the
        // thumbnail and the value views.
        final View[] childViews = {rlWrapperView, thumbnailView, titleView, artistView, dateView};

        return SEViewHolderUtils.getUnionRect(itemView, childViews);
    }

    @Override
    public void onBindFocusedState() {
    }

    /**
     * The flag is ignored, because no view here depends on focus.
     */
    @Override
    public void onBindUnFocusedState(boolean isEmpty) {

    }
    @Override
    public SEToolbarMenuType getToolbarMenuType() {
        return SEToolbarMenuType.MENU_MATERIAL;
    }
    @Override
    public SEEditText[] getEditTexts() {
        // Returns an empty array rather than null, so callers need no null check.
        return new SEEditText[0];
    }
}
