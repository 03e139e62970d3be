/*
 * Loads typefaces from asset paths and keeps each loaded one in a shared table keyed by path, so
 * later calls reuse it.
 */
package com.nhn.android.post.comm;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Hashtable;

public class Typefaces {
	private static final Hashtable<String, Typeface> CACHE = new Hashtable<String, Typeface>();

	public static Typeface get(Context c, String assetPath) {
		synchronized (CACHE) {
			if (!CACHE.containsKey(assetPath)) {
				try {
					Typeface t = Typeface.createFromAsset(c.getAssets(),
							assetPath);
					CACHE.put(assetPath, t);
				} catch (Exception e) {
					// A failed load caches nothing, so the next call for that path tries again.
					return null;
				}
			}
			return CACHE.get(assetPath);
		}
	}
}
