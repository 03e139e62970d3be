/*
 * Reads and writes push settings (an app key and preview, sound and vibration switches) in the
 * app's default SharedPreferences, falling back to the application context when given a null
 * Context. Every setter uses commit(), so the value is on disk when the call returns.
 */
package com.nhn.android.post.comm.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.nhn.android.post.BaseApplication;

import org.apache.commons.lang3.StringUtils;

public class PostPushPreferences {

	private SharedPreferences prefs;

	public PostPushPreferences(Context context) {
		if (context == null) { 
			prefs = android.preference.PreferenceManager.getDefaultSharedPreferences(BaseApplication.getCurrentApplication().getApplicationContext()); 
		} else {
			prefs = android.preference.PreferenceManager.getDefaultSharedPreferences(context);
		}
	}

	public boolean hasAppKey() {
		// isNotBlank treats a key of only whitespace as absent, while getAppKey still returns such
		// a value as stored.
		return StringUtils.isNotBlank(prefs.getString("npush_appkey", ""));
	}
	
	public String getAppKey() {
		return prefs.getString("npush_appkey", "");
	}

	public void saveAppKey(String appKey) {
		prefs.edit().putString("npush_appkey", appKey).commit();
	}

	public boolean isPushContentsPreviewEnabled() {
		return prefs.getBoolean("push_contents_preview_enabled", false);
	}
	
	public void setPushContentsPreviewEnabled(boolean enabled) {
		prefs.edit().putBoolean("push_contents_preview_enabled", enabled).commit();
	}

	public boolean isPushSoundEnabled() {
		// All three switches read as off until a value is saved.
		return prefs.getBoolean("push_sound_enabled", false);
	}
	
	public void setPushSoundEnabled(boolean enabled) {
		prefs.edit().putBoolean("push_sound_enabled", enabled).commit();
	}

	public void setPushVibrationEnabled(boolean enabled) {
        prefs.edit().putBoolean("push_vibration_enabled", enabled).commit();
    }

    public boolean isPushVirationEnabled() {
        return prefs.getBoolean("push_vibration_enabled", false);
    }
}
