/*
 * Queries the device MediaStore for photos or videos and turns the rows into GalleryBucket albums,
 * GalleryItem grid entries and item counts. The public methods choose the image or video columns,
 * the content URI and a newest-first date_taken sort, then pass them to shared private helpers
 * that take albumType 0 for photos and 1 for videos. Listing buckets issues one extra count query
 * per distinct bucket, and listing thumbnails fetches items in pages of 5000. getInstance creates
 * a single shared instance on first use.
 */
package com.nhn.android.post.media.gallerypicker;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

public class GalleryListLoader{
    
    private static final String BUCKET_DISPLAY_NAME_IMAGE = MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME;
    // 사진 정렬을 찍은 시점으로 요청 (최신 순)
    private static final String DATE_TAKEN_IMAGE = MediaStore.Images.ImageColumns.DATE_TAKEN + " desc ";
    
    // 동영상 정렬을 찍은 시점으로 요청 (최신 순)
    private static final String DATE_TAKEN_VIDEO = MediaStore.Video.VideoColumns.DATE_TAKEN + " desc ";
    
    private static GalleryListLoader instance;
    /**
     * Created on the first call and reused afterward; the loader keeps no state between queries.
     */
    public static GalleryListLoader getInstance() {
        if (instance == null) {
            instance = new GalleryListLoader();
        }
        
        return instance;
    }
    
    /**
     * 디바이스에 있는 모든 사진의 버킷을 불러온다.
     */
    public ArrayList<GalleryBucket> findImageBucketList(Context context) {
        // Column order matters: findBucketList reads the bucket id, display name, file path and
        // media _ID from indexes 0 to 3.
        String[] projection = new String[] { //
                MediaStore.Images.ImageColumns.BUCKET_ID, //
                MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, //
                MediaStore.Images.ImageColumns.DATA, //
                MediaStore.Images.ImageColumns._ID }; // 그리드뷰에서 사진 id 전달용
        
        return findBucketList(context, 0, projection, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, DATE_TAKEN_IMAGE);
    }
    
    /**
     * 디바이스에 있는 모든 영상의 버킷을 불러온다.
     */
    public ArrayList<GalleryBucket> findVideoBucketList(Context context) {
        String[] projection = new String[] { //
                MediaStore.Video.VideoColumns.BUCKET_ID, //
                MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME, //
                MediaStore.Video.VideoColumns.DATA, //
                MediaStore.Video.VideoColumns._ID }; // 그리드뷰에서 사진 id 전달용
        
        return findBucketList(context, 1, projection, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, DATE_TAKEN_VIDEO);
    }
    
    /**
     * 사진 썸네일 리스팅
     * 
     * @param bucketId
     *            null 이 아니면 버킷 내 사진 목록
     */
    public ArrayList<GalleryItem> findImageThumbnailList(Context context, String bucketId, int page) {
        // findThumbnailList reads _ID, file path, latitude and longitude from indexes 0 to 3.
        String[] projection = new String[] { //
                MediaStore.Images.ImageColumns._ID, //
                MediaStore.Images.ImageColumns.DATA, //
                MediaStore.Images.ImageColumns.LATITUDE,
                MediaStore.Images.ImageColumns.LONGITUDE,
                MediaStore.Images.ImageColumns.BUCKET_ID, };
        
        return findThumbnailList(context, 0, projection, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, bucketId, page, DATE_TAKEN_IMAGE);
    }
    
    /**
     * 동영상 썸네일 리스팅
     * 
     * @param bucketId
     *            null 이 아니면 버킷 내 동영상 목록
     */
    public ArrayList<GalleryItem> findVideoThumbnailList(Context context, String bucketId, int page) {
        // Index 5, DURATION, is read only for videos; the other columns keep the same order as the
        // image projection.
        String[] projection = new String[] { //
                MediaStore.Video.VideoColumns._ID, //
                MediaStore.Video.VideoColumns.DATA, //
                MediaStore.Video.VideoColumns.LATITUDE,
                MediaStore.Video.VideoColumns.LONGITUDE,
                MediaStore.Video.VideoColumns.BUCKET_ID,
                MediaStore.Video.VideoColumns.DURATION };
        
        return findThumbnailList(context, 1, projection, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, bucketId, page, DATE_TAKEN_VIDEO);
    }
    
    /**
     * 전체 사진 개수
     * 
     * @param bucketId
     *            null 이 아니면 버킷 내 사진 개수
     */
    public int getImageTotalCount(Context context, String bucketId, int page) {
        // Counts every image row, or only those in one bucket when bucketId is non-null, GIFs
        // included.
        return getTotalBucketCount(context, 0, "_id", MediaStore.Images.Media.EXTERNAL_CONTENT_URI, bucketId, page);
    }
    
    /**
     * 전체 동영상 개수
     * 
     * @param bucketId
     *            null 이 아니면 버킷 내 동영상 개수
     */
    public int getVideoTotalCount(Context context, String bucketId, int page) {
        return getTotalBucketCount(context, 1, "_id", MediaStore.Video.Media.EXTERNAL_CONTENT_URI, bucketId, page);
    }
    
    /**
     * 전체 버킷을 반환한다.
     */
    private ArrayList<GalleryBucket> findBucketList(Context context, int albumType, String[] projection, Uri uri, String dateTakenString) {
        ArrayList<GalleryBucket> galleryBucketList = new ArrayList<GalleryBucket>();
        // Synthetic first entry that stands for all items: it gets no id, takes the cover path of
        // the first bucket and, at the end, the sum of all bucket counts.
        GalleryBucket optionalBucket = new GalleryBucket();
        if (albumType == 0) {
            optionalBucket.setBucket("모든 사진");
        } else {
            optionalBucket.setBucket("모든 동영상");
        }
        galleryBucketList.add(optionalBucket);
        
        Cursor mCursor = null;
        try {
            // From API level R the query uses a Bundle holding only the sort, so every row comes
            // back and duplicates are removed below by bucket id.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                Bundle bundle = new Bundle();
                bundle.putStringArray(ContentResolver.QUERY_ARG_SORT_COLUMNS, new String[] { dateTakenString });
                mCursor = context.getContentResolver().query(uri, projection, bundle, null);
            } else {
                // On older levels the selection text is placed inside the WHERE parentheses the
                // provider adds, which yields WHERE (1) GROUP BY (bucket_id), so the rows are
                // grouped by bucket.
                mCursor = context.getContentResolver().query(uri, projection, "1) GROUP BY (bucket_id", null, dateTakenString);
            }
            int totalCount = 0;
            if (mCursor != null && mCursor.getCount() > 0) {
                int bucketIdColumn = mCursor.getColumnIndex(projection[0]);
                int bucketDisplayNameColumn = mCursor.getColumnIndex(projection[1]);
                int bucketDataColumn = mCursor.getColumnIndex(projection[2]);
                int bucketPictureIdColumn = mCursor.getColumnIndex(projection[3]); // 사진 id 전달용
                
                // Bucket ids that already have an entry; a row from a listed bucket is skipped, so
                // each bucket keeps the path and picture id of the first row seen for it.
                ArrayList<String> addBucketList = new ArrayList<String>();
                GalleryBucket mBucket = null;
                String id;
                String path;
                int pictureId;
                while (!mCursor.isClosed() && mCursor.moveToNext()) {
                    
                    id = mCursor.getString(bucketIdColumn);
                    path = mCursor.getString(bucketDataColumn);
                    pictureId = mCursor.getInt(bucketPictureIdColumn); // 사진 id 전달용
                    if (addBucketList.contains(id))
                        continue;
                    
                    addBucketList.add(id);
                    
                    mBucket = new GalleryBucket();
                    mBucket.setId(id);
                    mBucket.setBucket(mCursor.getString(bucketDisplayNameColumn));
                    // Runs a separate query to count this bucket's rows, so N buckets cost N+1
                    // queries in all.
                    mBucket.setCount(getBucketCount(context, projection, uri, mBucket, dateTakenString));
                    mBucket.setPath(path);
                    mBucket.setPictureId(pictureId); // 사진 id 전달용
                    
                    // Set only while totalCount is still zero, which normally means the first
                    // bucket, so under the descending date sort the all-items entry shows the
                    // newest row's file.
                    if (totalCount == 0) {
                        optionalBucket.setPath(path);
                    }
                    
                    // Example: buckets holding 12 and 3 items give the all-items entry a count of
                    // 15.
                    totalCount += mBucket.getCount();
                    
                    galleryBucketList.add(mBucket);
                }
            }
            
            if (mCursor != null) {
                mCursor.close();
            }
            
            optionalBucket.setCount(totalCount);
        } catch (Throwable e) {
        }
        // Any failure is swallowed and the list is returned as built so far; it always holds at
        // least the all-items entry, whose count stays 0 if the failure came before it was set.
        return galleryBucketList;
    }
    
    /**
     * 전체 버킷 별 개수를 반환한다.
     */
    private int getBucketCount(Context context, String[] projection, Uri uri, GalleryBucket bucket, String dateTakenString) {
        try {
            // Counts the rows whose bucket_id equals the bucket's id; a null cursor or any thrown
            // error gives 0.
            Cursor mCursor = context.getContentResolver().query(uri, projection, "bucket_id=?", new String[] { bucket.getId() }, dateTakenString);
            
            if (mCursor != null) {
                int count = mCursor.getCount();
                mCursor.close();
                return count;
            }
        } catch (Throwable e) {
        }
        return 0;
    }
    
    /**
     * 미디어 항목 리스트를 반환한다.
     */
    private ArrayList<GalleryItem> findThumbnailList(Context context, int albumType, String[] projection, Uri uri, String bucketId, int page, String dateTakenString) {
        ArrayList<GalleryItem> photos = new ArrayList<>();
        Cursor mCursor = null;
        
        // Without a bucket id the filter covers all buckets; the GIF-exclusion clause is appended
        // in both cases.
        String selection = bucketId != null ? "bucket_id=? AND " : "";
        String[] selectionArgs = bucketId != null ? new String[] { bucketId } : null;
        // gif 는 제외
        selection += "( " + MediaStore.Files.FileColumns.MIME_TYPE + " != '" + MimeTypeMap.getSingleton().getMimeTypeFromExtension("gif") + "' )";
        
        // API 30 이상은 페이징 조건을 Bundle 로 전달
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Bundle bundle = new Bundle();
            // Pages hold 5000 rows and page numbers start at 1: page 1 reads from offset 0, and
            // page 3 from offset 10000.
            bundle.putInt(ContentResolver.QUERY_ARG_LIMIT, 5000);
            bundle.putInt(ContentResolver.QUERY_ARG_OFFSET, (page - 1) * 5000);
            bundle.putStringArray(ContentResolver.QUERY_ARG_SORT_COLUMNS, new String[] { dateTakenString });
            bundle.putString(ContentResolver.QUERY_ARG_SQL_SELECTION, selection);
            bundle.putStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS, selectionArgs);
            mCursor = context.getContentResolver().query(uri, projection, bundle, null);
        } else {
            // Older providers get LIMIT and OFFSET appended to the sort-order text, which places
            // them at the end of the SQL.
            String addLimit = " LIMIT 5000 OFFSET " + (page - 1) * 5000;
            mCursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, dateTakenString + addLimit);
        }
        
        if (mCursor != null && mCursor.getCount() > 0) {
            int pictureIdIndex = mCursor.getColumnIndex(projection[0]);
            int picturePathIndex = mCursor.getColumnIndex(projection[1]);
            int pictureLatitudeIndex = mCursor.getColumnIndex(projection[2]);
            int pictureLongitudeIndex = mCursor.getColumnIndex(projection[3]);
            // Stays 0 for photos, where it is never read.
            int videoDurationIndex = 0;
            
            if (albumType == 1) {
                videoDurationIndex = mCursor.getColumnIndex(projection[5]);
            }
            
            while (!mCursor.isClosed() && mCursor.moveToNext()) {
                GalleryItem mPhoto = new GalleryItem();
                // A row that fails with IllegalStateException still adds an item, carrying
                // whatever fields were set before the failure.
                try {
                    findgalleryIPicture(mPhoto, albumType, mCursor, pictureIdIndex, picturePathIndex, videoDurationIndex, pictureLatitudeIndex,
                            pictureLongitudeIndex);
                } catch (IllegalStateException e) {
                }
                photos.add(mPhoto);
            }
        }
        
        // An empty cursor skips the loop but is still closed here, and the list comes back empty.
        if (mCursor != null) {
            mCursor.close();
        }
        return photos;
    }
    
    /**
     * 미디어 파일 상세 정보 셋팅
     */
    private void findgalleryIPicture(GalleryItem mediaItem, int albumType, Cursor mCursor, int pictureIdIndex, int picturePathIndex, int videoDurationIndex,
            int pictureLatitudeIndext, int pictureLongitudeIndext) {
        mediaItem.setId(mCursor.getString(pictureIdIndex));
        mediaItem.setPath(mCursor.getString(picturePathIndex));
        mediaItem.setLocation(new double[] { mCursor.getDouble(pictureLatitudeIndext), mCursor.getDouble(pictureLongitudeIndext) });
        // Duration is stored in milliseconds: 125000 gives 2 minutes 5 seconds, "02:05". Minutes
        // are not capped, so 3725000 gives "62:05", and a null or empty value gives "00:00".
        if (albumType == 1) {
            String duration = mCursor.getString(videoDurationIndex);
            if (StringUtils.isEmpty(duration)) {
                mediaItem.setDuration("00:00");
            } else {
                int minutes = (Integer.parseInt(duration)) / (1000 * 60);
                int seconds = (Integer.parseInt(duration)) / 1000 % 60;
                mediaItem.setDuration(String.format("%02d:%02d", minutes, seconds));
            }
            mediaItem.setMineType(GalleryItem.MIME_TYPE_VIDEO);
        } else {
            mediaItem.setMineType(GalleryItem.MIME_TYPE_IMAGE);
        }
        
    }
    
    /**
     * 전체 사진 / 동영상 개수를 반환한다.
     */
    private int getTotalBucketCount(Context context, int albumType, String imageId, Uri uri, String bucketId, int page) {
        
        if (context == null) {
            return 0;
        }
        
        int totalCount = 0;
        String selection = bucketId != null ? "bucket_id=?" : null;
        String[] selectionArgs = bucketId != null ? new String[] { bucketId } : null;
        // The null projection asks for all columns, but only the row count is used, and no GIF
        // filter is applied here.
        Cursor cursor = context.getContentResolver().query(uri, null, selection, selectionArgs, null);
        // A null or empty cursor leaves the count at 0.
        if (cursor != null && cursor.getCount() > 0) {
            totalCount = cursor.getCount();
        }
        
        if (cursor != null) {
            cursor.close();
        }
        
        return totalCount;
    }
    
}
