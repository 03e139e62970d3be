package com.navercorp.cineditor.model.encode

import java.io.Serializable

/**
 * Video bitrate preset in bits per second; ORIGIN has none and keeps the encoder's default.
 */
enum class Bitrate(val value: Int?) : Serializable {
    ORIGIN(null),
    LOW(2_000_000),
    MEDIUM(4_000_000),
    HIGH(8_000_000)
}
