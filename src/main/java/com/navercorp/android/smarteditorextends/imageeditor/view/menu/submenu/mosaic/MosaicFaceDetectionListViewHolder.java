/*
 * Holds one face detection row's ImageView, found by style_list_image and made clickable, and
 * copies an item's resource and selected flag onto it; the adapter attaches the click listener
 * through getImageView.
 */
package com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.mosaic;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.navercorp.android.smarteditorextends.imageeditor.R;
import com.navercorp.android.smarteditorextends.imageeditor.model.particle.mosaic.FaceDetectionItem;

public class MosaicFaceDetectionListViewHolder extends RecyclerView.ViewHolder {

    private ImageView imageView;
    private View itemView;

    MosaicFaceDetectionListViewHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
        imageView = itemView.findViewById(R.id.style_list_image);
        imageView.setClickable(true);
    }

    void update(FaceDetectionItem item) {
        // Here the item resource becomes the view background rather than its image source, and
        // setSelected sets the view's selected state from the item's flag.
        imageView.setBackgroundResource(item.getResId());
        imageView.setSelected(item.isSelected());
    }

    ImageView getImageView() {
        return imageView;
    }

    public View getItemView() {
        return itemView;
    }

}
