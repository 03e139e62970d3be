/*
 * Bundles an integer version with a list of RemoteMusicGroupModel entries.
 */
package com.navercorp.cineditor.data.music.model

data class RemoteMusicResponse(
    val version: Int,
    val group: List<RemoteMusicGroupModel>
)
