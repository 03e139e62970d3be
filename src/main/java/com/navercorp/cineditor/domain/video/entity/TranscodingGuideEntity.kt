/*
 * Immutable data class holding width, height, keyframe interval and fps as integers.
 */
package com.navercorp.cineditor.domain.video.entity

data class TranscodingGuideEntity(
    val width: Int,
    val height: Int,
    val keyframeInterval: Int,
    val fps: Int
)
