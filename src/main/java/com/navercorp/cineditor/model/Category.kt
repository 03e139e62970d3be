/*
 * Holds one category's id, version, unique key, resource URL and fallback URL.
 */
package com.navercorp.cineditor.model

data class Category(val categoryId: String,
                    val version: Int,
                    val categoryUniqueKey:String,
                    val resourceUrl: String,
                    val fallbackUrl: String)
