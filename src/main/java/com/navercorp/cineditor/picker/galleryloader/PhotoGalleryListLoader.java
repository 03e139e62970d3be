/*
 * Loads only photos for the gallery picker by querying the MediaStore image table. The bucket list
 * is the image buckets returned by the base loader, with an all-images bucket placed first.
 * Thumbnail items and per-bucket counts are likewise delegated to the base loader's helpers, with
 * image columns and images ordered by date taken, newest first.
 */
package com.navercorp.cineditor.picker.galleryloader;

import android.content.Context;
import android.provider.MediaStore;

import com.navercorp.cineditor.gallerypicker.R;
import com.navercorp.cineditor.picker.GalleryMediaType;
import com.navercorp.cineditor.picker.model.GalleryBucket;
import com.navercorp.cineditor.picker.model.GalleryViewItem;

import java.util.ArrayList;

public class PhotoGalleryListLoader extends GalleryListLoader {
    /**
     * Sort order for the image query, newest first by date taken.
     */
    private static final String DATE_TAKEN_IMAGE = MediaStore.Images.Media.DATE_TAKEN + " desc ";

    PhotoGalleryListLoader(GalleryMediaType mediaType) {
        super(mediaType);
    }

    @Override
    public ArrayList<GalleryBucket> findBucketList(Context context) {
        String[] projection = new String[]{
                MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media._ID
        };

        // The all-images bucket is built from the folder buckets and then inserted at index 0, so
        // it always heads the list.
        ArrayList<GalleryBucket> data = findBucketList(context, projection, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
        GalleryBucket all = makeAllBucket(context.getResources().getString(R.string.cineditor_gp_text_gnb_all_images), GalleryBucket.Type.ALL_PHOTO, data);
        data.add(0, all);

        return data;
    }

    @Override
    public ArrayList<GalleryViewItem> findThumbnailList(Context context, PreSelectChecker checker) {
        // Image columns the base loader reads into each item.
        String[] fields = new String[]{
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.LATITUDE,
                MediaStore.Images.Media.LONGITUDE,
                MediaStore.Images.Media.WIDTH,
                MediaStore.Images.Media.HEIGHT,
                MediaStore.Images.Media.DATE_TAKEN,
                MediaStore.Images.Media.ORIENTATION,
                MediaStore.Images.Media.BUCKET_ID
        };

        return findThumbnailList(context, MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE,
                fields, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, DATE_TAKEN_IMAGE, checker
        );
    }

    @Override
    public int getTotalCount(Context context, String bucketId) {
        // Counts only rows in the image table for the given bucket.
        return getTotalBucketCount(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, bucketId);
    }
}
