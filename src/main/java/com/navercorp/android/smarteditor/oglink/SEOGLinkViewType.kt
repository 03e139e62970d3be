/*
 * Each view type maps to a layout name, and TEXT and DEFAULT share one.
 */
package com.navercorp.android.smarteditor.oglink

enum class SEOGLinkViewType(@JvmField var layoutName: String) {
    TEXT("default"),
    DEFAULT("default"),
    BIG("og_bSize"),
    SHOPPING("og_shoppingAffiliate")
}
