package com.navercorp.nid.login.callback

import java.util.Locale

/** Hears the language chosen in the language popup. */
interface NidLanguageCallback {
    fun changeLocale(locale: Locale)
}
