/*
 * Copies a string-keyed map into ContentValues, one entry at a time.
 */
package com.nhn.android.post.tools;

import android.content.ContentValues;

import java.util.Map;

public class MapUtils {

	public static ContentValues convertMapToContentValues(Map<String, Object> map) {
		ContentValues values = new ContentValues();
		for (String keyStr : map.keySet()) {
			// Each value must be a String or null; any other type throws ClassCastException here.
			values.put(keyStr, (String) map.get(keyStr));
		}
		return values;
	}
}
