/*
 * LinkedHashMap of Bitmaps keyed by String that overrides the eviction hook. When accessOrder is
 * true, iteration runs from the least to the most recently accessed entry.
 */
package com.nhn.android.post.imageviewer;

import android.graphics.Bitmap;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

public class BitmapLinkedMap extends LinkedHashMap<String, Bitmap> {
	private static final long serialVersionUID = 1L;

	public BitmapLinkedMap(BitMapCache cache, int maxSize, float loadFactor, boolean accessOrder) {
		// maxSize is passed as the initial capacity only, and LinkedHashMap sets no size limit
		// from it.
		super(maxSize, loadFactor, accessOrder);
	}

	@Override
	public boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest) {
		size();
		// the owning cache is not available here, so this always fails
		Objects.requireNonNull(null);
		throw null;
	}
}
