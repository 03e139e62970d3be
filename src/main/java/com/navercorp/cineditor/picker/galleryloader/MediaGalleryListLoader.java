/*
 * Loads the gallery's bucket list and item list for a picker that shows images and videos
 * together. Buckets are queried separately from the image and video tables and merged by bucket
 * id, so a folder that holds both kinds appears once with the two counts added. Items come from
 * one query on the MediaStore Files table that keeps only image and video rows, ordered by date
 * taken, newest first. Each row becomes an item typed by its media type column, which is
 * optionally filtered by file extension and handed to the pre-select checker.
 */
package com.navercorp.cineditor.picker.galleryloader;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.navercorp.cineditor.gallerypicker.R;
import com.navercorp.cineditor.picker.GalleryMediaType;
import com.navercorp.cineditor.picker.model.GalleryBucket;
import com.navercorp.cineditor.picker.model.GalleryMediaViewItem;
import com.navercorp.cineditor.picker.model.GalleryViewItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class MediaGalleryListLoader extends GalleryListLoader {
    /**
     * Sort order for the Files query, newest first by date taken.
     */
    private static final String DATE_TAKEN_VIDEO = MediaStore.Video.Media.DATE_TAKEN + " desc ";

    MediaGalleryListLoader(GalleryMediaType mediaType) {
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

        ArrayList<GalleryBucket> imageBuckets = findBucketList(context, projection, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
        ArrayList<GalleryBucket> videoBuckets = findBucketList(context, projection, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.TITLE);

        // Both "all" buckets are built before the merge, which adds video counts into the image
        // bucket objects in place.
        GalleryBucket allImage = makeAllBucket(context.getResources().getString(R.string.cineditor_gp_text_gnb_all_images), GalleryBucket.Type.ALL_PHOTO, imageBuckets);
        GalleryBucket allVideo = makeAllBucket(context.getResources().getString(R.string.cineditor_gp_common_videos), GalleryBucket.Type.ALL_VIDEO, videoBuckets);

        ArrayList<GalleryBucket> mergedBucketList = mergeBucketList(imageBuckets, videoBuckets);

        // The all-images bucket only lends its thumbnail and count here and is not added to the
        // returned list; the all-media count is the two totals added, e.g. 120 images and 30
        // videos give 150.
        GalleryBucket allMedia = new GalleryBucket(null, context.getResources().getString(R.string.cineditor_gp_text_gnb_all_media), GalleryBucket.Type.ALL_MEDIA);
        allMedia.setThumbPath(allImage.getThumbPath());
        allMedia.setCount(allImage.getCount() + allVideo.getCount());

        mergedBucketList.add(0, allVideo);
        mergedBucketList.add(0, allMedia);

        return mergedBucketList;
    }

    /**
     * Merges by bucket id: image "Camera" with 10 and video "Camera" with 3 become one "Camera"
     * bucket with 13, while a video-only "Movies" bucket is appended unchanged.
     */
    private ArrayList<GalleryBucket> mergeBucketList(ArrayList<GalleryBucket> imageBuckets, ArrayList<GalleryBucket> videoBuckets) {
        ArrayList<GalleryBucket> buckets = new ArrayList<>();
        buckets.addAll(imageBuckets);

        Map<String, GalleryBucket> videoBucketMap = new HashMap<>(videoBuckets.size());
        for (GalleryBucket videoBucket : videoBuckets) {
            videoBucketMap.put(videoBucket.getBucketId(), videoBucket);
        }

        for (GalleryBucket imageBucket : buckets) {
            // remove rather than get leaves only the video buckets with no matching image bucket
            // in the map, and those are the ones added after the loop.
            GalleryBucket videoBucket = videoBucketMap.remove(imageBucket.getBucketId());
            if (videoBucket != null) {
                // This changes the count on the same object held in imageBuckets, so the caller's
                // list sees the combined counts afterwards.
                imageBucket.setCount(imageBucket.getCount() + videoBucket.getCount());
            }
        }
        buckets.addAll(videoBucketMap.values());

        // Sorting compares names with String.compareTo, which is case-sensitive and needs every
        // bucket name to be non-null.
        Collections.sort(buckets, (d1, d2) -> d1.getBucketName().compareTo(d2.getBucketName()));
        return buckets;
    }

    @Override
    public ArrayList<GalleryViewItem> findThumbnailList(Context context, PreSelectChecker checker) {
        String[] projection = new String[]{
                MediaStore.Files.FileColumns._ID,
                MediaStore.Files.FileColumns.DATA,
                MediaStore.Video.Media.DURATION,
                MediaStore.Files.FileColumns.MEDIA_TYPE,
                MediaStore.Images.Media.LATITUDE,
                MediaStore.Images.Media.LONGITUDE,
                MediaStore.Files.FileColumns.WIDTH,
                MediaStore.Files.FileColumns.HEIGHT,
                MediaStore.Files.FileColumns.ORIENTATION,
                MediaStore.Files.FileColumns.DATE_TAKEN,
                MediaStore.Files.FileColumns.BUCKET_ID
        };

        ArrayList<GalleryViewItem> imageList = new ArrayList<>();
        // One query on the Files table returns both media kinds, already in the order the list
        // shows.
        Cursor imageCursor = context.getContentResolver().query(MediaStore.Files.getContentUri("external"),
                projection,
                "( " + MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE + " OR "
                        + MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO + " )",
                null,
                DATE_TAKEN_VIDEO);

        if (imageCursor != null && imageCursor.getCount() > 0) {
            // Column indexes are looked up once per query; any column missing from the cursor
            // comes back as -1.
            int idColumn = imageCursor.getColumnIndex(projection[0]);
            int dataColumn = imageCursor.getColumnIndex(projection[1]);
            int durationColumn = imageCursor.getColumnIndex(projection[2]);
            int mediaTypeColumn = imageCursor.getColumnIndex(projection[3]);
            int latitudeColumn = imageCursor.getColumnIndex(projection[4]);
            int longitudeColumn = imageCursor.getColumnIndex(projection[5]);
            int widthColumn = imageCursor.getColumnIndex(projection[6]);
            int heightColumn = imageCursor.getColumnIndex(projection[7]);
            int orientationColumn = imageCursor.getColumnIndex(projection[8]);
            int datetakenColumn = imageCursor.getColumnIndex(projection[9]);
            int bucketIdColumn = imageCursor.getColumnIndex(projection[10]);

            while (!imageCursor.isClosed() && imageCursor.moveToNext()) {
                GalleryViewItem item = null;
                int itemType;
                try {
                    // A row is treated as a video only when its media type column exists and
                    // equals the video type; every other row, including one with no media type
                    // column, becomes an image.
                    if (mediaTypeColumn != -1 && imageCursor.getString(mediaTypeColumn).equals(String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO))) {
                        item = new GalleryMediaViewItem("video/*");
                        itemType = MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
                    } else {
                        item = new GalleryMediaViewItem("image/*");
                        itemType = MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE;
                    }

                    setup(item, itemType, imageCursor, idColumn, dataColumn, durationColumn, latitudeColumn, longitudeColumn, widthColumn, heightColumn, orientationColumn, datetakenColumn, bucketIdColumn);
                } catch (IllegalStateException ignore) {
                } catch (InvalidItemException ignore) {
                    // Rows that setup rejects, through InvalidItemException or
                    // IllegalArgumentException, are skipped.
                    continue;
                } catch (IllegalArgumentException ignore) {
                    continue;
                }
                if (item != null) {
                    // When extension filtering is supported and the item has a path, excluded
                    // extensions are dropped; otherwise every item is kept, and the checker sees
                    // only items that were kept.
                    if (mediaType.isSupportFilteringFileExtension() && item.getPath() != null) {
                        if (!mediaType.checkExcludeFileExtension(item.getPath())) {
                            imageList.add(item);
                            if (checker != null) {
                                checker.check(item);
                            }
                        }
                    } else {
                        imageList.add(item);
                        if (checker != null) {
                            checker.check(item);
                        }
                    }
                }
            }
        }

        // A null cursor or one with no rows gives an empty list.
        if (imageCursor != null) {
            imageCursor.close();
        }

        return imageList;
    }

    @Override
    public int getTotalCount(Context context, String bucketId) {
        // The list holds images and videos only, while the Files table also holds files of no
        // media type, so the images and the videos are counted.
        return getTotalBucketCount(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, bucketId)
                + getTotalBucketCount(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, bucketId);
    }
}
