/*
 * Mutable holder of a crop gesture's scale and X/Y translation, defaulting to no zoom and no
 * shift.
 */
package com.navercorp.cineditor.model.etc

data class CropEvent(
    var scale: Float = 1f,
    var translateX: Float = 0F,
    var translateY: Float = 0F
)
