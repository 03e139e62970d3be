/*
 * Shows an animated GIF cell. It binds like a still image, then a tap on the GIF icon reloads the
 * item's path into the thumbnail through Glide.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.gallery.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.request.RequestOptions;
import com.navercorp.android.smarteditorextends.gallerypicker.GalleryItem;
import com.navercorp.android.smarteditorextends.gallerypicker.R;
import com.navercorp.android.smarteditorextends.gallerypicker.utils.GlideUtilsKt;

public class GifGalleryViewHolder extends ImageGalleryViewHolder {
    public final ImageView gifIcon;
    public GifGalleryViewHolder(View itemView, int cellSize, OnSelectClickListener selectListener) {
        super(itemView, cellSize, selectListener);
        this.gifIcon = (ImageView) itemView.findViewById(R.id.iv_picker_gif);
    }

    @Override
    public void onBind(@NonNull GalleryItem item) {
        super.onBind(item);
        this.gifIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener clears itself on the first tap, so the reload runs at most once per
                // bind. The next onBind sets it again.
                gifIcon.setOnClickListener(null);
                // Using the current drawable as placeholder, with no animation, keeps the
                // thumbnail on screen while the new load runs.
                GlideUtilsKt.safeLoadBitmap(imageView, item.getPath(), new RequestOptions()
                        .placeholder(imageView.getDrawable()).dontAnimate());
            }
        });
    }
}
