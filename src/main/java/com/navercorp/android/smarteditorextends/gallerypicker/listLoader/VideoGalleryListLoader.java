/*
 * Serves videos only through the shared loader code. Buckets come from the video table with an
 * all-videos bucket in front. Thumbnail pages of 50 use mediaType 3, so each item gets a formatted
 * duration, and totals come from the video table without the GIF MIME type.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.listLoader;

import android.content.Context;
import android.provider.MediaStore;

import com.navercorp.android.smarteditorextends.gallerypicker.GalleryBucket;
import com.navercorp.android.smarteditorextends.gallerypicker.GalleryItem;
import com.navercorp.android.smarteditorextends.gallerypicker.R;

import java.util.ArrayList;

public class VideoGalleryListLoader extends GalleryListLoader {

    /**
     * Also orders the bucket scan, so each bucket's cover is its newest video and buckets appear
     * in the order of their newest video.
     */
    private static final String DATE_TAKEN_VIDEO = MediaStore.Video.Media.DATE_TAKEN + " desc ";

    @Override
    public String getAllBucketName(Context context) {
        return context.getResources().getString(R.string.gallerypicker_bucket_all_videos);

    }

    @Override
    public ArrayList<GalleryBucket> findBucketList(final Context context) {
        final String[] videoProjection = new String[]{
                MediaStore.Video.Media.BUCKET_ID,
                MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Video.Media.DATA
        };
        final String[] mediaColumns = videoProjection;
        final ArrayList<GalleryBucket> buckets = super.findBucketList(context, 1, mediaColumns,
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, DATE_TAKEN_VIDEO);

        // Computed before insertion, so it sums only folder counts and takes the cover of the
        // folder holding the newest video.
        buckets.add(0, makeAllBucket(getAllBucketName(context), buckets));

        return buckets;

    }

    @Override
    public ArrayList<GalleryItem> findThumbnailList(final Context context, final String bucketId, final int thumbnailPage,
                                                    final String... preSelectPaths) {
        // The sixth entry is required: for mediaType 3 the base reads mediaColumns[5] as the
        // duration in milliseconds, turning e.g. 125000 into 02:05.
        final String[] projection = new String[] {
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.LATITUDE,
                MediaStore.Video.Media.LONGITUDE,
                MediaStore.Video.Media.BUCKET_ID,
                MediaStore.Video.Media.DURATION
        };

        return findThumbnailList(context, 3, projection,
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, bucketId, thumbnailPage, DATE_TAKEN_VIDEO, preSelectPaths);
    }

    public int getTotalCount(final Context context, final String bucketId) {
        return super.getTotalBucketCount(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, bucketId);
    }

}
