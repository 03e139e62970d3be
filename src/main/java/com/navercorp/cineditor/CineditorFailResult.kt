/*
 * Serializable failure report: why editing ended, plus an optional transcoding path that defaults
 * to null.
 */
package com.navercorp.cineditor

import java.io.Serializable

data class CineditorFailResult(
    val failType: FailType,
    val transcodingPath: String? = null,
) : Serializable {

    enum class FailType {
        USER_CANCEL,
        INTERNAL_ERROR,
    }

}
