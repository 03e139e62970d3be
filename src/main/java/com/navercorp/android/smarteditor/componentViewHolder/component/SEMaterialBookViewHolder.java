/*
 * Holds the views of a book material item: a network-loaded thumbnail inside its border layout,
 * the title, author, publisher and date values with their labels, and a loading text. Focus
 * changes need no view updates, so both bind hooks are empty. The focus border is the union of the
 * wrapper, the thumbnail and the title, author, publisher and date views. The item always asks for
 * the material toolbar menu and has no editable text.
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

public class SEMaterialBookViewHolder extends RecyclerView.ViewHolder implements SEFocusableViewHolder {
    public SENetworkImageView thumbnailView;
    public TextView titleView;
    public TextView authorView;
    public TextView publisherView;
    public TextView dateView;
    public TextView emptyView;
    public ViewGroup rlWrapperView;
    public ViewGroup rlThumbnailborder;
    public TextView labelAuthorView;
    public TextView labelPublisherView;
    public TextView labelDateView;

    public SEMaterialBookViewHolder(View rootView) {
        super(rootView);

        // Each cast assumes the inflated layout has this id with this type. A mismatch throws
        // ClassCastException here, at construction.
        thumbnailView = (SENetworkImageView) rootView.findViewById(R.id.book_content_image);

        titleView = (TextView) rootView.findViewById(R.id.book_content_title);
        authorView = (TextView) rootView.findViewById(R.id.book_content_author);
        publisherView = (TextView) rootView.findViewById(R.id.book_content_publisher);
        dateView = (TextView) rootView.findViewById(R.id.book_content_date);

        // Uses the same loading-text id as the other material holders.
        emptyView = (TextView) rootView.findViewById(R.id.txt_image_loading);

        rlWrapperView = (ViewGroup) rootView.findViewById(R.id.rl_wrapper);
        rlThumbnailborder = (ViewGroup) rootView.findViewById(R.id.layout_book_content_image);

        labelAuthorView = (TextView) rootView.findViewById(R.id.book_content_author_title);
        labelPublisherView = (TextView) rootView.findViewById(R.id.book_content_publisher_title);
        labelDateView = (TextView) rootView.findViewById(R.id.book_content_date_title);
    }

    @Override
    public Rect determineFocusedBorderArea(boolean isFocused) {
        // The label views and loading text are not listed, so the border follows the wrapper, the
        // thumbnail and the value views.
        final View[] childViews = {rlWrapperView, thumbnailView, titleView, authorView, publisherView, dateView};

        return SEViewHolderUtils.getUnionRect(itemView, childViews);
    }

    @Override
    public void onBindFocusedState() {
    }

    /**
     * The flag is ignored, so the item looks the same whether it is focused or not.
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
        // Returns an empty array, so no text in this item is treated as editable.
        return new SEEditText[0];
    }
}
