/*
 * Base for preference classes that each wrap one private SharedPreferences file named by the
 * section key. It offers typed getters with defaults and setters that save each value straight
 * away.
 */
package com.nhn.android.post.comm.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * <p>
 * 오브젝트 타입 별로 자주 사용하는 메서드들을 제공하는 Preference 부모클래스 <br>
 * 값 저장은 apply() 로 처리함<br>
 * </p>
 */
public abstract class DefaultPreference {
    private final SharedPreferences sharedPreference;
    /**
     * Created once in the constructor and shared by all setters of this instance; each setter puts
     * one value and applies at once.
     */
    private final SharedPreferences.Editor editor;
    Context context;
    String preferenceSectionKey;

    public DefaultPreference(Context context, String preferenceSectionKey) {
        this.context = context;
        this.preferenceSectionKey = preferenceSectionKey;

        this.sharedPreference = context.getSharedPreferences(preferenceSectionKey, Context.MODE_PRIVATE);
        editor = this.sharedPreference.edit();
    }

    void setPreference(String key, boolean value) {
        editor.putBoolean(key, value);
        // apply() updates the in-memory values immediately and writes to disk in the background,
        // so a getter called right after sees the new value.
        editor.apply();
    }

    void setPreference(String key, int value) {
        editor.putInt(key, value);
        editor.apply();
    }

    void setPreference(String key, long value) {
        editor.putLong(key, value);
        editor.apply();
    }

    void setPreference(String key, String value) {
        editor.putString(key, value);
        editor.apply();
    }

    boolean getPreferenceBoolean(String key) {
        // The one-argument getters default to false and 0L when the key is absent.
        return sharedPreference.getBoolean(key, false);
    }

    boolean getPreferenceBoolean(String key, boolean defaultValue) {
        return sharedPreference.getBoolean(key, defaultValue);
    }

    int getPreferenceInt(String key, int defaultValue) {
        return sharedPreference.getInt(key, defaultValue);
    }

    long getPreferenceLong(String key) {
        return sharedPreference.getLong(key, 0L);
    }

    String getPreferenceString(String key, String defaultValue) {
        return sharedPreference.getString(key, defaultValue);
    }
}
