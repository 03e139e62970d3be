/*
 * Volley image cache backed by an LRU map from image URL to bitmap, with its capacity counted in
 * bytes.
 */
package com.navercorp.android.grafolio.tools;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.collection.LruCache;

import com.android.volley.toolbox.ImageLoader;

public class GFLruBitmapCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

    public GFLruBitmapCache(Context context) {
        // The capacity is three screens of 4-byte pixels; a 1080x1920 screen gives 1080*1920*4*3 =
        // 24,883,200 bytes.
        super(context.getResources().getDisplayMetrics().widthPixels * context.getResources().getDisplayMetrics().heightPixels * 4 * 3);
    }

    @Override
    public int sizeOf(String key, Bitmap bitmap) {
        // Each entry counts as row bytes times height, so entry sizes and the capacity share the
        // same byte unit.
        return bitmap.getRowBytes() * bitmap.getHeight();
    }

    @Override
    public Bitmap getBitmap(String url) {
        return get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        put(url, bitmap);
    }
}
