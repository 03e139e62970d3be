/*
 * Stores decoded bitmaps as files in one directory so Volley's ImageLoader can reuse them.
 * putBitmap compresses a bitmap into a file named by the URL's hash code, and getBitmap decodes
 * that same file back. clear deletes the whole directory.
 */
package com.nhn.android.post.volley;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.volley.toolbox.ImageLoader;
import com.nhn.android.post.network.utils.IOUtils;
import com.nhn.android.post.tools.FileHelper;

import java.io.File;
import java.io.FileOutputStream;

public class ImageLoaderBitmapCache implements ImageLoader.ImageCache {
	
	private String storageLocation;
	/**
	 * JPEG unless the two-argument constructor supplies another format. The same format is used
	 * for every write.
	 */
	private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;	

	public ImageLoaderBitmapCache(String location) {
		this.storageLocation = location;
	}
	
	public ImageLoaderBitmapCache(String location, Bitmap.CompressFormat compressFormat){
		this.storageLocation = location;
		this.compressFormat = compressFormat;
	}

	public void clear() {
		FileHelper.deleteDir(new File(storageLocation));
	}

	@Override
	public Bitmap getBitmap(String url) {
		if (storageLocation == null || url == null)
			return null;
		// same path as written by putBitmap
		File file = new File(storageLocation, String.valueOf(url.hashCode()));
		try {
			// A missing or unreadable file decodes to null. A decode failure, such as running out
			// of memory, is caught. Either way the ImageLoader sees a cache miss.
			return BitmapFactory.decodeFile(file.getAbsolutePath());
		} catch (Throwable t) {
			return null;
		}
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		if (bitmap == null || storageLocation == null || url == null)
			return;
		File dir = new File(storageLocation);
		dir.mkdirs();
		File file = new File(dir + "/" + String.valueOf(url.hashCode()));
		FileOutputStream fos = null;
		try {
			file.createNewFile();
			fos = new FileOutputStream(file);
			// Quality 100 is the highest setting. It has no effect on PNG output.
			bitmap.compress(compressFormat, 100, fos);
		} catch (Throwable t) {
		} finally {
			IOUtils.closeQuietly(fos);
		}
	}
	
}
