/*
 * Serves images only. Buckets come from the images table ordered by bucket name, with an
 * all-images bucket in front. Thumbnail pages of 50 come from the shared paged query with
 * mediaType 1, newest capture date first. Totals count the image table with the GIF MIME type left
 * out, as the pages are.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.listLoader;

import android.content.Context;
import android.provider.MediaStore;

import com.navercorp.android.smarteditorextends.gallerypicker.GalleryBucket;
import com.navercorp.android.smarteditorextends.gallerypicker.GalleryItem;
import com.navercorp.android.smarteditorextends.gallerypicker.R;

import java.util.ArrayList;

/**
 * 이미지 전용 외부 데이터 획득 기능 제공 클래스
 */
public class PhotoGalleryListLoader extends GalleryListLoader {

    private static final String BUCKET_DISPLAY_NAME_IMAGE = MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME;
    private static final String DATE_TAKEN_IMAGE          = MediaStore.Images.ImageColumns.DATE_TAKEN + " desc ";

    public String getAllBucketName(Context context) {
        return context.getResources().getString(R.string.gallerypicker_bucket_all_images);
    }

    public ArrayList<GalleryBucket> findBucketList(final Context context) {
        // Position matters: the base scan reads these as bucket id, bucket name and cover path.
        final String[] imageProjection = new String[]{
                MediaStore.Images.ImageColumns.BUCKET_ID,
                BUCKET_DISPLAY_NAME_IMAGE,
                MediaStore.Images.ImageColumns.DATA
        };
        final String[] mediaColumns = imageProjection;

        final ArrayList<GalleryBucket> imageBuckets = super.findBucketList(context, 0, mediaColumns,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, BUCKET_DISPLAY_NAME_IMAGE);

        final ArrayList<GalleryBucket> buckets = new ArrayList<>(imageBuckets);
        // The all-images bucket is computed from the folders before it is inserted at index 0, so
        // it sums only folder counts, e.g. 10 + 5 = 15, and takes the first folder's path as its
        // cover.
        buckets.add(0, makeAllBucket(getAllBucketName(context), buckets));

        return buckets;
    }

    public ArrayList<GalleryItem> findThumbnailList(final Context context, final String bucketId, final int thumbnailPage,
                                                    final String... preSelectPaths) {
        // The base reads position 0 as the id and position 1 as the path; image rows need no
        // duration column.
        final String[] projection = new String[] {
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.LATITUDE,
                MediaStore.Images.Media.LONGITUDE,
                MediaStore.Images.Media.BUCKET_ID
        };

        return findThumbnailList(context, 1, projection,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, bucketId, thumbnailPage, DATE_TAKEN_IMAGE, preSelectPaths);
    }

    public int getTotalCount(final Context context, final String bucketId) {
        return getTotalBucketCount(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, bucketId);
    }

}
