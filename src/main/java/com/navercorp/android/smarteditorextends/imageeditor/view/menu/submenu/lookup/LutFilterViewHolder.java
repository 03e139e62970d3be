/*
 * Holds the views of one filter row and sets its thumbnail, name, selection cover and favorite
 * mark as the adapter binds it.
 */
package com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.lookup;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.navercorp.android.smarteditorextends.imageeditor.R;

class LutFilterViewHolder extends RecyclerView.ViewHolder {
    private final TextView name;
    private final ImageView thumbnailView;
    private final View cover;
    private final ImageView favoriteMark;

    LutFilterViewHolder(View itemView) {
        super(itemView);
        name = itemView.findViewById(R.id.filter_name);
        thumbnailView = itemView.findViewById(R.id.filter_thumb);
        cover = itemView.findViewById(R.id.adjust_cover);
        favoriteMark = itemView.findViewById(R.id.filter_favorite_mark);
    }

    void bindLutFilterItem(Bitmap thumbBitmap, int textId) {
        thumbnailView.setImageBitmap(thumbBitmap);
        name.setText(textId);
    }

    void setSelect(boolean select) {
        // INVISIBLE keeps the cover's space in the layout, so selecting a row never shifts its
        // contents.
        cover.setVisibility(select ? View.VISIBLE : View.INVISIBLE);
    }

    void setFavoriteMarkVisibility(boolean isFavorite) {
        // Unlike the cover, the mark uses GONE, which removes it from the layout when the row is
        // not a favorite.
        favoriteMark.setVisibility(isFavorite ? View.VISIBLE : View.GONE);
    }
}
