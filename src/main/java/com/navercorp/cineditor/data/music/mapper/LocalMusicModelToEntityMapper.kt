/*
 * Converts between the Room-stored music row and the domain music entity, copying every field
 * one-to-one except duration. The row keeps duration as an Int; the entity keeps it as a Long
 * scaled by 1000.
 */
package com.navercorp.cineditor.data.music.mapper

import com.navercorp.cineditor.data.music.model.LocalMusicModel
import com.navercorp.cineditor.domain.base.Mapper
import com.navercorp.cineditor.domain.music.entity.MusicEntity

/** Map from [LocalMusicModel] to [MusicEntity]. */
object LocalMusicModelToEntityMapper :
  Mapper<LocalMusicModel, MusicEntity> {

  /**
   * The duration is widened to Long before multiplying, so large row values cannot overflow Int.
   * For example, 215 becomes 215000.
   */
  override fun map(from: LocalMusicModel): MusicEntity =
    with(from) {
      MusicEntity(
        id = id,
        gid = gid,
        version = version,
        title = title,
        producer = producer,
        url = url,
        previewUrl = previewUrl,
        duration = 1000 * duration.toLong(),
        storedPath = storedPath,
        storedWaveformPath = storedWaveformPath,
      )
    }

  /**
   * Integer division drops any remainder below 1000, so 215999 comes back as 215 and a
   * map-then-reverse round trip loses that part.
   */
  override fun reverse(from: MusicEntity): LocalMusicModel =
    with(from) {
      LocalMusicModel(
        id = id,
        gid = gid,
        version = version,
        title = title,
        producer = producer,
        duration = (from.duration / 1000).toInt(),
        url = url,
        previewUrl = previewUrl,
        storedPath = storedPath,
        storedWaveformPath = storedWaveformPath,
      )
    }
}
