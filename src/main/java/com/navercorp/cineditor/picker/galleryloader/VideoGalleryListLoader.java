/*
 * Loads only videos for the gallery picker by querying the MediaStore video table. The bucket list
 * comes from the base loader with an all-videos bucket inserted first. Items and per-bucket counts
 * are delegated to the base loader's helpers, using video columns, including duration, and
 * date-taken order, newest first.
 */
package com.navercorp.cineditor.picker.galleryloader;

import android.content.Context;
import android.provider.MediaStore;

import com.navercorp.cineditor.gallerypicker.R;
import com.navercorp.cineditor.picker.GalleryMediaType;
import com.navercorp.cineditor.picker.model.GalleryBucket;
import com.navercorp.cineditor.picker.model.GalleryViewItem;

import java.util.ArrayList;

public class VideoGalleryListLoader extends GalleryListLoader {
    /**
     * Sort order for the video query, newest first by date taken; it is also passed to the bucket
     * query.
     */
    private static final String DATE_TAKEN_VIDEO = MediaStore.Video.Media.DATE_TAKEN + " desc ";

    VideoGalleryListLoader(GalleryMediaType mediaType) {
        super(mediaType);
    }

    @Override
    public ArrayList<GalleryBucket> findBucketList(Context context) {
        String[] projection = new String[]{
                MediaStore.Video.Media.BUCKET_ID,
                MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media._ID
        };

        ArrayList<GalleryBucket> data = findBucketList(context, projection, MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                DATE_TAKEN_VIDEO
        );
        // The all-videos bucket is made from the folder buckets and then put at index 0, so it
        // heads the list.
        GalleryBucket all = makeAllBucket(context.getResources().getString(R.string.cineditor_gp_common_videos), GalleryBucket.Type.ALL_VIDEO, data);
        data.add(0, all);

        return data;
    }

    @Override
    public ArrayList<GalleryViewItem> findThumbnailList(Context context, PreSelectChecker checker) {

        // Video columns for each item; duration takes the place that orientation has in the photo
        // loader.
        String[] fields = new String[]{
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.LATITUDE,
                MediaStore.Video.Media.LONGITUDE,
                MediaStore.Video.Media.WIDTH,
                MediaStore.Video.Media.HEIGHT,
                MediaStore.Video.Media.DATE_TAKEN,
                MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.BUCKET_ID
        };

        return findThumbnailList(context, MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO,
                fields, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, DATE_TAKEN_VIDEO, checker);
    }

    @Override
    public int getTotalCount(Context context, String bucketId) {
        // Counts only rows in the video table for the given bucket.
        return getTotalBucketCount(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, bucketId);
    }
}
