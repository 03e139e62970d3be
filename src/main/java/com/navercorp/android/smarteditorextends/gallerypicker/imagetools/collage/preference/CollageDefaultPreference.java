/*
 * Package-private base for the settings classes: it binds a Context and a preference group key,
 * and every typed getter and setter forwards to the static CollagePreferenceCash helper with that
 * context, the group key and the entry key. Subclasses choose the group by passing their own
 * PREF_KEY, and the two-argument getters pass a refresh flag of false.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.preference;

import android.content.Context;

abstract class CollageDefaultPreference {
	protected final Context mContext;
	/**
	 * Group name used by every read and write of this instance; unlike mContext it is not final.
	 */
	protected String mPrefKey;
	
	/**
	 * Uses the group "default" when a subclass names none.
	 */
	CollageDefaultPreference(Context context) {
		this(context, "default");
	}
	
	CollageDefaultPreference(Context context, String prefKey) {
		this.mContext = context;
		this.mPrefKey = prefKey;
	}
	
	void setPreference(final String key, final boolean value){
		CollagePreferenceCash.setPreference(mContext, mPrefKey, key, value);
	}
	void setPreference(final String key, final int value){
		CollagePreferenceCash.setPreference(mContext, mPrefKey, key, value);
	}
	void setPreference(final String key, final long value){
		CollagePreferenceCash.setPreference(mContext, mPrefKey, key, value);
	}
	void setPreference(final String key, final float value){
		CollagePreferenceCash.setPreference(mContext, mPrefKey, key, value);
	}
	void setPreference(final String key, final String value){
		CollagePreferenceCash.setPreference(mContext, mPrefKey, key, value);
	}
	
	/**
	 * The two-argument getters are shorthand for the three-argument form with refresh set to
	 * false; a subclass that needs refresh true calls the longer form, as CollageLoginPreference
	 * does.
	 */
	String getPreferenceString(final String key, final String defaultValue){
		return getPreferenceString(key, defaultValue, false);
	}
	
	int getPreferenceInt(final String key, final int defaultValue){
		return getPreferenceInt(key, defaultValue, false);
	}
	
	boolean getPreferenceBoolean(final String key, final boolean defaultValue){
		return getPreferenceBoolean(key, defaultValue, false);
	}
	
	long getPreferenceLong(final String key, final long defaultValue){
		return getPreferenceLong(key, defaultValue, false);
	}
	
	float getPreferenceFloat(final String key, final float defaultValue){
		return getPreferenceFloat(key, defaultValue, false);
	}
	
	/**
	 * Passes the refresh flag through unchanged; its effect is decided inside
	 * CollagePreferenceCash.
	 */
	String getPreferenceString(final String key, final String defaultValue, final boolean refresh){
		return CollagePreferenceCash.getPreferenceString(mContext, mPrefKey, key, defaultValue, refresh);
	}
	
	int getPreferenceInt(final String key, final int defaultValue, final boolean refresh){
		return CollagePreferenceCash.getPreferenceInt(mContext, mPrefKey, key, defaultValue, refresh);
	}
	
	boolean getPreferenceBoolean(final String key, final boolean defaultValue, final boolean refresh){
		return CollagePreferenceCash.getPreferenceBoolean(mContext, mPrefKey, key, defaultValue, refresh);
	}
	
	long getPreferenceLong(final String key, final long defaultValue, final boolean refresh){
		return CollagePreferenceCash.getPreferenceLong(mContext, mPrefKey, key, defaultValue, refresh);
	}
	
	float getPreferenceFloat(final String key, final float defaultValue, final boolean refresh){
		return CollagePreferenceCash.getPreferenceFloat(mContext, mPrefKey, key, defaultValue, refresh);
	}
	
}
