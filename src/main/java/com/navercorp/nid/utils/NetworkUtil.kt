package com.navercorp.nid.utils

import android.annotation.SuppressLint
import android.content.Context

/** Holds the application context for the network checks that have no context at hand. */
@SuppressLint("StaticFieldLeak")
object NetworkUtil {
    var context: Context? = null
        private set

    @JvmStatic
    fun init(context: Context) {
        this.context = context.applicationContext
    }
}
