/*
 * Holds one style row's ImageView, found by style_list_image and made clickable, and copies an
 * item's resource and selected flag onto it.
 */
package com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.mosaic;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.navercorp.android.smarteditorextends.imageeditor.R;
import com.navercorp.android.smarteditorextends.imageeditor.model.particle.mosaic.ImageStyleItem;

public class MosaicStyleListViewHolder extends RecyclerView.ViewHolder {

    private ImageView styleImage;
    private View itemView;

    MosaicStyleListViewHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
        styleImage = itemView.findViewById(R.id.style_list_image);
        styleImage.setClickable(true);
    }

    void update(ImageStyleItem item) {
        // The item resource becomes the image source, and the view's selected state follows the
        // item's flag.
        styleImage.setImageResource(item.getResId());
        styleImage.setSelected(item.isSelected());
    }

    public View getItemView() {
        return itemView;
    }

    ImageView getStyleImage() {
        return styleImage;
    }
}
