package com.nhn.android.post.comm;

import android.graphics.Bitmap;

import androidx.collection.LruCache;

/**
 * Bitmaps kept in memory by URL, up to an eighth of the heap; the least recently used go first.
 */
public class MemoryCache {
	private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap bitmap) {
			return bitmap.getByteCount();
		}
	};

	public Bitmap get(String key) {
		return cache.get(key);
	}

	public void put(String key, Bitmap bitmap) {
		if (key != null && bitmap != null) {
			cache.put(key, bitmap);
		}
	}

	public void remove(String key) {
		cache.remove(key);
	}

	public void clear() {
		cache.evictAll();
	}
}
