/*
 * Persists a single music route in a private SharedPreferences file. putMusicRoute writes all five
 * fields and getMusicRoute reads them back. setMusicListSynced flips only the synced flag, and
 * only while the stored version still matches.
 */
package com.navercorp.cineditor.data.music.datasource

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.navercorp.cineditor.domain.music.entity.MusicRouteEntity

class MusicRoutePrefDao(context: Context) {
    private val pref: SharedPreferences

    fun getMusicRoute(): MusicRouteEntity {
        // The version key marks whether a route was ever stored. Without it, the unknown route is
        // returned instead of an entity built from defaults.
        if (!pref.contains(KEY_VERSION)) {
            return MusicRouteEntity.unknownMusicRoute
        }
        val version = pref.getString(KEY_VERSION, "") ?: ""
        val endpointUrl = pref.getString(KEY_URL, "") ?: ""
        val fallbackUrl = pref.getString(KEY_FALLBACK_URL, "") ?: ""
        val musicSynced = pref.getBoolean(KEY_MUSIC_LIST_SYNCED, false)
        return MusicRouteEntity(
            pref.getInt(KEY_SCHEME_VERSION, 0),
            version,
            endpointUrl,
            fallbackUrl,
            musicSynced
        )
    }

    fun putMusicRoute(musicRouteEntity: MusicRouteEntity) {
        // The core-ktx edit block writes all five values in one editor and applies them
        // asynchronously.
        pref.edit {
            putInt(KEY_SCHEME_VERSION, musicRouteEntity.schemeVersion)
            putString(KEY_VERSION, musicRouteEntity.version)
            putString(KEY_URL, musicRouteEntity.url)
            putString(KEY_FALLBACK_URL, musicRouteEntity.fallbackUrl)
            putBoolean(KEY_MUSIC_LIST_SYNCED, musicRouteEntity.musicSynced)
        }
    }

    fun setMusicListSynced(version: String) {
        // The flag is set only when the stored version equals the given one, so a sync for an
        // older route cannot mark a newer one. For example, a stored "3" with a given "2" changes
        // nothing, and with no stored version the null default never matches.
        if (pref.getString(KEY_VERSION, null) == version) {
            pref.edit {
                putBoolean(KEY_MUSIC_LIST_SYNCED, true)
            }
        }
    }

    companion object {
        const val PREF_NAME = "cineditorMusicRoute.pref"

        const val KEY_SCHEME_VERSION = "schemeVersion"
        const val KEY_VERSION = "version"
        const val KEY_URL = "url"
        const val KEY_FALLBACK_URL = "fallbackUrl"
        const val KEY_MUSIC_LIST_SYNCED = "musicListSynced"
    }

    init {
        // The application context is used so the DAO keeps no reference to an Activity context.
        pref = context.applicationContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
    }
}
