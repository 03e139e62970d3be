/*
 * Reads a photo's EXIF rotation and copies a fixed set of tags from one file to another, both
 * through AndroidX ExifInterface. Read and write failures never reach the caller.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.utils;

import androidx.exifinterface.media.ExifInterface;

import java.io.IOException;

/**
 * EXIF reading and copying for picked photos.
 */
public class GalleryPickerExifUtils {

    /**
     * Includes the orientation tag, so dst is shown rotated the same way as src. A tag missing
     * from src leaves dst's own value in place.
     */
    private static final String[] COPIED_TAGS = {
            ExifInterface.TAG_DATETIME, ExifInterface.TAG_DATETIME_ORIGINAL, ExifInterface.TAG_DATETIME_DIGITIZED,
            ExifInterface.TAG_MAKE, ExifInterface.TAG_MODEL, ExifInterface.TAG_ORIENTATION,
            ExifInterface.TAG_FLASH, ExifInterface.TAG_FOCAL_LENGTH, ExifInterface.TAG_EXPOSURE_TIME,
            ExifInterface.TAG_F_NUMBER, ExifInterface.TAG_ISO_SPEED_RATINGS, ExifInterface.TAG_WHITE_BALANCE,
            ExifInterface.TAG_GPS_LATITUDE, ExifInterface.TAG_GPS_LATITUDE_REF,
            ExifInterface.TAG_GPS_LONGITUDE, ExifInterface.TAG_GPS_LONGITUDE_REF,
            ExifInterface.TAG_GPS_ALTITUDE, ExifInterface.TAG_GPS_ALTITUDE_REF,
            ExifInterface.TAG_GPS_TIMESTAMP, ExifInterface.TAG_GPS_DATESTAMP, ExifInterface.TAG_GPS_PROCESSING_METHOD
    };

    /**
     * The photo's rotation in degrees (0, 90, 180 or 270); 0 when it has none or can't be read.
     */
    public static int getExifOrientation(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            // A file with no orientation tag reads as ORIENTATION_NORMAL before the conversion to
            // degrees.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            return GalleryPickerImageUtils.exifOrientationToDegrees(orientation);
        } catch (IOException | RuntimeException e) {
            // An unreadable or unsupported file gives 0, the same as an upright photo.
            return 0;
        }
    }

    /**
     * Copies the date, camera, exposure, orientation and location tags of src onto dst.
     */
    public static void copyExifAttributes(String src, String dst) {
        try {
            ExifInterface from = new ExifInterface(src);
            ExifInterface to = new ExifInterface(dst);
            for (String tag : COPIED_TAGS) {
                String value = from.getAttribute(tag);
                if (value != null) {
                    to.setAttribute(tag, value);
                }
            }
            // Rewrites dst with the changed tags. A failure to open either file or to save is only
            // printed, so the caller can't tell it happened.
            to.saveAttributes();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
    }
}
