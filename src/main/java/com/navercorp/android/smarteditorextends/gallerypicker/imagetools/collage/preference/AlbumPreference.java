/*
 * Reads and writes three int settings in the "pref_key_album" preference group through the
 * inherited helpers; folder and align default to 1 and kind defaults to 0 when nothing is stored.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.preference;

import android.content.Context;

public class AlbumPreference extends CollageDefaultPreference {

	protected static final String PREF_KEY = "pref_key_album";
	protected static final String KEY_ALBUM_FOLDER = "key_album_folder";// int
	protected static final String KEY_ALBUM_ALIGN = "key_album_align";// int

	protected static final String KEY_ALBUM_KIND = "key_album_kind";// int

	/**
	 * Package-private, so only code in this package can create it.
	 */
	AlbumPreference(Context context) {
		super(context, PREF_KEY);
	}

	public int getAlbumFolder() {
		return getPreferenceInt(KEY_ALBUM_FOLDER, 1);
	}

	public void setAlbumFolder(int position) {
		setPreference(KEY_ALBUM_FOLDER, position);
	}

	public int getAlbumAlign() {
		return getPreferenceInt(KEY_ALBUM_ALIGN, 1);
	}

	public void setAlbumAlign(int order) {
		setPreference(KEY_ALBUM_ALIGN, order);
	}

	public int getAlbumKind() {
		return getPreferenceInt(KEY_ALBUM_KIND, 0);
	}

	public void setAlbumKind(int order) {
		setPreference(KEY_ALBUM_KIND, order);
	}
}
