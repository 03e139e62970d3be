package com.nhn.android.post.tools;

import java.util.List;

/**
 *
 * java.util.List Utility
 *
 */
public class ListUtils {

	/**
	 * List가 Null이거나 Empty인지 체크를 수행한다.
	 *
	 * @param sets
	 *            the list to check for emptiness. May be null.
	 * @return true if null or empty, false otherwise
	 */
	public static boolean isEmpty(List<?> sets) {
		// Null is treated as empty, so callers need no separate null check.
		return sets == null || sets.isEmpty();
	}

}
