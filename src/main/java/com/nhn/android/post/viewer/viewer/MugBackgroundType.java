/*
 * Maps a background type name to a constant, with NONE as the fallback.
 */
package com.nhn.android.post.viewer.viewer;

import org.apache.commons.lang3.StringUtils;

public enum MugBackgroundType {

	IMAGE("image"), DARK("dark"), BRIGHT("bright"), NONE(null);

	private String typeName;

	private MugBackgroundType(String typeName) {
		this.typeName = typeName;
	}

	/**
	 * Matching is exact and case-sensitive: "dark" gives DARK but "Dark" gives NONE. A null name
	 * matches NONE's null type name.
	 */
	public static MugBackgroundType findMugBackgroundType(String typeName) {

		for (MugBackgroundType type : MugBackgroundType.values()) {
			if (StringUtils.equals(type.typeName, typeName)) {
				return type;
			}
		}

		return NONE;
	}

}
