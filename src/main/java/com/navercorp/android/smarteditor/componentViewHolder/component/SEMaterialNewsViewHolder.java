/*
 * Shows a news material card in one of two thumbnail layouts. Both layouts live in the same item
 * view and are looked up once in the constructor. Choosing a layout through setImageStyle rebinds
 * every child-view field (thumbnail, title, source, description, label, border) to the views
 * inside that layout and hides the other layout. The constructor selects the default layout first,
 * so the fields are bound from the start. Callers that fill content should call setImageStyle
 * before touching the child fields, because a later style change repoints them.
 */
package com.navercorp.android.smarteditor.componentViewHolder.component;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.navercorp.android.smarteditor.R;
import com.navercorp.android.smarteditor.componentCore.SEComponentBase;
import com.navercorp.android.smarteditor.componentModels.subcomponent.SEThumbnail;
import com.navercorp.android.smarteditor.componentViewHolderCore.SEFocusableViewHolder;
import com.navercorp.android.smarteditor.componentViewHolderCore.SEViewHolderUtils;
import com.navercorp.android.smarteditor.customview.SEEditText;
import com.navercorp.android.smarteditor.customview.SENetworkImageView;
import com.navercorp.android.smarteditor.toolbar.SEToolbarMenuType;

public class SEMaterialNewsViewHolder extends RecyclerView.ViewHolder implements SEFocusableViewHolder {

    /**
     * These style codes are used only inside this holder. Any other int passed to the private
     * setImageStyle matches no case and changes nothing.
     */
    public final static int IMAGE_DEFAULT = 0;
    public final static int IMAGE_WIDE = 1;

    public ViewGroup rlWrapperView;
    public ViewGroup rlThumbnailborder;
    public SENetworkImageView thumbnailView;

    public TextView titleView;

    public ViewGroup rlThumbnailDefaultStyle;
    public ViewGroup rlThumbnailWideStyle;

    public TextView emptyView;
    public TextView fromView;
    public TextView descView;

    public TextView labelDescView;

    public SEMaterialNewsViewHolder(View itemView) {
        super(itemView);

        rlWrapperView = itemView.findViewById(R.id.rl_wrapper);
        rlThumbnailDefaultStyle = itemView.findViewById(R.id.rl_default_style);
        rlThumbnailWideStyle = itemView.findViewById(R.id.rl_wide_thumb_style);

        // Binds the child fields to the default layout so they are usable before any thumbnail is
        // known.
        setImageStyle(IMAGE_DEFAULT);
    }

    public void setImageStyle(final SEComponentBase thumbnailField) {

        // A null component, or one that is not a thumbnail, falls back to the default layout.
        if(thumbnailField != null && thumbnailField instanceof SEThumbnail) {
            setImageStyle(getThumbnailStyle(((SEThumbnail) thumbnailField)));
        } else {
            setImageStyle(IMAGE_DEFAULT);
        }

    }

    private void setImageStyle(int style) {

        switch (style) {
            case IMAGE_DEFAULT:
                // The child fields are rebound before the visibility switch, so they point at the
                // layout being shown.
                setChildrenViews(rlThumbnailDefaultStyle);

                rlThumbnailDefaultStyle.setVisibility(View.VISIBLE);
                rlThumbnailWideStyle.setVisibility(View.GONE);

                break;
            case IMAGE_WIDE:
                setChildrenViews(rlThumbnailWideStyle);

                rlThumbnailDefaultStyle.setVisibility(View.GONE);
                rlThumbnailWideStyle.setVisibility(View.VISIBLE);

                break;
        }

    }

    private int getThumbnailStyle(SEThumbnail fieldValue) {

        int width = fieldValue.getImageUrlField().getWidth();
        int height = fieldValue.getImageUrlField().getHeight();

        // Both bounds must be met. For example, 640x360 gives IMAGE_WIDE, while 480x200 or 400x300
        // gives IMAGE_DEFAULT.
        if(width >= 480 && height >= 270) { // wide
            return IMAGE_WIDE;
        } else { // default
            return IMAGE_DEFAULT;
        }

    }

    /**
     * Looks up the same ids under the given layout, so each layout needs its own copy of these
     * views. An id missing there leaves that field null.
     */
    private void setChildrenViews(View parentView) {

        thumbnailView = parentView.findViewById(R.id.news_content_image);
        emptyView = parentView.findViewById(R.id.txt_image_loading);

        titleView = parentView.findViewById(R.id.news_content_title);
        fromView = parentView.findViewById(R.id.news_content_from);
        descView = parentView.findViewById(R.id.news_content_desc);

        labelDescView = parentView.findViewById(R.id.news_content_from_title);
        rlThumbnailborder = parentView.findViewById(R.id.layout_news_content_image);

    }

    @Override
    public Rect determineFocusedBorderArea(boolean showsAllArea) {
        // The area is built from the currently bound child views, so it follows the last style
        // chosen. showsAllArea is not used.
        return SEViewHolderUtils.getUnionRect(itemView, rlWrapperView, thumbnailView, titleView, fromView, descView);
    }

    @Override
    public SEToolbarMenuType getToolbarMenuType() {
        return SEToolbarMenuType.MENU_MATERIAL;
    }

    @Override
    public void onBindFocusedState() {

    }

    @Override
    public void onBindUnFocusedState(boolean removed) {

    }

    @Override
    public SEEditText[] getEditTexts() {
        return new SEEditText[0];
    }

}
