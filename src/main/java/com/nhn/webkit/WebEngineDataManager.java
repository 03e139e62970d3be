package com.nhn.webkit;

/*
 WebEngine 관련 전역 값을 보관하는 클래스.
 */
public class WebEngineDataManager {

	public static String mUrlLog = " none";
	public static boolean mClearPageOnError = false;

	/**
	 * Returns mClearPageOnError, which is false until set.
	 */
	public static boolean hasCustomErrorPage() {
		return mClearPageOnError;
	}
}
