/*
 * Registers a saved image in the MediaStore external images table with title, MIME type,
 * orientation, path, date taken and optional location, then broadcasts the new-picture action with
 * the inserted Uri.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.provider.MediaStore;

/*
 * 저장된 이미지 정보를 갤러리(MediaStore)에 등록
 */
public class CollageGalleryHelper {

	private static final String ACTION_NEW_PICTURE = "android.hardware.action.NEW_PICTURE";

	/**
	 * Returns null without inserting when there is no content resolver or external cache
	 * directory, or when the path contains the directory two levels above the cache dir, e.g.
	 * .../Android/data for .../Android/data/<package>/cache.
	 */
	public static Uri addImageInfoIntoGallery(Context context,
			String absolutelyfilePath, String mimeType, int orientation,
			Location location, long imageAddedDate) {

		ContentResolver contentResolver = context.getContentResolver();
		if (contentResolver == null) {
			return null;
		}

		java.io.File externalCacheDir = context.getExternalCacheDir();
		if (externalCacheDir == null) {
			return null;
		}

		if (absolutelyfilePath.contains(externalCacheDir
				.getParentFile().getParent())) {
			return null;
		}

		ContentValues values = new ContentValues(11);
		values.put(MediaStore.Images.Media.TITLE, getGalleryTitle(absolutelyfilePath));
		values.put(MediaStore.Images.Media.MIME_TYPE, mimeType);
		values.put(MediaStore.Images.Media.ORIENTATION, orientation);
		values.put(MediaStore.Images.Media.DATA, absolutelyfilePath);
		values.put(MediaStore.Images.Media.DATE_TAKEN, imageAddedDate);

		if (location != null) {
			values.put(MediaStore.Images.Media.LATITUDE, location.getLatitude());
			values.put(MediaStore.Images.Media.LONGITUDE, location.getLongitude());
		}

		Uri insertedUri = contentResolver.insert(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

		context.sendBroadcast(new Intent(ACTION_NEW_PICTURE, insertedUri));
		
		return insertedUri;
	}

	private static String getGalleryTitle(String filePath) {
		return getFileName(filePath);
	}

	/**
	 * Returns the text after the last '/', or the whole path when it has none since lastIndexOf
	 * gives -1; null yields an empty string.
	 */
	private static String getFileName(String filePath) {
		if (filePath == null) {
			return "";
		}
		return filePath.substring(filePath.lastIndexOf("/") + 1,
				filePath.length());
	}
}
