package com.nhn.android.post.write.location;

/**
 * Where a place search runs: at home (the local map search) or abroad (the Google search).
 */
public enum LocationType {
	LOCAL("local"),
	FOREIGN("foreign");

	private final String value;

	LocationType(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	public static boolean isLocal(String value) {
		return LOCAL.value.equals(value);
	}

	public static boolean isForeign(String value) {
		return FOREIGN.value.equals(value);
	}
}
