/*
 * Loads the same mixed image-and-video pages as MediaGalleryListLoader, but video items get the
 * GIF-video view type and nothing is pre-selected.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.listLoader;

import android.content.Context;

import com.navercorp.android.smarteditorextends.gallerypicker.GalleryItem;

import java.util.ArrayList;

public class GifGalleryListLoader extends MediaGalleryListLoader {

    @Override
    protected int getViewTypeVideo() {
        return GalleryItem.VIEW_TYPE_GIF_VIDEO;
    }

    @Override
    public ArrayList<GalleryItem> findThumbnailList(Context context, String bucketId, int thumbnailPage,
                                                    String... preSelectPaths) {
        // The call passes no paths, so the pre-selector receives an empty array and returns early.
        return super.findThumbnailList(context, bucketId, thumbnailPage);
    }

    @Override
    protected boolean isExceptionalCase(GalleryItem item) {
        return false;
    }

}

// end of GifGalleryListLoader.java
