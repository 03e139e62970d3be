/*
 * Builds a domain music entity from a remote music item in one direction only. The item and group
 * ids become id and gid, version is widened to Long, and duration is scaled by 1000.
 */
package com.navercorp.cineditor.data.music.mapper

import com.navercorp.cineditor.data.music.model.RemoteMusicModel
import com.navercorp.cineditor.domain.base.Mapper
import com.navercorp.cineditor.domain.music.entity.MusicEntity

/** Map from [RemoteMusicModel] to [MusicEntity]. */
object RemoteMusicModelToEntityMapper :
  Mapper<RemoteMusicModel, MusicEntity> {

  /**
   * Both stored paths start as null because a remote item has no local copy. MusicSyncResult later
   * fills them from the local entry with the same id.
   */
  override fun map(from: RemoteMusicModel): MusicEntity =
    with(from) {
      MusicEntity(
        id = itemId,
        gid = groupId,
        version = version.toLong(),
        title = title,
        producer = producer,
        url = resourceUrl,
        previewUrl = previewUrl,
        duration = 1000 * duration.toLong(),
        storedPath = null,
        storedWaveformPath = null,
      )
    }

  /**
   * This throws UnsupportedOperationException, so any call to reverse fails.
   */
  override fun reverse(from: MusicEntity): Nothing = throw UnsupportedOperationException()
}
