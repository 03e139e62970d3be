/*
 * Queries the Android MediaStore to build the picker's folder (bucket) list, per-bucket and total
 * counts, and thumbnail item lists, with the subclass chosen by createListLoader supplying
 * projections, URIs and sort orders. Bucket lists are built in one cursor pass. Thumbnail lists
 * turn each row into a GalleryMediaViewItem through setup, dropping rows without a path or with an
 * excluded file extension. For videos, setup also starts a background metadata read that later
 * fills in rotation and missing size on the same item object, and destroy disposes any reads still
 * pending.
 */
package com.navercorp.cineditor.picker.galleryloader;

import android.content.Context;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.navercorp.cineditor.gallerypicker.R;
import com.navercorp.cineditor.picker.GalleryMediaType;
import com.navercorp.cineditor.picker.model.GalleryBucket;
import com.navercorp.cineditor.picker.model.GalleryItem;
import com.navercorp.cineditor.picker.model.GalleryMediaViewItem;
import com.navercorp.cineditor.picker.model.GalleryViewItem;

import io.reactivex.Flowable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class GalleryListLoader {
    /**
     * Collects every background video metadata read so destroy can dispose the ones still pending.
     */
    private CompositeDisposable videoOrientationTaskDisposable = new CompositeDisposable();

    /**
     * Decides the extension filtering used by the count and thumbnail-list queries.
     */
    GalleryMediaType mediaType;

    GalleryListLoader(GalleryMediaType mediaType) {
        this.mediaType = mediaType;
    }

    /**
     * PHOTO and VIDEO get their own loaders; every other media type falls through to
     * MediaGalleryListLoader.
     */
    public static GalleryListLoader createListLoader(GalleryMediaType mediaType) {
        switch (mediaType) {
            case PHOTO:
                return new PhotoGalleryListLoader(mediaType);
            case VIDEO:
                return new VideoGalleryListLoader(mediaType);
            default:
                return new MediaGalleryListLoader(mediaType);
        }
    }

    public abstract ArrayList<GalleryBucket> findBucketList(Context context);

    public abstract int getTotalCount(Context context, String bucketId);

    public abstract ArrayList<GalleryViewItem> findThumbnailList(Context context, PreSelectChecker preSelectChecker);

    /**
     * Thrown by setup for rows that must be left out of the list, such as a row with no path.
     */
    protected class InvalidItemException extends Exception {
        public InvalidItemException() {
            super();
        }

        public InvalidItemException(String message) {
            super(message);
        }
    }

    /**
     * Projection order is fixed: [0] bucket id, [1] bucket name, [2] path. The first row seen for
     * each bucket id, in sortOrder, supplies its name and thumbnail; later rows only add to its
     * count. Example: rows A, A, B give A with count 2 and the first A row's path, then B with
     * count 1.
     */
    ArrayList<GalleryBucket> findBucketList(Context context, String[] projection, Uri uri, String sortOrder) {
        ArrayList<GalleryBucket> buckets = new ArrayList<>();
        HashMap<String, Integer> bucketCountMaps = new HashMap<>();
        try {
            Cursor c = context.getContentResolver().query(uri, projection, null, null, sortOrder);
            if (c != null && c.getCount() > 0) {
                int bucketIdIndex = c.getColumnIndex(projection[0]);
                int nameIndex = c.getColumnIndex(projection[1]);
                int pathIndex = c.getColumnIndex(projection[2]);

                String bucketId;
                while (!c.isClosed() && c.moveToNext()) {
                    bucketId = c.getString(bucketIdIndex);
                    if (bucketCountMaps.containsKey(bucketId)) {
                        bucketCountMaps.put(bucketId, bucketCountMaps.get(bucketId) + 1);
                        continue;
                    }
                    String path = c.getString(pathIndex);
                    String name = c.getString(nameIndex);
                    // Rows without a bucket name are grouped under the localized others-folder
                    // label.
                    if (name == null) {
                        name = context.getString(R.string.cineditor_gp_text_bucket_others_folder);
                    }
                    GalleryBucket bucket = new GalleryBucket(bucketId, name, GalleryBucket.Type.NORMAL);
                    bucket.setThumbPath(path);
                    buckets.add(bucket);
                    bucketCountMaps.put(bucketId, 1);
                }
            }

            if (c != null) {
                c.close();
            }

        } catch (Throwable throwable) {
            // query failures are ignored
        }

        // Counts are applied after the loop, so a query that fails midway still returns the
        // buckets found so far with their partial counts.
        for (GalleryBucket bucket : buckets) {
            bucket.setCount(bucketCountMaps.get(bucket.getBucketId()));
        }

        return buckets;
    }

    /**
     * Builds the all-items bucket with a null bucket id. The thumbnail is taken while the running
     * total is still zero, which is the first bucket when counts come from findBucketList (each at
     * least 1); e.g. counts 3 and 2 give 5 with the first bucket's thumbnail. A null or empty list
     * leaves both count and thumbnail unset.
     */
    GalleryBucket makeAllBucket(String allSelectionTitle, GalleryBucket.Type type, ArrayList<GalleryBucket> buckets) {
        GalleryBucket allSelectionBucket = new GalleryBucket(null, allSelectionTitle, type);

        if (buckets != null && buckets.size() > 0) {
            int allCount = 0;
            for (GalleryBucket bucket : buckets) {
                if (allCount == 0) {
                    allSelectionBucket.setThumbPath(bucket.getThumbPath());
                }

                allCount += bucket.getCount();
            }
            allSelectionBucket.setCount(allCount);
        }
        return allSelectionBucket;
    }

    /**
     * Counts the rows in one bucket; when the media type filters extensions, it walks the rows and
     * skips excluded paths, using projection index 2 as the path column. Returns 0 on a null
     * cursor or any failure.
     */
    private int getBucketCount(Context context, String[] filterCountProjection, Uri uri, GalleryBucket bucket, String sortOrder) {
        try {
            Cursor cursor = context.getContentResolver().query(uri, filterCountProjection, "bucket_id=?", new String[]{bucket.getBucketId()}, sortOrder);
            if (cursor != null) {
                int count;
                if (!mediaType.isSupportFilteringFileExtension()) {
                    count = cursor.getCount();
                } else {
                    count = 0;
                    int pathColumnIndex = cursor.getColumnIndex(filterCountProjection[2]);
                    while (!cursor.isClosed() && cursor.moveToNext()) {
                        String path = cursor.getString(pathColumnIndex);
                        if (path != null && mediaType.checkExcludeFileExtension(path)) {
                            continue;
                        }

                        count++;
                    }
                }
                cursor.close();
                return count;
            }

        } catch (Throwable throwable) {
            // query failures are ignored
        }
        return 0;
    }

    /**
     * Projection order is fixed: id, path, title, mime type, width, height, date, then index 7 as
     * duration for videos or orientation otherwise, and index 8 as bucket id. The query runs
     * outside any try, so a provider error reaches the caller.
     */
    public ArrayList<GalleryViewItem> findThumbnailList(Context context, int mediaType, String[] thumbnailListProjection, Uri targetUri, String sortOrder, PreSelectChecker preSelectChecker) {
        ArrayList<GalleryViewItem> items = new ArrayList<>();
        String mimeType;
        Cursor cursor = context.getContentResolver().query(targetUri, thumbnailListProjection, null, null, sortOrder);
        if (cursor != null && cursor.getCount() > 0) {
            int idColumnIndex = cursor.getColumnIndex(thumbnailListProjection[0]);
            int pathColumnIndex = cursor.getColumnIndex(thumbnailListProjection[1]);
            int titleColumnIndex = cursor.getColumnIndex(thumbnailListProjection[2]);
            int mimeTypeColumnIndex = cursor.getColumnIndex(thumbnailListProjection[3]);
            int widthColumnIndex = cursor.getColumnIndex(thumbnailListProjection[4]);
            int heightColumnIndex = cursor.getColumnIndex(thumbnailListProjection[5]);
            int dateColumnIndex = cursor.getColumnIndex(thumbnailListProjection[6]);
            int durationColumnIndex = 0, orientationColumnIndex = 0;
            if (mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {
                durationColumnIndex = cursor.getColumnIndex(thumbnailListProjection[7]);
            } else {
                orientationColumnIndex = cursor.getColumnIndex(thumbnailListProjection[7]);
            }

            int bucketIdColumnIndex = cursor.getColumnIndex(thumbnailListProjection[8]);

            if (mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {
                mimeType = "video/*";
            } else {
                mimeType = "image/*";
            }

            while (!cursor.isClosed() && cursor.moveToNext()) {
                GalleryMediaViewItem item = new GalleryMediaViewItem(mimeType);
                try {
                    setup(item, mediaType, cursor, idColumnIndex, pathColumnIndex, durationColumnIndex, titleColumnIndex, mimeTypeColumnIndex, widthColumnIndex, heightColumnIndex, orientationColumnIndex, dateColumnIndex, bucketIdColumnIndex);
                } catch (IllegalStateException e) {
                    // the partially filled item is still listed
                } catch (InvalidItemException e) {
                    // Rows without a path are left out entirely.
                    continue;
                }
                String path = item.getPath();
                if (this.mediaType.isSupportFilteringFileExtension() &&
                        path != null && this.mediaType.checkExcludeFileExtension(path)) {
                    continue;
                }
                items.add(item);
                // The checker sees each item only after it is listed, so it can mark entries that
                // were preselected.
                if (preSelectChecker != null) {
                    preSelectChecker.check(item);
                }
            }
        }

        if (cursor != null) {
            cursor.close();
        }
        return items;
    }

    /**
     * Fills the item from the current cursor row. Id, path, size and date are read before the path
     * check, so an InvalidItemException leaves a half-filled item that the caller discards; an
     * IllegalStateException from a later read leaves the bucket id unset, but the item is still
     * listed.
     */
    void setup(GalleryViewItem item, int mediaType, Cursor cursor, int idColumnIndex, int pathColumnIndex, int durationColumnIndex, int titleColumnIndex, int mimeTypeColumnIndex, int widthColumnIndex, int heightColumnIndex, int orientationColumnIndex, int dateColumnIndex, int bucketIdColumnIndex) throws IllegalStateException, InvalidItemException {
        item.setId(cursor.getString(idColumnIndex));
        item.setPath(cursor.getString(pathColumnIndex));
        item.setWidth(cursor.getInt(widthColumnIndex));
        item.setHeight(cursor.getInt(heightColumnIndex));
        item.setDateTaken(cursor.getLong(dateColumnIndex));
        if (TextUtils.isEmpty(item.getPath())) {
            throw new InvalidItemException("Media must have path.");
        }

        if (mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) { // video here.
            item.setVideoDuration(cursor.getLong(durationColumnIndex));
            updateVideoInfoAsync(item);
        } else { // image here.
            item.setOrientation(cursor.getInt(orientationColumnIndex));
            // GIF detection uses the file name only and ignores case, e.g. IMG.GIF counts as an
            // animated GIF.
            if (item.getPath().toLowerCase().endsWith(".gif")) {
                item.setGenerationFormat(GalleryItem.GenerationFormat.ANIMATION_GIF);
            } else {
                item.setGenerationFormat(GalleryItem.GenerationFormat.UNCHECKED);
            }
        }
        item.setBucketId(cursor.getString(bucketIdColumnIndex));
    }

    /**
     * Reads rotation, width and height from the file on the computation scheduler. A missing or
     * non-numeric value makes Integer.valueOf throw, and onErrorReturn turns that into -1 so
     * nothing is set. Width and height only replace zeros, and only rotations above 0 are applied,
     * through setOrientation on that same background thread.
     */
    private void updateVideoInfoAsync(final GalleryItem item) {
        videoOrientationTaskDisposable.add(Flowable.just(item)
                .filter(galleryItem -> "video/*".equals(galleryItem.getMimeType()))
                .subscribeOn(Schedulers.computation())
                .map(videoItem -> {
                    MediaMetadataRetriever videoRetriever = new MediaMetadataRetriever();
                    try {
                    videoRetriever.setDataSource(videoItem.getPath());

                    String videoOrientationString = videoRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                    int videoOrientation = Integer.valueOf(videoOrientationString);

                    String videoWidthString = videoRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                    int videoWidth = Integer.valueOf(videoWidthString);

                    String videoHeightString = videoRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                    int videoHeight = Integer.valueOf(videoHeightString);

                    if (item.getWidth() == 0 && videoWidth > 0) {
                        item.setWidth(videoWidth);
                    }

                    if (item.getHeight() == 0 && videoHeight > 0) {
                        item.setHeight(videoHeight);
                    }

                    return videoOrientation;
                    } finally {
                        // Released in finally so the retriever is freed whether parsing succeeds
                        // or throws.
                        videoRetriever.release();
                    }
                })
                .onErrorReturn(t -> -1)
                .filter(videoOrientation -> videoOrientation > 0)
                .subscribe(item::setOrientation));
    }

    /**
     * A null bucket id counts every row at targetUri; otherwise only rows of that bucket are
     * counted. The single count(*) column yields one row, and 0 is returned for a null context or
     * for a null or empty cursor.
     */
    int getTotalBucketCount(Context context, Uri targetUri, String selectedBucketId) {
        int totalCount = 0;
        if (context == null) {
            return 0;
        }

        String selection = null;
        String[] selectionArgs = null;
        if (selectedBucketId != null) {
            selection = "bucket_id=?";
            selectionArgs = new String[]{selectedBucketId};
        }
        String[] projection = new String[]{" count (*) "};

        Cursor cursor = context.getContentResolver().query(targetUri, projection, selection, selectionArgs, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToNext();
            totalCount = cursor.getInt(0);
        }

        if (cursor != null) {
            cursor.close();
        }
        return totalCount;
    }

    /**
     * Called once for each item that ends up in the thumbnail list.
     */
    public interface PreSelectChecker {
        void check(GalleryViewItem item);
    }

    /**
     * Disposes pending metadata reads; the CompositeDisposable disposes any task added afterwards
     * at once, so video metadata is no longer filled in after this call.
     */
    public void destroy() {
        this.videoOrientationTaskDisposable.dispose();
    }
}
