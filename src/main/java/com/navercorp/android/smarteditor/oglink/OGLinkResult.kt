/*
 * Jackson-mapped OG link result that ignores unknown JSON fields; @JvmField members are plain Java
 * fields, while the rest get accessors.
 */
package com.navercorp.android.smarteditor.oglink

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.navercorp.android.smarteditor.volley.SEIgnoreProguard

@JsonIgnoreProperties(ignoreUnknown = true)
@SEIgnoreProguard
class OGLinkResult {
    @JvmField
    var url: String? = null

    var error: String? = null

    @JvmField
    var summary: OGLinkSummaryResult? = null

    @JvmField
    var predefinedUrlPattern: String? = null

    /**
     * OGLinkApiDAO passes this object on only when this is true, otherwise null.
     */
    var hasOgTag: Boolean = false

    @JvmField
    var isComplete: Boolean? = null

    var isBusy: Boolean? = null
}
