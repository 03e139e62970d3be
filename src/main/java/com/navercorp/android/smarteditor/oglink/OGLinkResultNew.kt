/*
 * Wrapper whose oglink field holds the parsed OGLinkResult.
 */
package com.navercorp.android.smarteditor.oglink

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class OGLinkResultNew {
    var oglink: OGLinkResult? = null
}
