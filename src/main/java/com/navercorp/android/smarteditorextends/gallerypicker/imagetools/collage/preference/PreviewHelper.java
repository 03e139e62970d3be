/*
 * Builds lists of gallery media entries from the device MediaStore and looks up details for a
 * single file. The three list builders share one pipeline. They query the image and/or video
 * collections, optionally filtered to one bucket, and turn each cursor row into a
 * CollageImageFileInfo. They then drop consecutive duplicate paths and entries whose files are
 * missing on disk, and finally sort by date and then path. getImageInfo and getFileType serve
 * single-file detail lookups, and getFileListPosition finds a path's position in a list built
 * here.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.preference;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

public class PreviewHelper {

    /**
     * Sort direction flags; every method below treats any value other than SORT_TYPE_DESC as
     * ascending.
     */
    public static final int SORT_TYPE_ASC  = 0;
    public static final int SORT_TYPE_DESC = 1;

    /**
     * Defaults to newest-first ordering.
     */
    public static ArrayList<CollageImageFileInfo> getImageListInThumbnailInGalleryDB(ContentResolver cr, String mimetype, String bucketName) {
        return getImageListInThumbnailInGalleryDB(cr, mimetype, bucketName, SORT_TYPE_DESC);
    }

    /**
     * Merges images and videos into one list. A null or empty bucketName queries every bucket; the
     * mimetype argument does not affect the queries.
     */
    public static ArrayList<CollageImageFileInfo> getImageListInThumbnailInGalleryDB(ContentResolver cr, String mimetype, String bucketName, final int sortType) {

        ArrayList<CollageImageFileInfo> imageList = new ArrayList<CollageImageFileInfo>();

        Uri imgUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI; // 이미지 Uri
        Uri videoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI; // 비디오 Uri

        String bucketSelection = MediaStore.Images.Media.BUCKET_DISPLAY_NAME + "=?";
        String[] bucketSelectionArgs = {bucketName};

        // Clearing both selection and arguments makes the query cover the whole collection instead
        // of matching an empty bucket name.
        if (bucketName == null || bucketName.equals("")) {
            bucketSelection = null;
            bucketSelectionArgs = null;
        }

        String order = sortType == SORT_TYPE_DESC ? "DESC" : "ASC";
        // DATE_ADDED is stored in seconds, so it is multiplied by 1000 and aliased back to the
        // same name. The getColumnIndex lookup below then reads a millisecond value, which Date
        // and SimpleDateFormat expect downstream.
        String[] projection = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.MIME_TYPE,  "(" + MediaStore.Images.Media.DATE_ADDED + " * 1000)" + " as " + MediaStore.Images.Media.DATE_ADDED};

        String[] videoProjection = { MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.MIME_TYPE, "(" + MediaStore.Video.Media.DATE_ADDED + " * 1000)" + " as " + MediaStore.Video.Media.DATE_ADDED};

        // Both cursors come back sorted by date in the requested direction, which the video merge
        // loop below relies on.
        Cursor imgCursor = cr.query(imgUri, projection, bucketSelection, bucketSelectionArgs, MediaStore.Images.ImageColumns.DATE_ADDED + " " + order);
        Cursor videoCusor = cr.query(videoUri, videoProjection, bucketSelection, bucketSelectionArgs, MediaStore.Video.VideoColumns.DATE_ADDED + " " + order);

        // A null cursor simply contributes no entries.
        if (imgCursor != null) {
            imgCursor.moveToFirst();
            while (!imgCursor.isAfterLast()) {
                CollageImageFileInfo imgItem = new CollageImageFileInfo();
                // Column 0 is _ID because it comes first in the projection.
                int nid = imgCursor.getInt(0);
                String path = imgCursor.getString(imgCursor.getColumnIndex(MediaStore.Images.Media.DATA));
                String mimeType = imgCursor.getString(imgCursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE));
                Long dateTaken = imgCursor.getLong(imgCursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED));
                imgItem.setNid(nid);
                imgItem.setFullPath(path);
                imgItem.setMimeType(mimeType);
                imgItem.setDateTaken(dateTaken);
                imageList.add(imgItem);
                imgCursor.moveToNext();
            }
            imgCursor.close();
        }

        if (videoCusor != null) {
            videoCusor.moveToFirst();
            // index carries over between videos, so each search starts just after the previously
            // inserted video instead of at the list head.
            int index = 0;
            while (!videoCusor.isAfterLast()) {
                CollageImageFileInfo videoItem = new CollageImageFileInfo();
                int vid = videoCusor.getInt(0);
                String path = videoCusor.getString(videoCusor.getColumnIndex(MediaStore.Video.Media.DATA));
                String mimeType = videoCusor.getString(videoCusor.getColumnIndex(MediaStore.Video.Media.MIME_TYPE));
                Long dateTaken = videoCusor.getLong(videoCusor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED));
                videoItem.setNid(vid);
                videoItem.setFullPath(path);
                videoItem.setMimeType(mimeType);
                videoItem.setDateTaken(dateTaken);

                // 정렬 순서상 비디오보다 앞에 오는 마지막 항목 뒤에 삽입합니다.
                int insertIndex = index;
                // Scans to the end and keeps the position after the last entry that sorts before
                // the video. For example, in DESC with dates [300,200,100] and a video at 250,
                // only 300 passes, so insertIndex becomes 1, giving [300,250,200,100] and index 2.
                for (; index < imageList.size(); index++) {
                    boolean isDateCheck = imageList.get(index).getDateTaken() < dateTaken;
                    if (sortType == SORT_TYPE_DESC) isDateCheck = imageList.get(index).getDateTaken() > dateTaken;
                    if (isDateCheck) {
                        insertIndex = index + 1;
                    }
                }
                imageList.add(insertIndex, videoItem);
                // The next video, being no newer in DESC order, is searched for only past this
                // one.
                index = insertIndex + 1;
                videoCusor.moveToNext();
            }
            videoCusor.close();
        }


        // Duplicate removal runs on the merged order and before existence checks. The final sort
        // then fixes the order regardless of how the merge placed items.
        removeDuplicateFileInfo(imageList);
        removeNonExistFileInfo(imageList);


        // With DESC, order is -1, so an older lhs returns 1 and newer items come first. Equal
        // dates fall back to ascending path order, keeping ties deterministic.
        Collections.sort(imageList, new Comparator<CollageImageFileInfo>() {
            @Override
            public int compare(CollageImageFileInfo lhs, CollageImageFileInfo rhs) {
                int order = sortType == SORT_TYPE_DESC ? -1 : 1;
                if (lhs.getDateTaken() < rhs.getDateTaken()) return order * -1;
                if (lhs.getDateTaken() > rhs.getDateTaken()) return order * 1;
                return lhs.getFullPath().compareTo(rhs.getFullPath());
            }
        });

        return imageList;
    }

    /**
     * Same query, filtering and sort as the merged version, but only over the image collection.
     */
    public static ArrayList<CollageImageFileInfo> getImageOnlyListInThumbnailInGalleryDB(ContentResolver cr, String mimetype, String bucketName, final int sortType) {

        ArrayList<CollageImageFileInfo> imageList = new ArrayList<CollageImageFileInfo>();

        Uri imgUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI; // 이미지 Uri

        String bucketSelection = MediaStore.Images.Media.BUCKET_DISPLAY_NAME + "=?";
        String[] bucketSelectionArgs = {bucketName};

        if (bucketName == null || bucketName.equals("")) {
            bucketSelection = null;
            bucketSelectionArgs = null;
        }

        String order = sortType == SORT_TYPE_DESC ? "DESC" : "ASC";
        String[] projection = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.MIME_TYPE,  "(" + MediaStore.Images.Media.DATE_ADDED + " * 1000)" + " as " + MediaStore.Images.Media.DATE_ADDED};

        Cursor imgCursor = cr.query(imgUri, projection, bucketSelection, bucketSelectionArgs, MediaStore.Images.ImageColumns.DATE_ADDED + " " + order);

        if (imgCursor != null) {
            imgCursor.moveToFirst();
            while (!imgCursor.isAfterLast()) {
                CollageImageFileInfo imgItem = new CollageImageFileInfo();
                int nid = imgCursor.getInt(0);
                String path = imgCursor.getString(imgCursor.getColumnIndex(MediaStore.Images.Media.DATA));
                String mimeType = imgCursor.getString(imgCursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE));
                Long dateTaken = imgCursor.getLong(imgCursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED));
                imgItem.setNid(nid);
                imgItem.setFullPath(path);
                imgItem.setMimeType(mimeType);
                imgItem.setDateTaken(dateTaken);
                imageList.add(imgItem);
                imgCursor.moveToNext();
            }
            imgCursor.close();
        }


        removeDuplicateFileInfo(imageList);
        removeNonExistFileInfo(imageList);


        Collections.sort(imageList, new Comparator<CollageImageFileInfo>() {
            @Override
            public int compare(CollageImageFileInfo lhs, CollageImageFileInfo rhs) {
                int order = sortType == SORT_TYPE_DESC ? -1 : 1;
                if (lhs.getDateTaken() < rhs.getDateTaken()) return order * -1;
                if (lhs.getDateTaken() > rhs.getDateTaken()) return order * 1;
                return lhs.getFullPath().compareTo(rhs.getFullPath());
            }
        });

        return imageList;
    }

    /**
     * Same pipeline as the image-only version, run against the video collection.
     */
    public static ArrayList<CollageImageFileInfo> getVideoOnlyListInThumbnailInGalleryDB(ContentResolver cr, String mimetype, String bucketName, final int sortType) {

        ArrayList<CollageImageFileInfo> imageList = new ArrayList<CollageImageFileInfo>();

        Uri videoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI; // 비디오 Uri

        String bucketSelection = MediaStore.Images.Media.BUCKET_DISPLAY_NAME + "=?";
        String[] bucketSelectionArgs = {bucketName};

        if (bucketName == null || bucketName.equals("")) {
            bucketSelection = null;
            bucketSelectionArgs = null;
        }

        String order = sortType == SORT_TYPE_DESC ? "DESC" : "ASC";
        String[] projection = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.MIME_TYPE,  "(" + MediaStore.Images.Media.DATE_ADDED + " * 1000)" + " as " + MediaStore.Images.Media.DATE_ADDED};

        Cursor videoCusor = cr.query(videoUri, projection, bucketSelection, bucketSelectionArgs, MediaStore.Video.VideoColumns.DATE_ADDED + " " + order);

        if (videoCusor != null) {
            videoCusor.moveToFirst();
            while (!videoCusor.isAfterLast()) {
                CollageImageFileInfo videoItem = new CollageImageFileInfo();
                int vid = videoCusor.getInt(0);
                String path = videoCusor.getString(videoCusor.getColumnIndex(MediaStore.Video.Media.DATA));
                String mimeType = videoCusor.getString(videoCusor.getColumnIndex(MediaStore.Video.Media.MIME_TYPE));
                Long dateTaken = videoCusor.getLong(videoCusor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED));
                videoItem.setNid(vid);
                videoItem.setFullPath(path);
                videoItem.setMimeType(mimeType);
                videoItem.setDateTaken(dateTaken);
                imageList.add(videoItem);
                videoCusor.moveToNext();
            }
            videoCusor.close();
        }


        removeDuplicateFileInfo(imageList);
        removeNonExistFileInfo(imageList);


        Collections.sort(imageList, new Comparator<CollageImageFileInfo>() {
            @Override
            public int compare(CollageImageFileInfo lhs, CollageImageFileInfo rhs) {
                int order = sortType == SORT_TYPE_DESC ? -1 : 1;
                if (lhs.getDateTaken() < rhs.getDateTaken()) return order * -1;
                if (lhs.getDateTaken() > rhs.getDateTaken()) return order * 1;
                return lhs.getFullPath().compareTo(rhs.getFullPath());
            }
        });

        return imageList;
    }

    /**
     * Returns the position of the first entry whose full path equals path, or 0 for a null or
     * empty path. When nothing matches, the loop runs out and returns list.size(); for example, a
     * 3-item list without the path yields 3.
     */
    public static int getFileListPosition(ArrayList<CollageImageFileInfo> list, String path) {
        if (TextUtils.isEmpty(path)) return 0;

        int index = 0;
        Iterator<CollageImageFileInfo> iterator = list.iterator();
        while ( iterator.hasNext() ) {
            CollageImageFileInfo item = iterator.next();
            if (path.equals(item.getFullPath())) break;
            index++;
        }

        return index;
    }

    /**
     * 해당 파일의 제목, mimetype, 수정 시간, 폴더명, 위도, 경도, 회전 방향(image 일 경우), 절대경로를 반환합니다.
     * @return 제목, mimetype, 수정 시간, 폴더명, 위도, 경도, 회전 방향, 절대경로
     */
    public static String[] getImageInfo(ContentResolver cr, String imageViewerImagePath, String mimetype) {
        // Eight slots in the order listed above; every slot stays null when no row matches the
        // path.
        String[] info = new String[8];
        String path = imageViewerImagePath;
        // A null projection returns all columns, so TITLE, LATITUDE, LONGITUDE and ORIENTATION can
        // be read below.
        String[] projection = null;
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        String query = MediaStore.Images.Media.DATA + "=?";
        String[] queryArgs = {path};

        // video
        if ("video".equals(getFileType(mimetype))) {
            uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        }
        String order = null;

        Cursor imgCursor = cr.query(uri, projection, query, queryArgs, order);
        if(imgCursor != null && imgCursor.getCount() != 0) {
            imgCursor.moveToFirst();

            String fullPath = imgCursor.getString(imgCursor.getColumnIndex(MediaStore.Images.Media.DATA));
            String title = imgCursor.getString(imgCursor.getColumnIndex(MediaStore.Images.Media.TITLE));
            String mt = imgCursor.getString(imgCursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE));
            // The date comes from the file's last-modified time on disk, not from a MediaStore
            // column.
            Long dateTaken = new File(imgCursor.getString(imgCursor.getColumnIndex(MediaStore.Images.Media.DATA))).lastModified();
            String getBucketDisplayName = imgCursor.getString(imgCursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
            String latitude = imgCursor.getString(imgCursor.getColumnIndex(MediaStore.Images.Media.LATITUDE));
            String longitude = imgCursor.getString(imgCursor.getColumnIndex(MediaStore.Images.Media.LONGITUDE));
            // Orientation is read only for image mime types; anything else gets an empty string.
            String orientation = "image".equals(getFileType(mimetype))? imgCursor.getString(imgCursor.getColumnIndex(MediaStore.Images.Media.ORIENTATION)) : "";

            SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(dateTaken);
            String formattedDate = formatter.format(calendar.getTime());

            info[0] = title;
            info[1] = mt;
            info[2] = formattedDate;
            info[3] = getBucketDisplayName;
            info[4] = latitude;
            info[5] = longitude;
            info[6] = orientation;
            info[7] = fullPath;

        }
        // Closed whether or not a row was found.
        if (imgCursor != null) imgCursor.close();
        return info;
    }

    /**
     * Returns the lowercased part before the first slash, so "Video/MP4" gives "video". A string
     * with no slash comes back whole in lowercase, and null gives "".
     */
    public static String getFileType(String mimeType) {
        if(mimeType == null) {
            return "";
        }

        String[] strs = mimeType.split("/");
        return strs[0].toLowerCase();
    }

    /**
     * Flags only entries whose path equals the immediately preceding distinct path, so duplicates
     * that are not adjacent survive.
     */
    private static void removeDuplicateFileInfo(ArrayList<CollageImageFileInfo> imageList) {
        if(imageList == null || imageList.size() <= 0) return;

        ArrayList<CollageImageFileInfo> dupleImageList = new ArrayList<CollageImageFileInfo>();
        String prevPath = "";
        for(CollageImageFileInfo info : imageList) {
            if(TextUtils.equals(prevPath, info.getFullPath())) {
                dupleImageList.add(info);
            } else {
                prevPath = info.getFullPath();
            }
        }

        // removeAll drops every element equal to a flagged one under CollageImageFileInfo's
        // equals.
        imageList.removeAll(dupleImageList);
    }


    /**
     * Drops entries with a null or empty path, or whose file no longer exists; this hits the file
     * system once per entry.
     */
    private static void removeNonExistFileInfo(ArrayList<CollageImageFileInfo> imageList) {
        if(imageList == null || imageList.size() <= 0) return;

        ArrayList<CollageImageFileInfo> nonExistImageList = new ArrayList<CollageImageFileInfo>();
        for(CollageImageFileInfo info : imageList) {
            if(TextUtils.isEmpty(info.getFullPath())) {
                nonExistImageList.add(info);
            } else if (!new File(info.getFullPath()).exists()) {
                nonExistImageList.add(info);
            }
        }

        imageList.removeAll(nonExistImageList);
    }
}
