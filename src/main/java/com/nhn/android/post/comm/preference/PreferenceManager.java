/*
 * Holds one process-wide GeneralPreference built from ContextHolder's context. init() must run
 * before getInstance(), which returns null until then, and later init() calls keep the first
 * instance.
 */
package com.nhn.android.post.comm.preference;

import android.content.Context;

import com.nhn.android.post.comm.ContextHolder;

public class PreferenceManager {
	private static PreferenceManager mInstance;
	private final GeneralPreference mGeneralPreference;

	private PreferenceManager(Context context) {
		mGeneralPreference = new GeneralPreference(context);
	}

	public static void init() {
		if (mInstance == null) {
			mInstance = new PreferenceManager(ContextHolder.get());
		}
	}

	public static PreferenceManager getInstance() {
		return mInstance;
	}

	public GeneralPreference getGeneralPreference() {
		return mGeneralPreference;
	}

}
