/*
 * Builds a combined image-and-video gallery. Buckets are read from the image and video tables
 * separately, merged by bucket id and topped with an all-media bucket. Thumbnail pages come from
 * one query on the external Files table that keeps image and video rows and drops the GIF MIME
 * type. Each row is routed by its media_type value into the inherited setup, then filtered by
 * isExceptionalCase and offered to the pre-selector.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.listLoader;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.navercorp.android.smarteditorextends.gallerypicker.GalleryBucket;
import com.navercorp.android.smarteditorextends.gallerypicker.GalleryItem;
import com.navercorp.android.smarteditorextends.gallerypicker.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class MediaGalleryListLoader extends GalleryListLoader {

    private static final String BUCKET_DISPLAY_NAME_IMAGE    = MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME;
    /**
     * Sort clause used only by the thumbnail query, newest capture date first, on both platform
     * branches.
     */
    private static final String DATE_TAKEN_VIDEO = MediaStore.Files.FileColumns.DATE_TAKEN + " desc ";

    public MediaGalleryListLoader() {
        // Nothing to do so far.
    }

    public ArrayList<GalleryBucket> findBucketList(final Context context) {
        // Files-table column names are used for both the image and the video table; the base scan
        // reads them by position as bucket id, bucket name and cover path.
        final String[] imageProjection = new String[]{
                MediaStore.Files.FileColumns.BUCKET_ID,
                MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME,
                MediaStore.Files.FileColumns.DATA
        };
        final String[] mediaColumns = imageProjection;

        final ArrayList<GalleryBucket> imageBuckets = findBucketList(context, 0, mediaColumns,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaGalleryListLoader.BUCKET_DISPLAY_NAME_IMAGE);

        // Video rows are ordered by title, so each video bucket's cover path is that of its first
        // row in title order.
        final ArrayList<GalleryBucket> videoBuckets = findBucketList(context, 1, mediaColumns,
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "title");

        // Both all-buckets are built before the merge, because the merge adds video counts into
        // the image bucket objects; built afterwards, imageAll would count shared buckets' videos
        // twice.
        GalleryBucket imageAll = makeAllBucket(context.getResources().getString(R.string.gp_text_gnb_all_images), imageBuckets);
        GalleryBucket videoAll = makeAllBucket(context.getResources().getString(R.string.gp_common_videos), videoBuckets);

        ArrayList<GalleryBucket> buckets = mergeBucketList(imageBuckets, videoBuckets);

        // Built by hand rather than with makeAllBucket: the count is the image total plus the
        // video total, e.g. 40 + 12 = 52, and the path is copied from imageAll, which gets one
        // only when image buckets exist.
        GalleryBucket mediaAll = new GalleryBucket(null, context.getResources().getString(R.string.gp_text_gnb_all_media));
        mediaAll.setPath(imageAll.getPath());
        mediaAll.setCount(imageAll.getCount() + videoAll.getCount());

        buckets.add(0, mediaAll);

        return buckets;
    }

    /**
     * 이미지, 동영상 버켓 모두 같은 버켓에 선택되었을 때, 이미지와 동영상을 모두 반환할 수 있도록 합침
     *
     * @param imageBuckets {@link GalleryBucket}
     * @param videoBuckets {@link GalleryBucket}
     *
     * @return ArrayList<GalleryBucket> 이미지와 동영상 버켓을 통합한 버켓 리스트
     */
    private ArrayList<GalleryBucket> mergeBucketList(ArrayList<GalleryBucket> imageBuckets, ArrayList<GalleryBucket> videoBuckets) {
        // Image buckets are added as the same objects, so their counts are changed in place.
        ArrayList<GalleryBucket> buckets = new ArrayList<>();
        // Add all of image buckets first.
        buckets.addAll(imageBuckets);

        // Map video buckets by id.
        HashMap<String, GalleryBucket> videoBucketMap = new HashMap<>(videoBuckets.size());
        for (GalleryBucket video : videoBuckets) {
            videoBucketMap.put(video.getId(), video);
        }

        // 이미지, 동영상 버켓이 같은 버켓일 때 개수를 합산
        for (GalleryBucket bucket : buckets) {
            // Uses remove rather than get, so a merged video bucket is not appended again.
            // Example: image A=4 with videos A=2 and B=3 gives A=6, then B=3 is appended.
            GalleryBucket videoBucket = videoBucketMap.remove(bucket.getId());
            if (videoBucket != null) {
                bucket.setCount(bucket.getCount() + videoBucket.getCount());
            }
        }

        buckets.addAll(videoBucketMap.values());

        // Sort list.
        Collections.sort(buckets, (lhs, rhs) -> lhs.getBucket().compareTo(rhs.getBucket()));

        return buckets;
    }

    protected ArrayList<GalleryBucket> findBucketList(final Context context,
                                                      @MediaType final int mediaType,
                                                      final String[] mediaColumns,
                                                      final Uri mediaUri,
                                                      final String mediaOrderBy) {

        return super.findBucketList(context, mediaType, mediaColumns, mediaUri, mediaOrderBy);
    }

    public ArrayList<GalleryItem> findThumbnailList(Context context, String bucketId, int thumbnailPage,
                                                    String... preSelectPaths) {
        // Order matters: positions 0 to 3 are read as id, path, duration and media type, and rows
        // of both types share this projection.
        final String[] projection = new String[] {
                MediaStore.Files.FileColumns._ID,
                MediaStore.Files.FileColumns.DATA,
                MediaStore.Video.Media.DURATION,
                MediaStore.Files.FileColumns.MEDIA_TYPE,
                MediaStore.Files.FileColumns.BUCKET_ID
        };
        final ArrayList<GalleryItem> thumbnails = new ArrayList<>();

        // Keeps only image or video rows, since the Files table also holds other files, whose MIME
        // type differs from the one mapped from "gif". The result is narrowed to one bucket when
        // an id is given.
        String selection = "";
        if (bucketId != null) {
            selection += MediaStore.Files.FileColumns.BUCKET_ID + "=" + bucketId + " AND ";
        }
        selection += "( " + MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE +
                " OR "
                        + MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO +
                " )"
                        + " AND ( " + MediaStore.Files.FileColumns.MIME_TYPE + " != '"
                        + MimeTypeMap.getSingleton().getMimeTypeFromExtension("gif")
                        + "' )"
        ;

        // Pages of 50 items each.
        Cursor cursor;
        // From R on, paging and sorting go through query-argument keys. Pages start at 1, so page
        // 1 reads rows 0 to 49 and page 3 starts at offset 100.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            final Bundle queryBundle = new Bundle();
            queryBundle.putInt(ContentResolver.QUERY_ARG_LIMIT, 50);
            queryBundle.putInt(ContentResolver.QUERY_ARG_OFFSET, (thumbnailPage - 1) * 50);
            queryBundle.putStringArray(ContentResolver.QUERY_ARG_SORT_COLUMNS, new String[]{DATE_TAKEN_VIDEO});
            queryBundle.putString(ContentResolver.QUERY_ARG_SQL_SELECTION, selection);

            cursor = context.getContentResolver().query(
                    MediaStore.Files.getContentUri("external"),
                    projection,
                    queryBundle,
                    null);

        } else {
            // Before R, paging is appended to the sort string; for example, page 2 gives
            // DATE_TAKEN_VIDEO followed by " LIMIT 50 OFFSET 50".
            String query = " LIMIT 50 OFFSET " + (thumbnailPage - 1) * 50;

            cursor = context.getContentResolver().query(
                    MediaStore.Files.getContentUri("external"),
                    projection,
                    selection,
                    null,
                    DATE_TAKEN_VIDEO + query);
        }

        // Skip if no cursor or no rows.
        if (cursor != null && cursor.getCount() > 0) {
            // Get index from array.
            int columnIndex = cursor.getColumnIndex(projection[0]);
            int pathColumnIndex = cursor.getColumnIndex(projection[1]);
            int durationIndex = cursor.getColumnIndex(projection[2]);
            int mediaTypeIndex = cursor.getColumnIndex(projection[3]);

            final PreSelector preSelector = new PreSelector();
            preSelector.prepare(preSelectPaths);

            // Loop for entire data array.
            while (!cursor.isClosed() && cursor.moveToNext()) {

                // Stays null until the row type is known, so the IllegalStateException handler can
                // tell that no item was created.
                GalleryItem thumbItem = null;

                // A row becomes a video only when the media_type column exists and holds "3".
                // Otherwise, including when the column is missing, it is set up as an image with
                // mediaType 1.
                try {
                    // 썸네일 아이템을 생성하고 획득한 데이터를 썸네일 아이템에 대입 (media_type 3은 동영상)
                    if( mediaTypeIndex != -1 && cursor.getString(mediaTypeIndex).equals(String.valueOf(3)) ) {
                        thumbItem = new GalleryItem("video");
                        setup(thumbItem, 3, cursor, columnIndex, pathColumnIndex, durationIndex);
                    } else {
                        thumbItem = new GalleryItem("image");
                        setup(thumbItem, 1, cursor, columnIndex, pathColumnIndex, durationIndex);
                    }
                } catch (IllegalStateException e) {
                    // An item whose path was already read is kept with the fields set so far; a
                    // row with no item or no path is dropped.
                    if (thumbItem == null || TextUtils.isEmpty(thumbItem.getPath())) {
                        continue;
                    }
                } catch (InvalidItemException e) {
                    continue;
                }

                // isExceptionalCase lets subclasses drop loaded items; only kept items are offered
                // to the pre-selector.
                if (thumbItem != null && !isExceptionalCase(thumbItem)) {

                    // Save the thumbnail item to result array list.
                    thumbnails.add(thumbItem);
                    preSelector.check(thumbItem);
                }

            } // End for looping.

            // Selection events fire only after the whole page is read, and in the order of the
            // given paths.
            preSelector.apply();

        } // End if.

        // Close cursor.
        if (cursor != null) {
            cursor.close();
        }

        return thumbnails;
    }

    public int getTotalCount(final Context context, final String bucketId) {
        // The pages hold the bucket's images and videos only, while the Files table also holds
        // files of no media type, so the images and the videos are counted.
        return super.getTotalBucketCount(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, bucketId)
                + super.getTotalBucketCount(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, bucketId);
    }

    protected boolean isExceptionalCase(GalleryItem item) {
        return false;
    }

    /**
     * Returns a fixed string rather than a string resource, unlike the photo and video loaders.
     */
    public String getAllBucketName(Context context) {
        return "모든 미디어";
    }
}

// end of MediaGalleryListLoader.java
