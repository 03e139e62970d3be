/*
 * Registers an image file in the media store's external images table with its title, MIME type,
 * orientation, path, date taken and optional location. It then broadcasts a new-picture intent
 * carrying the Uri returned by the insert.
 */
package com.nhn.android.post.media.gallerypicker.imageeditor.module.collage;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.provider.MediaStore;

public class CollageGalleryHelper {

    private static final String ACTION_NEW_PICTURE = "android.hardware.action.NEW_PICTURE";

    public static Uri addImageInfoIntoGallery(Context context, String targetFile, String mimeType, int orientation, Location location
            , long dateTaken) {
        ContentResolver cr = context.getContentResolver();
        if (cr == null) {
            return null;
        }

        // Without a content resolver or an external cache directory nothing is registered and null
        // is returned.
        java.io.File externalCacheDir = context.getExternalCacheDir();
        if (externalCacheDir == null) {
            return null;
        }

        // Paths containing the parent of the app's external data directory are not registered:
        // with a cache dir of .../Android/data/<package>/cache, any path containing
        // .../Android/data returns null. This is a substring test, so the match may sit anywhere
        // in the path.
        if (targetFile.contains(externalCacheDir.getParentFile().getParent())) {
            return null;
        }

        ContentValues values = new ContentValues(11);
        values.put(MediaStore.Images.ImageColumns.TITLE, getGalleryTitle(targetFile));
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, mimeType);
        values.put(MediaStore.Images.ImageColumns.ORIENTATION, orientation);
        values.put(MediaStore.Images.ImageColumns.DATA, targetFile);
        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, dateTaken);

        // Coordinates are only written when a location is given.
        if (location != null) {
            values.put(MediaStore.Images.ImageColumns.LATITUDE, location.getLatitude());
            values.put(MediaStore.Images.ImageColumns.LONGITUDE, location.getLongitude());
        }

        Uri contentUri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        context.sendBroadcast(new Intent(ACTION_NEW_PICTURE, contentUri));

        return contentUri;
    }

    private static String getGalleryTitle(String fullPath) {
        return getFileName(fullPath);
    }

    /**
     * Returns the text after the last '/', so "/x/y/c.jpg" gives "c.jpg"; a path with no '/' is
     * returned whole, and null gives an empty string.
     */
    private static String getFileName(String fullPath) {
        if (fullPath == null) {
            return "";
        }

        return fullPath.substring(fullPath.lastIndexOf("/") + 1, fullPath.length());
    }

}
