/*
 * Wraps org.json's JSONObject leniently: a null or unparsable string leaves json null, and every
 * getter then returns null, an empty list or the caller's default. Missing keys and wrong value
 * types, which surface as JSONException, produce the same fallbacks, so callers never need a
 * try/catch.
 */
package com.navercorp.nid.utils

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class NidJSONObject(json: String?) {
    var json: JSONObject? = null

    init {
        if (json != null) {
            try {
                this.json = JSONObject(json)
            } catch (e: JSONException) {
                this.json = null
            }
        }
    }

    fun getStringOrNull(key: String): String? {
        val json = json ?: return null
        return try {
            json.getString(key)
        } catch (e: JSONException) {
            null
        }
    }

    fun getJSONObjectOrNull(key: String): NidJSONObject? {
        val json = json ?: return null
        return try {
            // The nested object is serialized and reparsed into a new wrapper, so it stays
            // separate from this object's JSONObject.
            NidJSONObject(json.getJSONObject(key).toString())
        } catch (e: JSONException) {
            null
        }
    }

    fun getBooleanOrDefault(key: String, value: Boolean): Boolean {
        val json = json ?: return value
        return try {
            // org.json also accepts the strings "true" and "false" here; any other value falls
            // back to the default.
            json.getBoolean(key)
        } catch (e: JSONException) {
            value
        }
    }

    // Keeps only the array elements that are of type T
    inline fun <reified T> getListOrEmpty(key: String): MutableList<T> {
        // T must be reified, which requires inline, so that the `is T` check works at runtime.
        // With T = Int, the array [1,"a",2] yields [1,2].
        val json = json ?: return mutableListOf()

        return try {
            val jsonArray: JSONArray = json.getJSONArray(key)
            val list = mutableListOf<T>()

            for (i in 0 until jsonArray.length()) {
                val obj = jsonArray[i]
                if (obj is T) {
                    list.add(obj)
                }
            }
            list
        } catch (e: JSONException) {
            mutableListOf()
        }
    }

    fun isEmpty(): Boolean {
        // Both an unparsed object and a parsed "{}" count as empty.
        return json == null || json!!.length() == 0
    }
}
