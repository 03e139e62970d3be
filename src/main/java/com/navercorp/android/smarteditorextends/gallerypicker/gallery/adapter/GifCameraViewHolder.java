/*
 * Drives the GIF camera cell. Its click listener is fixed once in the constructor and opens the
 * GIF creation screen from the cell's context, which is cast to Activity. Binding therefore has
 * nothing to update.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.gallery.adapter;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import com.navercorp.android.smarteditorextends.gallerypicker.GalleryItem;
import com.navercorp.android.smarteditorextends.gallerypicker.gif.SEGifCreateActivity;

/**
 * GIF 카메라 셀을 관여하는 ViewHolder
 */
public class GifCameraViewHolder extends AbsGalleryViewHolder {

    public GifCameraViewHolder(View itemView, int cellSize, OnSelectClickListener onSelectClickListener) {
        super(itemView, cellSize, onSelectClickListener);

        // Set here rather than on bind, this replaces the shared listener the adapter attached at
        // inflation.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                SEGifCreateActivity.showGifEditActivityForCamera((Activity) v.getContext());
            }
        });
    }


    @Override
    public void onBind(@NonNull GalleryItem galleryItem) {
        // no operation
    }

}
