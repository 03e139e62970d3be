package com.navercorp.cineditor.model.encode

import java.io.Serializable

/**
 * Encoding resolution: the short side in pixels, or the source's own size for ORIGIN.
 */
enum class Resolution(val value: Int) : Serializable {
    ORIGIN(0),
    P480(480),
    P720(720),
    P1080(1080)
}
