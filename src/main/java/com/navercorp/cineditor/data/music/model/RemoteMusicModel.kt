/*
 * Carries one music item's fields in a data class; only groupId can be reassigned after
 * construction, and coverageCode and serviceList may be null.
 */
package com.navercorp.cineditor.data.music.model

data class RemoteMusicModel(
    val itemId: String,
    var groupId: String,
    val version: Int,
    val title: String,
    val producer: String,
    val resourceUrl: String,
    val previewUrl: String,
    val checksum: String,
    val duration: Int,
    val recommendFlag: Boolean,
    val testFlag: Boolean,
    val coverageCode: String?,
    val serviceList: List<String>?
)
