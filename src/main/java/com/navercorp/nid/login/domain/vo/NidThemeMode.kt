package com.navercorp.nid.login.domain.vo

import androidx.appcompat.app.AppCompatDelegate

/** Theme of the sign-in screens; mode is the night mode it sets. */
enum class NidThemeMode(val mode: Int) {
    DEFAULT(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM),
    LIGHT(AppCompatDelegate.MODE_NIGHT_NO),
    DARK(AppCompatDelegate.MODE_NIGHT_YES),
}
