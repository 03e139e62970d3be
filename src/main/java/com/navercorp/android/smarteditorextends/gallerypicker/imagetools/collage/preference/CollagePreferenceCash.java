/*
 * Writes each collage setting to its SharedPreferences file with apply and keeps the value in a
 * static map shared by all callers. Each getter returns the cached value when it has the getter's
 * type and refresh is false. Otherwise it reads the file, caches what it read and returns it.
 * Every public method locks on the class, so the map is never used by two threads at once.
 */
package com.navercorp.android.smarteditorextends.gallerypicker.imagetools.collage.preference;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * The collage settings, one SharedPreferences file per preference name, with the values read
 * kept in memory; refresh reads the stored value again.
 */
public class CollagePreferenceCash {
    /**
     * Keys are prefName, a slash, then key (for example prefs/ratio). Values are boxed Boolean,
     * Integer, Long, Float or String, and the map lasts as long as the process.
     */
    private static final Map<String, Object> sCache = new HashMap<>();

    private static SharedPreferences prefs(Context context, String prefName) {
        // Private mode: only this app can read the file.
        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }

    private static String cacheKey(String prefName, String key) {
        return prefName + "/" + key;
    }

    public static synchronized void setPreference(Context context, String prefName, String key, boolean value) {
        // apply writes to disk in the background, so the cache is updated at once, and getters see
        // the new value even before the write ends.
        prefs(context, prefName).edit().putBoolean(key, value).apply();
        sCache.put(cacheKey(prefName, key), value);
    }

    public static synchronized void setPreference(Context context, String prefName, String key, int value) {
        prefs(context, prefName).edit().putInt(key, value).apply();
        sCache.put(cacheKey(prefName, key), value);
    }

    public static synchronized void setPreference(Context context, String prefName, String key, long value) {
        prefs(context, prefName).edit().putLong(key, value).apply();
        sCache.put(cacheKey(prefName, key), value);
    }

    public static synchronized void setPreference(Context context, String prefName, String key, float value) {
        prefs(context, prefName).edit().putFloat(key, value).apply();
        sCache.put(cacheKey(prefName, key), value);
    }

    public static synchronized void setPreference(Context context, String prefName, String key, String value) {
        prefs(context, prefName).edit().putString(key, value).apply();
        sCache.put(cacheKey(prefName, key), value);
    }

    public static synchronized String getPreferenceString(Context context, String prefName, String key, String defaultValue, boolean refresh) {
        Object cached = sCache.get(cacheKey(prefName, key));
        // A cached null, or a value of another type under the same key, fails the instanceof test
        // and falls through to a file read, which replaces the cache entry.
        if (!refresh && cached instanceof String) return (String) cached;
        // A missing key gives defaultValue, and that default is then cached. If a first call
        // passes "a" and a later one passes "b" with refresh false, the later call still gets "a".
        String value = prefs(context, prefName).getString(key, defaultValue);
        sCache.put(cacheKey(prefName, key), value);
        return value;
    }

    public static synchronized int getPreferenceInt(Context context, String prefName, String key, int defaultValue, boolean refresh) {
        Object cached = sCache.get(cacheKey(prefName, key));
        // Same cache rule as the string getter: after setPreference(..., 3), a call with refresh
        // false returns 3 without reading the file.
        if (!refresh && cached instanceof Integer) return (Integer) cached;
        int value = prefs(context, prefName).getInt(key, defaultValue);
        sCache.put(cacheKey(prefName, key), value);
        return value;
    }

    public static synchronized boolean getPreferenceBoolean(Context context, String prefName, String key, boolean defaultValue, boolean refresh) {
        Object cached = sCache.get(cacheKey(prefName, key));
        if (!refresh && cached instanceof Boolean) return (Boolean) cached;
        boolean value = prefs(context, prefName).getBoolean(key, defaultValue);
        sCache.put(cacheKey(prefName, key), value);
        return value;
    }

    public static synchronized long getPreferenceLong(Context context, String prefName, String key, long defaultValue, boolean refresh) {
        Object cached = sCache.get(cacheKey(prefName, key));
        if (!refresh && cached instanceof Long) return (Long) cached;
        long value = prefs(context, prefName).getLong(key, defaultValue);
        sCache.put(cacheKey(prefName, key), value);
        return value;
    }

    public static synchronized float getPreferenceFloat(Context context, String prefName, String key, float defaultValue, boolean refresh) {
        Object cached = sCache.get(cacheKey(prefName, key));
        if (!refresh && cached instanceof Float) return (Float) cached;
        float value = prefs(context, prefName).getFloat(key, defaultValue);
        sCache.put(cacheKey(prefName, key), value);
        return value;
    }
}
