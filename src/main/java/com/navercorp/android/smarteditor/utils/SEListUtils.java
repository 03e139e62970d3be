/*
 * Null-safe emptiness check: true only for a non-null list with at least one element.
 */
package com.navercorp.android.smarteditor.utils;

import java.util.List;

public class SEListUtils {
	public static boolean isNotEmpty(List<?> list) {
		return list != null && !list.isEmpty();
	}
}
