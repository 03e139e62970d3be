/*
 * Copies a fixed list of EXIF tags between files through a Bundle keyed by tag name.
 * loadAttributes on the source has to run before saveAttributes on the target. Both methods
 * swallow IOException, so a failed read leaves the bundle as it was and a failed open writes
 * nothing.
 */
package com.nhn.android.post.tools.graphics;

import android.media.ExifInterface;
import android.os.Bundle;

import java.io.IOException;

/**
 * Carries a photo's EXIF tags over to a resized copy: loadAttributes reads them into a bundle,
 * saveAttributes writes the bundle's tags into another file.
 */
public class ExifUtils {

	/**
	 * Only these tags are carried over. Any tag not listed, such as the image size, stays as the
	 * target file has it.
	 */
	private static final String[] TAGS = {
			ExifInterface.TAG_DATETIME, ExifInterface.TAG_MAKE, ExifInterface.TAG_MODEL, ExifInterface.TAG_FLASH,
			ExifInterface.TAG_FOCAL_LENGTH, ExifInterface.TAG_WHITE_BALANCE, ExifInterface.TAG_ORIENTATION,
			ExifInterface.TAG_GPS_ALTITUDE, ExifInterface.TAG_GPS_ALTITUDE_REF, ExifInterface.TAG_GPS_LATITUDE,
			ExifInterface.TAG_GPS_LATITUDE_REF, ExifInterface.TAG_GPS_LONGITUDE, ExifInterface.TAG_GPS_LONGITUDE_REF,
			ExifInterface.TAG_GPS_PROCESSING_METHOD, ExifInterface.TAG_GPS_TIMESTAMP, ExifInterface.TAG_GPS_DATESTAMP
	};

	public static void loadAttributes(String path, Bundle bundle) {
		try {
			ExifInterface exif = new ExifInterface(path);
			for (String tag : TAGS) {
				String value = exif.getAttribute(tag);
				// Absent tags are skipped, so tags the source lacks are not written to the target.
				if (value != null) {
					bundle.putString(tag, value);
				}
			}
		} catch (IOException e) {
		}
	}

	public static void saveAttributes(String path, Bundle bundle) {
		try {
			ExifInterface exif = new ExifInterface(path);
			// Every key in the bundle is written as a tag, so the bundle should hold only what
			// loadAttributes put in it.
			for (String tag : bundle.keySet()) {
				exif.setAttribute(tag, bundle.getString(tag));
			}
			// Nothing reaches the file until this call rewrites it with the set tags.
			exif.saveAttributes();
		} catch (IOException e) {
		}
	}
}
