package com.navercorp.android.smarteditor.oglink

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.navercorp.android.smarteditor.volley.SEIgnoreProguard

/**
 * The OG tag summary of a link: texts, the media kind and the preview image.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@SEIgnoreProguard
class OGLinkSummaryResult {
    var title: String? = null
    var description: String? = null
    var domain: String? = null
    var url: String? = null
    var type: String? = null
    var video: String? = null
    var audio: String? = null
    var image: Image? = null

    @JsonIgnoreProperties(ignoreUnknown = true)
    class Image {
        var url: String? = null
        var width: Int = 0
        var height: Int = 0
    }
}
