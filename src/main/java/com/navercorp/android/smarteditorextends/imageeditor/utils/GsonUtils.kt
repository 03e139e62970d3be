/*
 * Parses JSON into a reified type T. The anonymous TypeToken keeps generic arguments such as
 * List<Foo> available at runtime.
 */
package com.navercorp.android.smarteditorextends.imageeditor.utils

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

object GsonUtils {
    inline fun <reified T: Any> fromJson(gson: Gson, json: String): T {
        return gson.fromJson(json, object: TypeToken<T>(){}.type)
    }
}
