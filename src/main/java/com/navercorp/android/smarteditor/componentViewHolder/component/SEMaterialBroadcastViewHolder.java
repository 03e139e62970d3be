/*
 * Holds the views of a broadcast material item: a network-loaded thumbnail inside its border
 * layout, the title, director, actor and date values with their labels, and a loading text. Focus
 * changes need no view updates, so both bind hooks are empty. The focus border is the union of the
 * wrapper, the thumbnail and the four value views. The item always requests the material toolbar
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

public class SEMaterialBroadcastViewHolder extends RecyclerView.ViewHolder implements SEFocusableViewHolder {
    public SENetworkImageView thumbnailView;
    public TextView titleView;
    public TextView directorView;
    public TextView actorView;
    public TextView dateView;
    public TextView emptyView;
    public ViewGroup rlWrapperView;
    public ViewGroup rlThumbnailborder;
    public TextView labelDirectorView;
    public TextView labelActorView;
    public TextView labelDateView;

    public SEMaterialBroadcastViewHolder(View rootView) {
        super(rootView);

        // Each cast assumes the inflated layout has this id with this type. A mismatch throws
        // ClassCastException during construction.
        thumbnailView = (SENetworkImageView) rootView.findViewById(R.id.tv_content_image);

        titleView = (TextView) rootView.findViewById(R.id.tv_content_title);
        directorView = (TextView) rootView.findViewById(R.id.tv_content_director);
        actorView = (TextView) rootView.findViewById(R.id.tv_content_actor);
        dateView = (TextView) rootView.findViewById(R.id.tv_content_date);

        // Uses the shared loading-text id, which is the same in every material holder.
        emptyView = (TextView) rootView.findViewById(R.id.txt_image_loading);

        rlWrapperView = (ViewGroup) rootView.findViewById(R.id.rl_wrapper);
        rlThumbnailborder = (ViewGroup) rootView.findViewById(R.id.layout_tv_content_image);

        labelDirectorView = (TextView) rootView.findViewById(R.id.tv_content_director_title);
        labelActorView = (TextView) rootView.findViewById(R.id.tv_content_actor_title);
        labelDateView = (TextView) rootView.findViewById(R.id.tv_content_date_title);
    }

    @Override
    public Rect determineFocusedBorderArea(boolean isFocused) {
        // The labels and loading text are left out, so the border tracks the wrapper, the
        // thumbnail and the value views only.
        final View[] childViews = {rlWrapperView, thumbnailView, titleView, directorView, actorView, dateView};

        return SEViewHolderUtils.getUnionRect(itemView, childViews);
    }

    @Override
    public void onBindFocusedState() {
    }

    /**
     * The flag is ignored because no view here changes with focus.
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
        // Returns an empty array rather than null, so callers can iterate without a null check.
        return new SEEditText[0];
    }
}
