package com.navercorp.android.smarteditor.location;

/**
 * The map search engine of a place: Naver for places in Korea, Google elsewhere. The code is what
 * the document's map component stores.
 */
public enum SearchEngineType {
	NAVER("naver", 0),
	GOOGLE("google", 1);

	private final String code;
	private final int value;

	SearchEngineType(String code, int value) {
		this.code = code;
		this.value = value;
	}

	public String getCode() {
		return code;
	}

	public int getValue() {
		return value;
	}

	public static boolean isNaver(int value) {
		return NAVER.value == value;
	}

	public static boolean isGoogle(int value) {
		return GOOGLE.value == value;
	}
}
