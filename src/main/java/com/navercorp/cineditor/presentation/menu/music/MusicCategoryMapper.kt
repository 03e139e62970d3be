/*
 * Turns an English category name into its localized label by matching it against the enum
 * constants, each of which carries a string resource id.
 */
package com.navercorp.cineditor.presentation.menu.music

import android.content.Context
import com.navercorp.cineditor.R

enum class MusicCategoryMapper(val strResId: Int) {
    PLAYFUL(R.string.cineditor_music_category_playful),
    ACTION(R.string.cineditor_music_category_ACTION),
    BEATDROP(R.string.cineditor_music_category_BEATDROP),
    SENTIMENTAL(R.string.cineditor_music_category_SENTIMENTAL),
    RETRO(R.string.cineditor_music_category_RETRO);

    companion object {
        fun map(
            context: Context,
            eng: String,
        ): String {
            // Matching ignores case, so "Action" finds ACTION; a name with no matching constant,
            // including an empty one, comes back unchanged.
            return values()
                .find { it.name.equals(eng, ignoreCase = true) }
                ?.let { context.resources.getString(it.strResId) }
                ?: eng
        }
    }
}
