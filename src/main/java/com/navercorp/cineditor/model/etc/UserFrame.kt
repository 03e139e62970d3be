package com.navercorp.cineditor.model.etc

/**
 * Mutable holder, so callers can update one instance in place.
 */
data class UserFrame(
    /**
     * 활성화 또는 선택된 프레임 위치
     */
    var currentFrame: Long = 0,

    var continuous: Boolean = true
)
