/*
 * A ContentProvider that tests register under the media store authority. A query on a URI that
 * insert returned yields one DATA column with that file's path. Other queries build rows from the
 * static PHOTOS and VIDEOS lists. Image URIs list the photos, video URIs list the videos, file
 * URIs list the photos followed by the videos, and any other URI gets an empty cursor. insert maps
 * a new row URI to a file under the app's external files directory, which openFile opens and
 * delete forgets. The lists are static and shared by every instance, so tests must clear them when
 * done.
 */
package com.navercorp.android.smarteditorextends;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The device's media store for the tests: it lists the photos in {@link #PHOTOS} in one camera folder,
 * and gives each new picture's row a file in the app's storage, which the row's DATA names.
 */
public class DeviceMediaStore extends ContentProvider {
    /**
     * Paths the tests fill before querying; a path's place in its list sets its row id.
     */
    public static final List<String> PHOTOS = new ArrayList<>();
    public static final List<String> VIDEOS = new ArrayList<>();
    /**
     * Files made by insert, keyed by the exact row URI that insert returned.
     */
    private final Map<Uri, File> files = new HashMap<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        // Inserted rows are answered first, by exact URI match, with only their file path.
        File file = files.get(uri);
        if (file != null) {
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.MediaColumns.DATA});
            cursor.addRow(new Object[] {file.getPath()});
            return cursor;
        }
        if (projection == null) {
            // Every column, as a device's store answers a query that names none.
            projection = new String[] {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA,
                    MediaStore.Images.ImageColumns.BUCKET_ID, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
                    MediaStore.MediaColumns.MIME_TYPE};
        }
        MatrixCursor cursor = new MatrixCursor(projection);
        String of = uri.toString();
        // The video check comes first, so a URI containing both words is treated as a video query.
        boolean videos = of.contains("video");
        // The "/file" substring covers the Files table URIs, which list every kind of media.
        if (!videos && !of.contains("images") && !of.contains("/file")) {
            return cursor;
        }
        // Copies the list so that the addAll below leaves PHOTOS untouched.
        List<String> media = new ArrayList<>(videos ? VIDEOS : PHOTOS);
        if (of.contains("/file")) {
            media.addAll(VIDEOS);
        }
        for (int i = 0; i < media.size(); i++) {
            // Video columns are chosen by membership in VIDEOS, so the videos appended on a file
            // URI get video values; a path in both lists counts as a video.
            boolean video = VIDEOS.contains(media.get(i));
            Object[] row = new Object[projection.length];
            for (int c = 0; c < projection.length; c++) {
                String column = projection[c];
                // Photos get ids from 1 and videos from 500 by row index; on a file URI with two
                // photos, the first video is at index 2 and gets 502.
                if (column.equals(MediaStore.MediaColumns._ID)) row[c] = (video ? 500 : 1) + i;
                else if (column.equals(MediaStore.MediaColumns.DATA)) row[c] = media.get(i);
                else if (column.equals(MediaStore.Images.ImageColumns.BUCKET_ID)) row[c] = "1";
                else if (column.equals(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME)) row[c] = "Camera";
                else if (column.equals(MediaStore.MediaColumns.MIME_TYPE)) row[c] = video ? "video/mp4" : "image/jpeg";
                else if (column.equals(MediaStore.Files.FileColumns.MEDIA_TYPE)) row[c] = video ? "3" : "1";
                else if (column.equals(MediaStore.Video.VideoColumns.DURATION)) row[c] = video ? 5000 : null;
                else row[c] = null;
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        File file = new File(getContext().getExternalFilesDir(null), values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH)
                + "/" + values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        // Creates the parent folders so that openFile in a write mode can create the file there.
        file.getParentFile().mkdirs();
        // Ids start at 1000 plus the number of files held, so the first insert gives 1000 and the
        // second 1001.
        Uri row = ContentUris.withAppendedId(uri, 1000 + files.size());
        files.put(row, file);
        return row;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(files.get(uri), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        // Nothing is changed; the call reports one row only for a URI that insert returned.
        return files.containsKey(uri) ? 1 : 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return files.remove(uri) != null ? 1 : 0;
    }

    @Override
    public String getType(Uri uri) {
        // Every URI reports the same type, videos included.
        return "image/jpeg";
    }
}
