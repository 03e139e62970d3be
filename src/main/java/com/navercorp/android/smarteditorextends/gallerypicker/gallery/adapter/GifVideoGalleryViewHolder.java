/*
 * A video cell used in GIF creation. It reuses the image holder's thumbnail but hides the check
 * marks and shows the duration. A tap on the cell or on its create-GIF badge goes to the select
 * listener along with the current pick state. A tap on the video icon opens the file in an
 * external player through a FileProvider URI.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.gallery.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.navercorp.android.smarteditorextends.gallerypicker.GalleryItem;
import com.navercorp.android.smarteditorextends.gallerypicker.R;
import java.io.File;

public class GifVideoGalleryViewHolder extends ImageGalleryViewHolder {
    /**
     * Shared by every instance and read on bind, so a change reaches a cell only when that cell is
     * next bound.
     */
    public static boolean disableSelection= false;

    public final View videoInfo;
    public final View videoIcon;
    public final TextView videoDuration;

    private final View createGifInfo;
    public GifVideoGalleryViewHolder(View itemView, int cellSize, OnSelectClickListener selectListener) {
        super(itemView, cellSize, selectListener);

        videoInfo = itemView.findViewById(R.id.relative_layout_video_info);
        videoIcon = itemView.findViewById(R.id.relative_layout_video_icon);
        videoDuration = itemView.findViewById(R.id.tv_video_play_time);
        // The check marks stay hidden for this cell type; onBind hides the dimmed one again after
        // the parent shows it.
        selectedCheck.setVisibility(View.GONE);
        selectedCheckDimmed.setVisibility(View.GONE);

        createGifInfo = itemView.findViewById(R.id.iv_picker_create_gif_info);
        // With no select listener, the cell keeps the adapter's click listener and the badge does
        // nothing.
        if(selectListener != null) {
            final View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bound item and pick state are read at click time, so a recycled holder
                    // reports the item it currently shows.
                    selectListener.onSelectClick(GifVideoGalleryViewHolder.this, getBindedItem(), isPickedItem());
                }
            };
            createGifInfo.setOnClickListener(listener);
            itemView.setOnClickListener(listener);
        }

        videoIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final GalleryItem item = getBindedItem();
                // Guards against taps that arrive before the first bind.
                if (item == null) {
                    return;
                }

                final Intent intent = new Intent(Intent.ACTION_VIEW);
                // No matching player, or a URI the platform refuses to share, leaves playback undone.
                try {
                    // The authority is the package name plus ".provider", and it has to match a
                    // provider the app declares. The read grant lets the player open the content
                    // URI.
                    intent.setDataAndType(FileProvider.getUriForFile(itemView.getContext(),
                            itemView.getContext().getPackageName() + ".provider", new File(item.getPath())), "video/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    itemView.getContext().startActivity(intent);
                } catch (RuntimeException e) {
                    // nothing to play with
                }
            }
        });
    }

    @Override
    public void onBind(@NonNull GalleryItem item) {
        super.onBind(item);
        videoDuration.setText(item.getDuration());
        // The parent's onBind shows this for unpicked items, so it is hidden again here.
        selectedCheckDimmed.setVisibility(View.GONE);

        // Hiding the badge removes the second tap target; the whole cell still forwards taps to
        // the listener.
        if(disableSelection) {
            createGifInfo.setVisibility(View.GONE);
        } else {
            createGifInfo.setVisibility(View.VISIBLE);
        }

    }
}
