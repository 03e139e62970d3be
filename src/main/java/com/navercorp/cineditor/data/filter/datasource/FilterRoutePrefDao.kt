/*
 * Stores one filter route record (scheme version, version, URL, fallback URL, synced flag) in a
 * private SharedPreferences file and rebuilds it as a FilterRouteEntity. putFilterRoute writes all
 * five keys through one editor. getFilterRoute treats the version key as the sign that a route was
 * ever stored. setFiltersSynced sets the flag only while the stored version still matches.
 */
package com.navercorp.cineditor.data.filter.datasource

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit

import com.navercorp.cineditor.domain.filter.entity.FilterRouteEntity

/**
 * 필터 경로 정보(스키마 버전, 버전, URL, 동기화 여부)를 저장하는 Shared Preference
 */
class FilterRoutePrefDao(context: Context) {
    companion object {
        const val PREF_NAME = "cineditorFilterRoute.pref"
        const val KEY_SCHEME_VERSION = "schemeVersion"
        const val KEY_VERSION = "version"
        const val KEY_URL = "url"
        const val KEY_FALLBACK_URL = "fallbackUrl"
        const val KEY_FILTERS_SYNCED = "filtersSynced"
    }

    private val pref: SharedPreferences
    init {
        pref = context.applicationContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
    }

    fun getFilterRoute(): FilterRouteEntity {
        // Only the version key is checked; if any other key is missing, it falls back to 0, an
        // empty string or false.
        return if(!pref.contains(KEY_VERSION)) {
            FilterRouteEntity.unknownFilterRoute
        } else {
            FilterRouteEntity(
                pref.getInt(KEY_SCHEME_VERSION, 0),
                pref.getString(KEY_VERSION, "")  ?: "",
                pref.getString(KEY_URL, "")  ?: "",
                pref.getString(KEY_FALLBACK_URL, "") ?: "",
                pref.getBoolean(KEY_FILTERS_SYNCED, false)
            )
        }
    }

    fun putFilterRoute(filterRouteEntity: FilterRouteEntity) {
        val editor = pref.edit()

        editor.putInt(KEY_SCHEME_VERSION, filterRouteEntity.schemeVersion)
        editor.putString(KEY_VERSION, filterRouteEntity.version)
        editor.putString(KEY_URL, filterRouteEntity.url)
        editor.putString(KEY_FALLBACK_URL, filterRouteEntity.fallbackUrl)
        editor.putBoolean(KEY_FILTERS_SYNCED, filterRouteEntity.filtersSynced)

        // apply updates the in-memory copy at once and writes to disk in the background, so a
        // following getFilterRoute already sees the new values.
        editor.apply()
    }

    fun setFiltersSynced(version: String) {
        val currentVersion: String? = pref.getString(KEY_VERSION, null)
        // For example, if the stored version is "3" and the call passes "2", the flag is left as
        // it was.
        if (currentVersion == null || currentVersion != version) {
            return
        }

        pref.edit { putBoolean(KEY_FILTERS_SYNCED, true) }
    }
}
