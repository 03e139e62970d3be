/*
 * Shows gallery thumbnails: a cache hit is set at once, while a miss clears the view, is decoded
 * on one of two worker threads, cached, then posted to the main thread. The key written into the
 * view's tag lets a late result be dropped when the view has since been bound to another item.
 */
package com.nhn.android.post.comm;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads the gallery picker's thumbnails off the main thread: photos decoded down to the cell size,
 * videos as a frame. Thumbnails are kept by media id until onDestroy.
 */
public class GalleryPickerImageLoader {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final ExecutorService executor = Executors.newFixedThreadPool(2);
	/**
	 * Without a sizeOf override this LruCache counts entries, so it holds up to 60 thumbnails.
	 */
	private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(60);

	public GalleryPickerImageLoader(Context context) {
	}

	public void displayImage(int id, String path, ImageView imageView, int requiredSize) {
		// The i and v prefixes keep a photo and a video with the same id apart in the cache.
		display("i" + id, path, imageView, requiredSize, false);
	}

	public void displayVideoThumbnail(int id, String path, ImageView imageView, int requiredSize) {
		display("v" + id, path, imageView, requiredSize, true);
	}

	private void display(final String key, final String path, final ImageView imageView, final int requiredSize, final boolean video) {
		imageView.setTag(key);
		Bitmap cached = cache.get(key);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		imageView.setImageBitmap(null);
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = video ? ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND)
						: decode(path, requiredSize);
				if (bitmap == null) {
					return;
				}
				cache.put(key, bitmap);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (key.equals(imageView.getTag())) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	private static Bitmap decode(String path, int requiredSize) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sampleSize = 1;
		// Doubles the power-of-two sample while both halved sides still reach requiredSize:
		// 4000x3000 at 500 gives 2, then 4 (1000x750), and stops before 8 since 375 < 500; a
		// requiredSize of 0 or less keeps 1.
		while (requiredSize > 0 && options.outWidth / (sampleSize * 2) >= requiredSize && options.outHeight / (sampleSize * 2) >= requiredSize) {
			sampleSize *= 2;
		}
		options = new BitmapFactory.Options();
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(path, options);
	}

	public void onDestroy() {
		executor.shutdownNow();
		cache.evictAll();
	}
}
