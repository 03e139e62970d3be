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

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

/**
 * 특정 미디어 타입 ( 이미지 또는 동영상 )의 버켓과 썸네일 리스트 획득을 위한 기능을 제공
 */

public abstract class GalleryListLoader {

    /**
     * Marks int parameters that carry a media type; SOURCE retention means it adds nothing to the
     * class file and defines no constants.
     */
    @Retention(RetentionPolicy.SOURCE)
    protected @interface MediaType {
    }

    /**
     * 특정 미디어 타입( 이미지 또는 동영상 )의 버켓 리스트를 생성
     *
     * @param context        Context
     * @param mediaType      {@link MediaType}
     * @param mediaColumns   획득할 미디어 데이터의 컬럼 값 세트.
     * @param mediaUri       미디어 타입별 external contents의 contents uri .
     * @param mediaOrderBy   데이터 획득 시의 정렬 기준
     * @return ArrayList<GalleryBucket> 획득한 버켓 리스트
     */
    protected ArrayList<GalleryBucket> findBucketList(final Context context,
                                                      @MediaType final int mediaType,
                                                      final String[] mediaColumns,
                                                      final Uri mediaUri,
                                                      final String mediaOrderBy) {
        // Callers must order mediaColumns as bucket id, display name, path. Buckets come out in
        // the order their first row appears under mediaOrderBy.
        ArrayList<GalleryBucket> buckets = new ArrayList<>();
        // Counts rows per bucket id, so bucket order can stay in the list while counts are tallied
        // here.
        HashMap<String, Integer> bucketCounter = new HashMap<>();

        // Object for storing data.
        Cursor cursor = null;

        try {
            // Any failure in the query or the scan ends it silently; buckets found up to that
            // point are still returned with their counts.
            cursor = context.getContentResolver().query(
                    mediaUri,                    // Content Uri
                    mediaColumns,                 // projection
                    null,                      // selection
                    null,                      // selection args
                    mediaOrderBy);               // order

            // Skip if no cursor or no rows.
            if (cursor != null && cursor.getCount() > 0) {
                // Get index of bucket id for later caching.
                int dataColumnIndexMediaId = cursor.getColumnIndex(mediaColumns[0]);
                // Index 1 must be the display name column and index 2 the file path column.
                int dataColumnIndexDisplayName = cursor.getColumnIndex(mediaColumns[1]);
                int dataColumnIndexPath = cursor.getColumnIndex(mediaColumns[2]);

                // Loop for entire data array.
                while (!cursor.isClosed() && cursor.moveToNext()) {
                    // Get current path.
                    final String path = cursor.getString(dataColumnIndexPath);
                    // Get id currently loaded.
                    final String bucketId = cursor.getString(dataColumnIndexMediaId);

                    // This means you had found the id before.
                    if (bucketCounter.containsKey(bucketId)) {
                        // Each further row of a known bucket adds one, e.g. three rows of bucket
                        // "12" leave it at 3.
                        Integer cnt = bucketCounter.get(bucketId);
                        bucketCounter.put(bucketId, cnt + 1);
                    } else {
                        // First found.
                        // 버켓의 명칭 획득
                        String bucketName = cursor.getString(dataColumnIndexDisplayName);
                        // A bucket without a display name falls back to the "others" folder
                        // string.
                        if (bucketName == null) {
                            bucketName = context.getString(R.string.gp_text_bucket_others_folder);
                        }

                        // This means new folder.
                        // Create new bucket.
                        GalleryBucket bucketAll = new GalleryBucket(bucketId, bucketName);

                        // Save path for bucket image.
                        bucketAll.setPath(path);

                        // Save it to list.
                        buckets.add(bucketAll);

                        // Cache the id.
                        bucketCounter.put(bucketId, 1);
                    }
                }

            } // End if.

            // Close cursor.
            if (cursor != null) {
                cursor.close();
            }

        } catch (Throwable e) {
            if (cursor != null) {
                cursor.close();
            }
        }

        // Set count for each folder.
        for (GalleryBucket bucket : buckets) {
            // Every bucket in the list was put into the counter when created, so this lookup
            // always finds a count of at least 1.
            bucket.setCount(bucketCounter.get(bucket.getId()));
        }

        return buckets;
    }

    /**
     * Default bucket 생성
     *
     * @param bucketName   default 버켓에 할당될 버켓명
     * @param bucketGroup  default 버켓 생성의 기반이 되는 버켓 리스트
     *
     * @return GalleryBucket 생성된 default 버켓
     */
    GalleryBucket makeAllBucket(final String bucketName, final ArrayList<GalleryBucket> bucketGroup) {
        // Create new item for all.
        final GalleryBucket bucketAll = new GalleryBucket(null, bucketName);

        // 주어진 버켓 리스트가 존재하면, 최초 버켓의 경로를 default 버켓에 복사. 각 버켓의 아이템 개수를 합산.
        if (bucketGroup != null && bucketGroup.size() > 0) {
            // Takes the path of the first bucket in the list and sums all counts, e.g. counts 3
            // and 5 give 8. With a null or empty list, the returned bucket has a null id, no path
            // and no count set.
            int cnt = 0;

            for (GalleryBucket bucket : bucketGroup) {
                // Save first path for all images bucket.
                if (cnt == 0) {
                    // cnt is still 0 only on the first pass, because counts from findBucketList
                    // are at least 1.
                    bucketAll.setPath(bucket.getPath());
                }
                cnt += bucket.getCount();
            }
            bucketAll.setCount(cnt);
        }

        return bucketAll;
    }

    /**
     * 특정 미디어 타입( 이미지 또는 동영상 )의 썸네일 리스트를 생성
     *
     * @param context          Context
     * @param mediaType        {@link MediaType}
     * @param mediaColumns   획득할 미디어 데이터의 컬럼 값 세트
     * @param mediaUri       미디어 타입별 external contents의 contents uri .
     * @param bucketId         특정 버켓의 썸네일 리스트를 획득하기 위한 버켓 ID
     * @param thumbnailPage    페이징의 파라미터로 사용되는 페이지번호
     * @param mediaOrderBy   데이터 획득 시의 정렬 기준
     * @param preSelectPaths   이전에 선택되었는지 여부를 체크하기 위한 데이터
     *
     * @return ArrayList<GalleryItem> 획득한 썸네일 데이터의 리스트
     */
    protected ArrayList<GalleryItem> findThumbnailList(final Context context,
                                                       @MediaType final int mediaType,
                                                       final String[] mediaColumns,
                                                       final Uri mediaUri,
                                                       String bucketId,
                                                       final int thumbnailPage,
                                                       final String mediaOrderBy,
                                                       final String[] preSelectPaths) {
        final ArrayList<GalleryItem> thumbnails = new ArrayList<>();

        // bucketId is placed in the SQL unquoted, so it must be the numeric bucket id.
        String selection = "";
        if (bucketId != null) {
            selection += MediaStore.Images.Media.BUCKET_ID + "=" + bucketId + " AND ";
        }

        /*
          'gif' type of images are excluded from the query.
         */
        String mimeType = "gif";
        // GIFs are excluded by the MIME type mapped from the "gif" extension.
        String gifMimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(mimeType);
        selection += "( " + MediaStore.Files.FileColumns.MIME_TYPE + " != '" + gifMimeType + "' )";

        // Pages of 50 items each.
        Cursor cursor;
        // From API 30 paging goes through Bundle query arguments. Older versions append LIMIT and
        // OFFSET to the sort order string instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Bundle queryBundle = new Bundle();
            queryBundle.putInt(ContentResolver.QUERY_ARG_LIMIT, 50);
            // Pages are 1-based: page 1 gives offset 0, page 3 gives offset 100.
            queryBundle.putInt(ContentResolver.QUERY_ARG_OFFSET, (thumbnailPage - 1) * 50);
            queryBundle.putStringArray(ContentResolver.QUERY_ARG_SORT_COLUMNS, new String[]{mediaOrderBy});
            queryBundle.putString(ContentResolver.QUERY_ARG_SQL_SELECTION, selection);

            cursor = context.getContentResolver().query(
                    mediaUri,
                    mediaColumns,
                    queryBundle,
                    null);
        } else {
            // Page 2 gives an order string such as "date_taken desc  LIMIT 50 OFFSET 50".
            String query = " LIMIT 50 OFFSET " + (thumbnailPage - 1) * 50;

            cursor = context.getContentResolver().query(
                    mediaUri,
                    mediaColumns,
                    selection,
                    null,
                    mediaOrderBy + query);
        }

        // Skip if no cursor or no rows.
        if (cursor != null && cursor.getCount() > 0) {
            // Get index from array. Media type 3 is video, which has a duration column.
            int dataColumnIndexMediaId = cursor.getColumnIndex(mediaColumns[0]);
            int dataColumnIndexPath = cursor.getColumnIndex(mediaColumns[1]);
            // Only media type 3 reads the duration, and it must sit at mediaColumns[5]. Other
            // types pass 0, which setup never reads.
            int dataColumnIndexDuration = mediaType == 3 ? cursor.getColumnIndex(mediaColumns[5]) : 0;

            String viewType = "";
            switch (mediaType) {
                case 3:  viewType = "video"; break;
                default: viewType = "image"; break;
            }

            // Paths selected earlier are matched against this page's items and re-selected after
            // the scan.
            final PreSelector preSelector = new PreSelector();
            preSelector.prepare(preSelectPaths);

            // Loop for entire data array.
            while (!cursor.isClosed() && cursor.moveToNext()) {

                // 썸네일 아이템을 생성하고 획득한 데이터를 썸네일 아이템에 대입
                GalleryItem thumbItem = new GalleryItem(viewType);

                // A cursor read failure after the path was read still adds the item with whatever
                // fields were already set. A missing path drops the row.
                try {
                    setup(thumbItem, mediaType, cursor, dataColumnIndexMediaId, dataColumnIndexPath, dataColumnIndexDuration);
                } catch (IllegalStateException e) {
                    if (TextUtils.isEmpty(thumbItem.getPath())) {
                        continue;
                    }
                } catch (InvalidItemException e) {
                    continue;
                }

                // Save the thumbnail item to result array list.
                thumbnails.add(thumbItem);
                // Only items that were added can be pre-selected.
                preSelector.check(thumbItem);

            } // End for looping.

            // Runs after the loop so selections follow the order of preSelectPaths, not the cursor
            // order.
            preSelector.apply();

        } // End if.

        // Close cursor.
        if (cursor != null) {
            cursor.close();
        }

        return thumbnails;
    }

    /**
     * 썸네일 아이템 세팅
     *
     * @param item              썸네일 아이템
     * @param mediaType         {@link MediaType}, 3이면 동영상
     * @param cursor            {@link Cursor}
     * @param columnIndex       아이디 컬럼 인덱스
     * @param pathColumnIndex   데이터 경로 컬럼 인덱스
     * @param durationIndex     재생 시간 컬럼 인덱스
     * @throws IllegalStateException   Cursor에서 값을 읽을 수 없는 경우 throw
     * @throws InvalidItemException    Path가 없을 경우 throw
     */
    protected void setup(final GalleryItem item, int mediaType, final Cursor cursor, final int columnIndex,
                         final int pathColumnIndex, final int durationIndex) throws IllegalStateException, InvalidItemException {

        // Set uri using pointing index.
        item.setId(cursor.getString(columnIndex));
        // The path must be set before the empty check and the GIF check below, which both read it.
        item.setPath(cursor.getString(pathColumnIndex));

        // Just continue as if the item is invalid.
        if (TextUtils.isEmpty(item.getPath())) {
            // Callers catch this to skip the row.
            throw new InvalidItemException("Media must have path.");
        }

        // Media type 3 is video, as the parameter doc states.
        if (mediaType == 3) {
            String duration = cursor.getString(durationIndex);
            if (StringUtils.isEmpty(duration)) {
                item.setDuration("00:00");
            } else {
                // Converts milliseconds to mm:ss with minutes not wrapped, e.g. 125000 gives
                // "02:05" and 3725000 gives "62:05".
                item.setDuration(String.format("%02d:%02d", Integer.parseInt(duration) / 60000, (Integer.parseInt(duration) / 1000) % 60));
            }
            // Subclasses can change the video view type by overriding getViewTypeVideo.
            item.setViewType(getViewTypeVideo());
        } else if (item.getPath().toLowerCase(Locale.ROOT).endsWith(".gif")) {
            // GIF view type, generation format 0.
            item.setViewType(GalleryItem.VIEW_TYPE_IMAGE_GIF);
            // The GIF check uses the path's extension and ignores case, so ".GIF" matches too.
            item.setGenerationFormat(GalleryItem.NORMAL);
        } else {
            // Image view type, generation format 4.
            item.setViewType(GalleryItem.VIEW_TYPE_IMAGE);
            item.setGenerationFormat(GalleryItem.UNCHECKED_NORMAL);
        }
    }

    /**
     * Cursor에서 획득한 썸네일에 대한 데이터 무결성 보장을 위한 예외 State 정의
     */
    protected class InvalidItemException extends Exception {
        /**
         * Default constructor of {@link InvalidItemException}.
         */
        public InvalidItemException() {
            // A non-static inner class, so each instance is tied to a loader instance.
            super();
        }

        /**
         * Constructor with message of {@link InvalidItemException}.
         *
         * @param message Custom message.
         */
        public InvalidItemException(String message) {
            super(message);
        }
    }

    /**
     * 미디어 타입별 전체 개수 획득
     *
     * @param context             Context
     * @param mediaUri            External contents Uri
     * @param bucketId            버켓 아이디
     *
     * @return int 미디어 타입별 전체 개수
     */
    protected int getTotalBucketCount(final Context context, final Uri mediaUri, final String bucketId) {
        // Returns 0 for a null context or when no cursor or no rows come back.
        int totalCount = 0;
        Cursor cursor;
        String[] projection = {MediaStore.MediaColumns._ID};
        String selection = "";

        if (context == null) {
            return 0;
        }

        /*
          Filter by bucket if one is given.
         */
        if (bucketId != null) {
            // bucketId is placed in the SQL unquoted and must be numeric.
            selection += MediaStore.Images.Media.BUCKET_ID + "=" + bucketId + " AND ";
        }
        // GIFs are left out as in findThumbnailList, so the count is what its pages hold.
        selection += "( " + MediaStore.Files.FileColumns.MIME_TYPE + " != '"
                + MimeTypeMap.getSingleton().getMimeTypeFromExtension("gif") + "' )";
        // Above API 28 the count is the row count of an _ID-only query. Older versions ask the
        // provider for count(*) in one row.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            cursor = context.getContentResolver().query(
                    mediaUri, projection, selection, null, null);

            if (cursor != null && cursor.getCount() > 0) {
                // From Q on, the count is the number of rows in the cursor.
                totalCount = cursor.getCount();
            }
        } else {
            // The count(*) projection returns a single row whose first column holds the total.
            projection = new String[]{" count (*) "};

            cursor = context.getContentResolver()
                    .query(mediaUri, projection, selection, null, null);

            if (cursor != null && cursor.getCount() > 0) {
                // Move to the single result row.
                cursor.moveToNext();
                // Read the count.
                totalCount = cursor.getInt(0);
            }
        }

        // Release the cursor.
        if (cursor != null) {
            cursor.close();
        }

        return totalCount;
    }

    /**
     * Returns the bucket list, with an "all" bucket first in the shown subclasses.
     */
    public abstract ArrayList<GalleryBucket> findBucketList(Context context);

    /**
     * thumbnailPage is 1-based, with 50 items per page.
     */
    public abstract ArrayList<GalleryItem> findThumbnailList(final Context context, final String bucketId, final int thumbnailPage,
                                                    final String... preSelectPaths);

    public abstract int getTotalCount(final Context context, final String bucketId);

    public abstract String getAllBucketName(Context context);

    /**
     * Used as the view type for video items; GifGalleryListLoader returns 2 instead.
     */
    protected int getViewTypeVideo() {
        return GalleryItem.VIEW_TYPE_VIDEO;
    }

    /**
     * 1 gives videos and 10 gives images and videos together. Any other value, including 0, gives
     * images. This factory never creates GifGalleryListLoader.
     */
    public static GalleryListLoader createListLoader(int mediaType) {
        GalleryListLoader loader;
        switch (mediaType) {
            case 1:     // videos
                loader = new VideoGalleryListLoader();
                break;
            case 10:    // images and videos
                loader = new MediaGalleryListLoader();
                break;
            default:    // images
                loader = new PhotoGalleryListLoader();
                break;
        }
        return loader;
    }
}
