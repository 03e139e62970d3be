package com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.lookup;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The "settings" item at the end of the filter list; the adapter sets its click.
 */
class LutFilterSettingViewHolder extends RecyclerView.ViewHolder {

    LutFilterSettingViewHolder(View itemView) {
        super(itemView);
    }
}
