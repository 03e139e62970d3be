/*
 * Stores image editor settings in one private SharedPreferences file: a filter order string, a
 * favourite LUT string, and the last text sign's fields under separate keys. Every setter writes
 * with apply(), which updates memory at once and saves to disk in the background. setTextSign
 * writes only when the sign has non-empty text, and getTextSign rebuilds a sign only when that
 * text key exists. That one key therefore decides whether the other sign fields are read at all.
 * clearPreference wipes every key in the file.
 */
package com.navercorp.android.smarteditorextends.imageeditor.common

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import com.navercorp.android.smarteditorextends.imageeditor.utils.ScreenUtils
import com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.sign.texteditor.ScaleableTextSign
import com.navercorp.android.smarteditorextends.imageeditor.view.menu.submenu.sign.texteditor.TextSignValueObject
import kotlin.jvm.JvmStatic

object ImageEditorPreference {
    private const val KEY_FILTER_ORDER = "filter_order"
    private const val KEY_FAVORITE_LUTS = "favorite_luts"
    
    private const val KEY_PREFERENCE_NAME = "image_editor_preference"
    /**
     * Opens the file by the same name on each access, so the sign methods below, which call
     * getSharedPreferences directly with that name, share it.
     */
    private val Context.preferences: SharedPreferences
        get() = getSharedPreferences(KEY_PREFERENCE_NAME, Context.MODE_PRIVATE)

    @JvmStatic
    fun getFilterOrder(context: Context): String? =
        context.preferences.getString(KEY_FILTER_ORDER, null)

    @JvmStatic
    fun setFilterOrder(context: Context, filterOrder: String?) {
        context.preferences.edit().putString(KEY_FILTER_ORDER, filterOrder).apply()
    }

    @JvmStatic
    fun getFavoriteLuts(context: Context): String =
        context.preferences.getString(KEY_FAVORITE_LUTS, "") ?: ""

    @JvmStatic
    fun setFavoriteLuts(context: Context, favoriteLuts: String) {
        context.preferences.edit().putString(KEY_FAVORITE_LUTS, favoriteLuts).apply()
    }

    @JvmStatic
    fun setTextSign(context: Context, textSign: ScaleableTextSign) {
        // A null or empty signText skips the write entirely, so any sign saved earlier stays in
        // place.
        textSign.signText?.takeIf { it.isNotEmpty() }?.let {
            context
                .getSharedPreferences(KEY_PREFERENCE_NAME, Context.MODE_PRIVATE)
                .edit()
                .putString("text", it)
                .putBoolean("bold", textSign.isBold)
                .putBoolean("underline", textSign.isUnderlined)
                .putInt("textColor", textSign.signTextColor)
                .putInt("bgColor", textSign.signBackgroundColor)
                .putFloat("scale", textSign.scale)
                .apply()
        }
    }

    @JvmStatic
    fun getTextSign(context: Context): ScaleableTextSign? {
        val pref = context.getSharedPreferences(KEY_PREFERENCE_NAME, Context.MODE_PRIVATE)
        val text = pref.getString("text", null)
        // A missing text key means no sign is stored, and null is returned. Otherwise any other
        // missing key takes its default: not bold, not underlined, white text, a black background
        // at opacity 0, and a scale of 1.
        if (text != null) {
            return TextSignValueObject().also {
                it.signText = text
                it.isBold = pref.getBoolean("bold", false)
                it.setUnderline(pref.getBoolean("underline", false))
                it.signBackgroundColor = pref.getInt("bgColor", ScreenUtils.getColorWithOpacity(Color.BLACK, 0))
                it.signTextColor = pref.getInt("textColor", Color.WHITE)
                it.scale = pref.getFloat("scale", 1f)
            }
        }
        return null
    }

    @JvmStatic
    fun clearPreference(context: Context) {
        // Removes all keys in the file, not only the text sign, so the filter order and favourite
        // LUTs are lost too.
        context.getSharedPreferences(KEY_PREFERENCE_NAME, Context.MODE_PRIVATE).edit().clear().apply()
    }
}
