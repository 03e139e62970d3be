package com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.lookup;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The divider between the favourite filters and the rest.
 */
class LutFilterDividerViewHolder extends RecyclerView.ViewHolder {

    LutFilterDividerViewHolder(View itemView) {
        super(itemView);
    }
}
