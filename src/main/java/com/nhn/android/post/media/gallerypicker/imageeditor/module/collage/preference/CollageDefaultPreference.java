/*
 * Base for collage settings objects: it keeps a Context and a group key chosen by the subclass,
 * and each typed getter or setter passes both, plus the entry key, to CollagePreferenceCash. The
 * two-argument getters call the three-argument ones with reload set to false.
 */
package com.nhn.android.post.media.gallerypicker.imageeditor.module.collage.preference;

import com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.preference.CollagePreferenceCash;
import android.content.Context;

abstract class CollageDefaultPreference {
	protected final Context mContext;
	protected String mPrefKey;

	CollageDefaultPreference(Context context, String prefKey) {
		mContext = context;
		mPrefKey = prefKey;
	}

	void setPreference(String key, int value) {
		CollagePreferenceCash.setPreference(mContext, mPrefKey, key, value);
	}

	void setPreference(String key, String value) {
		CollagePreferenceCash.setPreference(mContext, mPrefKey, key, value);
	}

	String getPreferenceString(String key, String def) {
		return getPreferenceString(key, def, false);
	}

	int getPreferenceInt(String key, int value) {
		return getPreferenceInt(key, value, false);
	}

	/**
	 * The reload flag goes unchanged to CollagePreferenceCash, and only these two overloads let a
	 * caller pass true.
	 */
	String getPreferenceString(String key, String def, boolean reload) {
		return CollagePreferenceCash.getPreferenceString(mContext, mPrefKey, key, def, reload);
	}

	int getPreferenceInt(String key, int value, boolean reload) {
		return CollagePreferenceCash.getPreferenceInt(mContext, mPrefKey, key, value, reload);
	}

}
