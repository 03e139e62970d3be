/*
 * Typed accessors over the "pref_key_naver" preference group: a file path, its MIME type and the
 * last used sticker tab position, each read and written through the base class's
 * CollagePreferenceCash calls. Reads pass an empty string as the default for the two strings and 1
 * for the tab position.
 */
package com.nhn.android.post.media.gallerypicker.imageeditor.module.collage.preference;

import android.content.Context;

public class NCPreference extends CollageDefaultPreference {

	private static final String PREF_KEY = "pref_key_naver";

	protected static final String KEY_FILE = "key_file";
	protected static final String KEY_MIME_TYPE = "key_mime_type";
	protected static final String KEY_STICKER_TAB_POSITION = "key_sticker_tab_position";

	/**
	 * The constructor is package-private, so only code in this package can create instances.
	 */
	NCPreference(Context context) {
		super(context, PREF_KEY);
	}

	public String getFile() {
		return getPreferenceString(KEY_FILE , "");
	}

	public void setFile(String file) {
		setPreference(KEY_FILE, file);
	}

	public String getMimeType() {
		return getPreferenceString(KEY_MIME_TYPE, "");
	}

	public void setMimeType(String mimeType) {
		setPreference(KEY_MIME_TYPE, mimeType);
	}

	/**
	 * 스티커 설정. 최근에 사용한 탭 위치 저장.(최근 인덱스 유지)
	 */
	public int getStickerRecentTabPosition() {
		return getPreferenceInt(KEY_STICKER_TAB_POSITION, 1);
	}

	/**
	 * 스티커 설정. 최근에 사용한 탭 위치 저장.(최근 인덱스 유지)
	 */
	public void setStickerRecentTabPosition(int position) {
		setPreference(KEY_STICKER_TAB_POSITION, position);
	}
}
