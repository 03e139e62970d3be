package com.navercorp.android.smarteditor;

/**
 * 에디터 상수 모음
 * <p>
 * 에디터의 상수값을 가진다.
 *
 */
public class SEEditorConstants {
	/**
	 * Charset name for APIs that take the charset as a String.
	 */
	public static final String UTF8 = "UTF-8";

	public class RequestCode {
		public static final int DOCUMENT_BACKGROUND = 10001;
	}
}
