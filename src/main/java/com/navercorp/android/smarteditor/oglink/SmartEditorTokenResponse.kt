/*
 * Response of the token request in OGLinkApiDAO, which reads only token; unknown fields are
 * ignored.
 */
package com.navercorp.android.smarteditor.oglink

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class SmartEditorTokenResponse {
    var token: String? = null

    var willExpiredAt: String? = null

    var expiredSec = 0L
}
